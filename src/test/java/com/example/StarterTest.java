/*
 * Boots a host app with the starter and points every group webhook at a local HTTP receiver, so
 * each alert path can be checked by which group paths were posted to and what the bodies say. The
 * receiver records bodies per path in POSTED, and POSTED is emptied before each test. Developer
 * groups dev1 and dev2 take no code list. Business groups biz1–biz3 take comma-wrapped code lists
 * that decide which titled alerts reach each one.
 */
package com.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.melvalor.config.FeishuNoticeProperties;
import com.melvalor.core.anno.MelvaLor;
import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.handler.MelvaLorUtil;
import com.melvalor.core.pojo.Exp;
import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.core.pojo.MelvaLorException;
import com.melvalor.util.GenerateUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A host application with the starter on its class path; the webhooks point at a receiver on
 * 127.0.0.1 that records each body by group path and answers as Feishu does.
 */
@SpringBootTest(classes = StarterTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.application.name=host", "spring.profiles.active=test", "melvalor.default=feishu",
                "melvalor.feishu.enabled=true", "melvalor.feishu.included-trace-package=com.example"})
class StarterTest {

    // Filled on the receiver's thread and read on the test thread, hence the concurrent map and
    // copy-on-write lists.
    static final Map<String, List<String>> POSTED = new ConcurrentHashMap<>();
    // Started in static init, which runs before the @DynamicPropertySource method reads its port
    // to build the webhook URLs.
    static final HttpServer RECEIVER = receiver();

    @Autowired
    TestRestTemplate rest;

    @Autowired
    FeishuNoticeProperties properties;

    static HttpServer receiver() {
        try {
            // Port 0 takes a free ephemeral port, so parallel runs never clash on a fixed one.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                POSTED.computeIfAbsent(exchange.getRequestURI().getPath(), k -> new CopyOnWriteArrayList<>()).add(body);
                // Mimics the Feishu reply: StatusCode 0 only when the body mentions msg_type,
                // otherwise 1, always with HTTP 200.
                byte[] reply = (body.contains("\"msg_type\"") ? "{\"StatusCode\":0,\"StatusMessage\":\"success\"}"
                        : "{\"StatusCode\":1,\"StatusMessage\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void groups(DynamicPropertyRegistry registry) {
        String base = "http://127.0.0.1:" + RECEIVER.getAddress().getPort();
        registry.add("melvalor.feishu.developer[0].url", () -> base + "/dev1");
        registry.add("melvalor.feishu.developer[1].url", () -> base + "/dev2");
        registry.add("melvalor.feishu.business[0].url", () -> base + "/biz1");
        // biz1 lists only 100004, biz2 lists 100002, 100003 and 100004, and biz3 lists 100002 and
        // 100003, so each title code reaches a distinct set of groups.
        registry.add("melvalor.feishu.business[0].code", () -> ",100004,");
        registry.add("melvalor.feishu.business[1].url", () -> base + "/biz2");
        registry.add("melvalor.feishu.business[1].code", () -> ",100002,100003,100004,");
        registry.add("melvalor.feishu.business[2].url", () -> base + "/biz3");
        registry.add("melvalor.feishu.business[2].code", () -> ",100002,100003,");
    }

    @AfterAll
    static void stop() {
        RECEIVER.stop(0);
    }

    @BeforeEach
    void clear() {
        POSTED.clear();
    }

    static List<String> posted(String path) {
        return POSTED.getOrDefault(path, List.of());
    }

    @Test
    void unannotatedEndpointReportsToDeveloperGroups() {
        HttpHeaders headers = new HttpHeaders();
        // Two hops in the header; the report is expected to show only the first, 10.9.8.7.
        headers.set("x-forwarded-for", "10.9.8.7, 10.0.0.1");
        ResponseEntity<String> response = rest.exchange("/boom?id=order-42", HttpMethod.GET, new HttpEntity<>(headers), String.class);

        assertThat(response.getStatusCodeValue()).isEqualTo(500);
        for (String group : List.of("/dev1", "/dev2")) {
            assertThat(posted(group)).hasSize(1);
            // The posted body is JSON, so the line break inside the text shows up as the escaped
            // characters \r\n, which the Java literal spells with doubled backslashes.
            assertThat(posted(group).get(0)).contains("\"msg_type\":\"text\"", "请求地址：/boom", "请求IP：10.9.8.7\\r\\n",
                    "order-42", "错误码：100000", "boom in order-42", "异常定位：com.example.StarterTest$App.boom");
        }
        assertThat(POSTED.keySet()).containsOnly("/dev1", "/dev2");
    }

    @Test
    void melvaLorExceptionReportsToBusinessGroupsHoldingItsCode() {
        assertThat(rest.postForEntity("/pay", null, String.class).getStatusCodeValue()).isEqualTo(500);

        // Only biz1 and biz2 list 100004, and none of the developer groups receive the alert.
        assertThat(POSTED.keySet()).containsOnly("/biz1", "/biz2");
        assertThat(posted("/biz1")).singleElement().asString().contains("监控类型：业务", "描述：already paid");
        assertThat(posted("/biz2")).hasSize(1);
    }

    @Test
    void annotatedEndpointsFollowTheirScene() {
        rest.getForEntity("/stock", String.class);
        // NACOS under scene BUSINESS goes to biz2 and biz3, the groups listing 100002 and 100003;
        // biz1 lists neither and gets nothing.
        assertThat(POSTED.keySet()).containsOnly("/biz2", "/biz3");
        assertThat(posted("/biz3")).singleElement().asString().contains("监控类型：服务监听", "描述：stock below zero");

        POSTED.clear();
        rest.getForEntity("/registry", String.class);
        assertThat(POSTED.keySet()).containsOnly("/dev1", "/dev2");
        // The annotation's uri replaces the mapped path in the report, and scene DEV sends the
        // alert to the developer groups whatever the title code.
        assertThat(posted("/dev1")).singleElement().asString()
                .contains("请求地址：/registry-api", "接口描述：数据错误|数据状态不正确", "错误码：100003");
    }

    @Test
    void manualInsertRoutesByTitleAndChannel() {
        MelvaLorUtil.insert("nightly job failed", MelvaLorTitleEnum.OTHER);
        assertThat(POSTED.keySet()).containsOnly("/dev1", "/dev2");
        // The report's location names the test method that called insert, so the caller is read
        // from the stack at insert time.
        assertThat(posted("/dev1")).singleElement().asString()
                .contains("异常信息：nightly job failed", "异常定位：com.example.StarterTest.manualInsertRoutesByTitleAndChannel");

        POSTED.clear();
        MelvaLorUtil.insert("node down", MelvaLorTitleEnum.NACOS, "{\"node\":3}");
        assertThat(POSTED.keySet()).containsOnly("/biz2", "/biz3");

        POSTED.clear();
        // No title is set and the channel is unknown, so no group is posted to.
        Exp req = new Exp();
        req.setMsg("to nowhere");
        req.setSendChannel("sms");
        MelvaLorUtil.insert(req);
        assertThat(POSTED).isEmpty();

        GlobalExceptionBO report = new GlobalExceptionBO(100000, "by hand", "{}");
        // Built by hand, the report still records the method that constructed it, in the form
        // Class#method: followed by more detail.
        assertThat(report.getClassPath()).startsWith("com.example.StarterTest#manualInsertRoutesByTitleAndChannel:");
        assertThat(report.getCallerMethod().getName()).isEqualTo("manualInsertRoutesByTitleAndChannel");
    }

    @Test
    void insertOrgPostsTheMessageUnchanged() {
        // Already a full bot message, so it must reach biz1 byte for byte.
        String card = "{\"msg_type\":\"post\",\"content\":{\"post\":{\"zh_cn\":{\"title\":\"card\"}}}}";
        Exp req = new Exp();
        req.setTitleEnum(MelvaLorTitleEnum.BUSINESS_ERROR);
        req.setMsg(card);
        MelvaLorUtil.insertOrg(req);

        assertThat(POSTED.keySet()).containsOnly("/biz1", "/biz2");
        assertThat(posted("/biz1")).containsExactly(card);
    }

    @Test
    void feishuPostsAnAlertOncePerGroupAndRetriesFailedPushes() {
        MelvaLorUtil.insert("disk full", MelvaLorTitleEnum.BUSINESS_ERROR);
        MelvaLorUtil.insert("disk full", MelvaLorTitleEnum.BUSINESS_ERROR);
        // The second identical alert posts nothing, so repeats of the same title and message are
        // suppressed.
        assertThat(posted("/biz1")).hasSize(1);
        assertThat(posted("/biz2")).hasSize(1);

        POSTED.clear();
        Exp req = new Exp();
        req.setTitleEnum(MelvaLorTitleEnum.BUSINESS_ERROR);
        req.setMsg("no bot message");
        MelvaLorUtil.insertOrg(req);
        MelvaLorUtil.insertOrg(req);
        // The receiver answers StatusCode 1 to this body, and biz1 records it once for each of the
        // two calls.
        assertThat(posted("/biz1")).containsExactly("no bot message", "no bot message");
    }

    @Test
    void disabledFeishuPostsNothing() {
        // The properties bean lives in the cached context that every test shares, so the finally
        // block restores it for the tests that run later.
        properties.setEnabled(false);
        try {
            rest.getForEntity("/boom?id=off", String.class);
            MelvaLorUtil.insert("while off", MelvaLorTitleEnum.BUSINESS_ERROR);
            assertThat(POSTED).isEmpty();
        } finally {
            properties.setEnabled(true);
        }
    }

    @Test
    void feignClientUriIsBuiltFromItsAnnotations() throws Exception {
        assertThat(GenerateUtil.getApiRequestUri(UserClient.class, UserClient.class.getMethod("save"), "/raw"))
                .isEqualTo("/user-svc/api/save,feign[UserClient]");
        assertThat(GenerateUtil.getApiRequestUri(OrderClient.class, OrderClient.class.getMethod("list"), "/raw"))
                .isEqualTo("/order-svc/list,feign[OrderClient]");
        // A class without @FeignClient gets back the raw uri it was given.
        assertThat(GenerateUtil.getApiRequestUri(App.class, App.class.getMethod("stock"), "/stock")).isEqualTo("/stock");
    }

    @FeignClient(name = "user-svc", path = "api")
    interface UserClient {
        @PostMapping("save")
        String save();
    }

    @FeignClient("order-svc")
    interface OrderClient {
        @GetMapping("/list")
        String list();
    }

    @SpringBootApplication
    @RestController
    static class App {

        @GetMapping("/boom")
        public String boom(@RequestParam String id) {
            throw new IllegalStateException("boom in " + id);
        }

        @PostMapping("/pay")
        public String pay() {
            throw new MelvaLorException(MelvaLorTitleEnum.BUSINESS_ERROR, "already paid");
        }

        /**
         * There is no uri attribute, so the report falls back to the request's own path.
         */
        @MelvaLor(title = MelvaLorTitleEnum.NACOS, scene = Scene.BUSINESS)
        @RequestMapping("/stock")
        public String stock() {
            throw new IllegalArgumentException("stock below zero");
        }

        @MelvaLor(title = MelvaLorTitleEnum.DATA_ERROR, uri = "/registry-api", scene = Scene.DEV)
        @GetMapping("/registry")
        public String registry() {
            throw new IllegalStateException("registry unreachable");
        }
    }
}
