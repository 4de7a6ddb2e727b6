/*
 * A Spring Boot host whose endpoints either throw on purpose or hand a built Exp to MelvaLorUtil,
 * so that each way into the alert starter can be reached by one request. /orders throws a plain
 * exception, while /pay throws a MelvaLorException whose title carries the code and type. /stock
 * and /registry throw under a @MelvaLor annotation that sets title, uri and scene. /report and
 * /origin skip exceptions entirely: they fill an Exp and call insert or insertOrg directly.
 */
package com.example;

import com.melvalor.core.anno.MelvaLor;
import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.constants.SendChannel;
import com.melvalor.core.handler.MelvaLorUtil;
import com.melvalor.core.pojo.Exp;
import com.melvalor.core.pojo.MelvaLorException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A host application: the starter comes in through its spring.factories, nothing is wired here.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/orders")
    public String order(@RequestParam String id) {
        // No annotation and no title: in the starter's test the same kind of endpoint is reported
        // to every developer group, with the request path and the query value in the text.
        throw new IllegalStateException("order " + id + " not found");
    }

    @PostMapping("/pay")
    public String pay(@RequestParam String id) {
        // The enum constant supplies the code, title and type that the exception copies at
        // construction; in the starter's test this sends the alert only to business groups whose
        // code list holds that code.
        throw new MelvaLorException(MelvaLorTitleEnum.BUSINESS_ERROR, "order " + id + " is already paid");
    }

    @MelvaLor(title = MelvaLorTitleEnum.DATA_ERROR, uri = "/stock", scene = Scene.BUSINESS)
    @GetMapping("/stock")
    public String stock() {
        throw new IllegalArgumentException("stock below zero");
    }

    @MelvaLor(title = MelvaLorTitleEnum.NACOS, uri = "/registry", scene = Scene.DEV)
    @GetMapping("/registry")
    public String registry() {
        throw new IllegalStateException("registry unreachable");
    }

    @PostMapping("/report")
    public String report(@RequestParam MelvaLorTitleEnum title, @RequestParam String msg,
                         @RequestParam(defaultValue = SendChannel.FEISHU) String sendChannel) {
        Exp req = new Exp();
        req.setTitleEnum(title);
        req.setMsg(msg);
        req.setSendChannel(sendChannel);
        // The channel string picks the sender; in the starter's test an Exp whose channel is "sms"
        // posts nothing.
        MelvaLorUtil.insert(req);
        return "reported";
    }

    @PostMapping("/origin")
    public String origin(@RequestBody String body) {
        Exp req = new Exp();
        req.setTitleEnum(MelvaLorTitleEnum.BUSINESS_ERROR);
        req.setMsg(body);
        // insertOrg posts msg as it stands, so the request body must already be a complete bot
        // message; a webhook that finds no msg_type in the body answers with a non-zero
        // StatusCode.
        MelvaLorUtil.insertOrg(req);
        return "sent";
    }
}
