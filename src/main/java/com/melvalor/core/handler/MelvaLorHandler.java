/*
 * Turns a failure into a GlobalExceptionBO and publishes it once for each matching recipient
 * group. Each entry point first resolves a RoutingStrategy by name: melvalor.default for the
 * aspect paths, or the request's send channel for manual inserts. It returns silently if none is
 * found. It then fills in the environment, timing, parameters, client IP and URI, and sets the
 * code, title and type. Developer groups all receive the report, while business groups receive it
 * only if their code list contains the code. One report object is reused across groups, with its
 * group URL and scene overwritten before each publish.
 */
package com.melvalor.core.handler;

import cn.hutool.core.date.StopWatch;
import cn.hutool.core.util.ObjUtil;

import com.melvalor.core.anno.Msg;
import com.melvalor.core.anno.MelvaLor;
import com.melvalor.core.constants.AbstractTitle;
import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.pojo.Exp;
import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.core.pojo.Groups;
import com.melvalor.core.pojo.MelvaLorException;
import com.melvalor.event.GlobalExpEventPublisher;
import com.melvalor.strategy.RoutingStrategy;
import com.melvalor.util.GenerateUtil;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class MelvaLorHandler {

    private static final Logger log = LoggerFactory.getLogger(MelvaLorHandler.class);

    @Value("${spring.application.name}")
    private String serverName;

    @Value("${spring.profiles.active}")
    private String active;

    @Value("${melvalor.default}")
    private String defaultChannel;

    /**
     * Spring fills this with every RoutingStrategy bean keyed by bean name, so melvalor.default
     * must be one of those names.
     */
    @Autowired
    private Map<String, RoutingStrategy> routingStrategyMap;

    @Autowired
    private GlobalExpEventPublisher globalExpEventPublisher;

    /**
     * Stores the group's URL, plus the scene's lowercase key from toString.
     */
    private static void buildGroupUrlByScene(GlobalExceptionBO exp, Groups group, Scene scene) {
        exp.setGroupUrl(group.getUrl());
        exp.setScene(scene.toString());
    }

    /**
     * With no strategy under melvalor.default, nothing is reported. The exception's own code
     * decides which business groups hear about it.
     */
    @Msg(msg = "该方法提供给切面使用，手动方式无需调用")
    public void handlePrometheusExp(JoinPoint point, StopWatch watch, MelvaLorException e) {
        RoutingStrategy routingStrategy = routingStrategyMap.get(defaultChannel);
        if (routingStrategy == null) {
            return;
        }
        MethodSignature sign = (MethodSignature) point.getSignature();
        GlobalExceptionBO exp = new GlobalExceptionBO(e, routingStrategy);
        expSysInfo(point, watch, exp);
        // The URI comes from the live request mapping, not from any annotation.
        expRequestInfo(sign, exp);

        // 业务监控
        businessSend(e.getCode(), exp, routingStrategy);
    }

    @Msg(msg = "该方法用于监听器注解@Prometheus")
    public void handlePrometheusOtherExp(JoinPoint point, StopWatch watch, Exception e) {
        RoutingStrategy routingStrategy = routingStrategyMap.get(defaultChannel);
        if (routingStrategy == null) {
            return;
        }
        MethodSignature sign = (MethodSignature) point.getSignature();
        GlobalExceptionBO exp = new GlobalExceptionBO(e, routingStrategy);
        expSysInfo(point, watch, exp);
        expIp(exp);
        MelvaLor melvaLor = sign.getMethod().getAnnotation(MelvaLor.class);
        AbstractTitle titleEnum = melvaLor.title();
        exp.setUri(melvaLor.uri());
        exp.setCode(titleEnum.code());
        exp.setTitle(titleEnum.title());
        exp.setMonitorType(titleEnum.type());

        // 如果是业务监控
        if (melvaLor.scene() == Scene.BUSINESS) {
            businessSend(exp.getCode(), exp, routingStrategy);
        } else {
            devSend(exp, routingStrategy);
        }
    }

    /**
     * Every report from here carries OTHER's code, title and type, and goes only to developer
     * groups.
     */
    @Msg(msg = "该方法提供给切面使用，手动方式无需调用")
    public void handleDefault(JoinPoint point, StopWatch watch, Throwable e) {
        RoutingStrategy routingStrategy = routingStrategyMap.get(defaultChannel);
        if (routingStrategy == null) {
            return;
        }
        MethodSignature sign = (MethodSignature) point.getSignature();
        GlobalExceptionBO exp = new GlobalExceptionBO(e, routingStrategy);
        expSysInfo(point, watch, exp);
        expRequestInfo(sign, exp);
        expIp(exp);

        // 默认情况下监控code是100_000 标题其它
        exp.setCode(MelvaLorTitleEnum.OTHER.getCode());
        exp.setTitle(MelvaLorTitleEnum.OTHER.getTitle());
        exp.setMonitorType(MelvaLorTitleEnum.OTHER.getType());
        devSend(exp, routingStrategy);
    }

    /**
     * Uses the request's own channel instead of melvalor.default, and has no join point, so no
     * timing or parameters are added. titleEnum must be set because its code is read
     * unconditionally. For example, BUSINESS_ERROR (100004) goes to business groups whose code
     * contains ",100004,".
     */
    @Msg(msg = "手动调用时调用该方法，手动传入title和uri")
    public void insert(Exp req) {
        RoutingStrategy routingStrategy = routingStrategyMap.get(req.getSendChannel());
        if (routingStrategy == null) {
            return;
        }
        GlobalExceptionBO exp = new GlobalExceptionBO(req, routingStrategy);
        exp.setActive(active);
        exp.setServerName(serverName);
        ServletRequestAttributes requestAttributes =
                (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (ObjUtil.isNotNull(requestAttributes)) {
            exp.setIp(GenerateUtil.getForwardedIp(requestAttributes.getRequest()));
        }
        if (Objects.equals(req.getTitleEnum().getCode(), MelvaLorTitleEnum.OTHER.getCode())) {
            devSend(exp, routingStrategy);
        } else {
            businessSend(req.getTitleEnum().getCode(), exp, routingStrategy);
        }
    }

    /**
     * Always routes by code through the business groups, even for OTHER, but labels each report
     * with the given scene, for example "origin_msg" from insertOrg.
     */
    @Msg(msg = "该方法会保留原格式msg")
    public void insert(Exp req, Scene scene) {
        RoutingStrategy routingStrategy = routingStrategyMap.get(req.getSendChannel());
        if (routingStrategy == null) {
            return;
        }
        GlobalExceptionBO exp = new GlobalExceptionBO(req, routingStrategy);
        exp.setActive(active);
        exp.setServerName(serverName);
        ServletRequestAttributes requestAttributes =
                (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (ObjUtil.isNotNull(requestAttributes)) {
            exp.setIp(GenerateUtil.getForwardedIp(requestAttributes.getRequest()));
        }
        devBusiness(req.getTitleEnum().getCode(), exp, scene, routingStrategy);
    }

    private void expSysInfo(JoinPoint point, StopWatch watch, GlobalExceptionBO exp) {
        exp.setActive(active);
        exp.setServerName(serverName);

        exp.setReqData(GenerateUtil.getParameter(point));
        // 耗时
        exp.setConsumingTime(watch.getTotalTimeSeconds() + " 秒");
    }

    private void expIp(GlobalExceptionBO exp) {
        // Outside a web request, RequestContextHolder returns null and the IP stays unset.
        ServletRequestAttributes requestAttributes =
                (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (ObjUtil.isNotNull(requestAttributes)) {
            HttpServletRequest request = requestAttributes.getRequest();
            exp.setIp(GenerateUtil.getForwardedIp(request));
        }
    }

    private void expRequestInfo(MethodSignature sign, GlobalExceptionBO exp) {
        // Like expIp, but also resolves the URI from the declaring type, the method and the raw
        // request path. Outside a request, both stay unset.
        ServletRequestAttributes requestAttributes =
                (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (ObjUtil.isNotNull(requestAttributes)) {
            HttpServletRequest request = requestAttributes.getRequest();
            exp.setIp(GenerateUtil.getForwardedIp(request));
            exp.setUri(GenerateUtil.getApiRequestUri(sign.getDeclaringType(), sign.getMethod(), request.getRequestURI()));
        }
    }

    private void devSend(GlobalExceptionBO exp, RoutingStrategy routingStrategy) {
        if (routingStrategy == null) {
            return;
        }
        Set<Groups> groups = routingStrategy.getDeveloper();
        // If the strategy is disabled, nothing is published. Otherwise, each developer group gets
        // one publish.
        if (routingStrategy.isEnabled()) {
            for (Groups group : groups) {
                buildGroupUrlByScene(exp, group, Scene.DEV);
                send(exp);
            }
        }
    }

    /**
     * 这种业务监控分两种，一种是意料范围内的，另一种是意料范围之外的
     * 第一种，意料范围内，即可能在某些业务出现某些异常。
     * 第二种，意料范围外，即可能出现所有异常，会进行监控。
     *
     * @param code          标题
     * @param exp           异常
     * @param routingStrategy 路由
     */
    private void businessSend(Integer code, GlobalExceptionBO exp, RoutingStrategy routingStrategy) {
        if (routingStrategy == null) {
            return;
        }
        // 业务人监控，可配置分组，避免出现全组通知
        if (routingStrategy.isEnabled()) {
            for (Groups group : routingStrategy.getBusiness()) {
                // 代表注解内的title标题在配置文件中
                if (group.getCode().contains("," + code + ",")) {
                    buildGroupUrlByScene(exp, group, Scene.BUSINESS);
                    send(exp);
                }
            }
        }
    }

    /**
     * Same matching as businessSend, but it stamps the caller's scene instead of BUSINESS.
     */
    private void devBusiness(Integer code, GlobalExceptionBO exp, Scene scene, RoutingStrategy routingStrategy) {
        if (routingStrategy == null) {
            return;
        }
        // 业务人监控，可配置分组，避免出现全组通知
        if (routingStrategy.isEnabled()) {
            for (Groups group : routingStrategy.getBusiness()) {
                // 代表注解内的title标题在配置文件中
                if (group.getCode().contains("," + code + ",")) {
                    buildGroupUrlByScene(exp, group, scene);
                    send(exp);
                }
            }
        }
    }

    /**
     * Delivery happens through the event publisher. The handler never calls a strategy to send a
     * report directly.
     */
    private void send(GlobalExceptionBO message) {
        globalExpEventPublisher.publishCustomEvent(message);
    }

}
