/*
 * Offers static methods for reporting exceptions by hand. Each one builds an Exp and delegates to
 * the MelvaLorHandler bean. The handler is captured into a static field when this bean is
 * initialized. Any static call made before that happens finds the field null and throws a
 * NullPointerException.
 */
package com.melvalor.core.handler;

import cn.hutool.extra.spring.SpringUtil;

import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.pojo.Exp;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Configuration;

/**
 * @Description 手动上报异常的静态入口
 */
@Configuration
public class MelvaLorUtil {
    private static volatile MelvaLorHandler INSTANCE;

    @PostConstruct
    public void init() {
        // Double-checked so that only the first initialization looks up the handler. Later
        // instances, such as a second registration of this class, skip the lookup.
        if (INSTANCE == null) {
            synchronized (MelvaLorHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = SpringUtil.getBean(MelvaLorHandler.class);
                }
            }
        }
    }

    /**
     * The send channel is not set here, so which strategy is found depends on what a new Exp holds
     * by default.
     */
    public static void insert(String msg, MelvaLorTitleEnum titleEnum) {
        Exp req = new Exp();
        req.setMsg(msg);
        req.setTitleEnum(titleEnum);
        INSTANCE.insert(req);
    }

    public static void insert(String msg, MelvaLorTitleEnum titleEnum, String data) {
        Exp req = new Exp();
        req.setMsg(msg);
        req.setTitleEnum(titleEnum);
        req.setReqData(data);
        INSTANCE.insert(req);
    }

    public static void insert(Exp req) {
        INSTANCE.insert(req);
    }

    /**
     * Reports with the ORIGIN_MSG scene, routed by code to the business groups.
     */
    public static void insertOrg(Exp req) {
        INSTANCE.insert(req, Scene.ORIGIN_MSG);
    }

}
