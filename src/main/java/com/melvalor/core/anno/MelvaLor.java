/*
 * Marks a controller method or type with the code, title, uri and audience used when an exception
 * from that method is reported.
 */
package com.melvalor.core.anno;

import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 对每个接口定义监听信息
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MelvaLor {
    // Supplies the code, title and type copied onto the report.
    MelvaLorTitleEnum title() default MelvaLorTitleEnum.OTHER;
    // Copied as-is into the report's URI, so the default leaves it empty.
    String uri() default "";
    // BUSINESS routes by code to business groups; any other value goes to developer groups.
    Scene scene() default Scene.BUSINESS;
}
