/*
 * Static helpers that build context for logs and alerts from intercepted calls: a readable address
 * for Feign client methods, a JSON rendering of a join point's arguments, and the client IP of a
 * servlet request. The methods share no state and can be called in any order.
 */
package com.melvalor.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.multipart.MultipartFile;

/**
 * 生成器工具
 */
public class GenerateUtil {


    /**
     * Generate locally requested interface addresses
     *
     * @param targetClass class
     * @param method      method
     * @param url         original url
     * @return generate url.
     */
    public static String getApiRequestUri(Class<?> targetClass, Method method, String url) {
        // Classes without @FeignClient get the given url back unchanged. Spring's lookup honours
        // the alias, so a service name given as value() is read by name() too.
        FeignClient feignClient = AnnotationUtils.getAnnotation(targetClass, FeignClient.class);
        if (feignClient != null) {
            StringBuilder builder = new StringBuilder("/");
            builder.append(feignClient.name());
            builder.append("/");
            builder.append(feignClient.path());
            PostMapping postMapping = method.getAnnotation(PostMapping.class);
            GetMapping getMapping = method.getAnnotation(GetMapping.class);
            RequestMapping requestMapping = method.getAnnotation(RequestMapping.class);
            // Only these three mapping annotations are checked; a method with none of them keeps
            // the given url.
            if (postMapping == null && getMapping == null && requestMapping == null) {
                return url;
            }
            String[] value = new String[]{};
            // When several mappings are present, later checks win: RequestMapping overrides
            // GetMapping, which overrides PostMapping.
            if (postMapping != null) {
                value = postMapping.value();
            }
            if (getMapping != null) {
                value = getMapping.value();
            }
            if (requestMapping != null) {
                value = requestMapping.value();
            }
            // A chosen mapping with no path also keeps the given url.
            if (value.length == 0) {
                return url;
            }
            // Only the first declared path is used, with a leading slash added when it lacks one.
            builder.append(value[0].startsWith("/") ? value[0] : "/" + value[0]);
            builder.append(",feign[");
            builder.append(targetClass.getSimpleName());
            builder.append("]");
            // Doubled slashes from the joins are collapsed; for name "order", path "/api", value
            // "/list" on OrderClient, "/order//api/list,feign[OrderClient]" becomes
            // "/order/api/list,feign[OrderClient]".
            url = builder.toString().replaceAll("//", "/");
        }
        return url;
    }


    /**
     * Obtain request parameters
     *
     * @param point point
     * @return getParameters;
     */
    public static String getParameter(JoinPoint point) {
        List<String> params = new ArrayList<>();
        Object[] args = point.getArgs();
        // Servlet requests and responses, uploaded files and binding results are skipped; every
        // other argument is converted with Hutool's JSONUtil.
        for (Object obj : args) {
            // Filter browser parameters
            if (!(obj instanceof HttpServletResponse || obj instanceof HttpServletRequest || obj instanceof MultipartFile
                    || obj instanceof BindingResult)) {
                params.add(JSONUtil.toJsonStr(obj));
            }
        }
        // List.toString wraps the entries in brackets separated by ", ", so a call whose arguments
        // are all skipped yields "[]".
        return params.toString();
    }

    /**
     * get forwarded ip
     *
     * @param request http
     * @return forwarded ip;
     */
    public static String getForwardedIp(HttpServletRequest request) {
        String ip = request.getHeader("x-forwarded-for");
        if (StrUtil.isNotBlank(ip)) {
            String[] values = ip.split(",");
            if (values.length > 0) {
                ip = values[0];
            }
        }
        return StrUtil.isBlank(ip) ? request.getRemoteAddr() : ip;
    }
}
