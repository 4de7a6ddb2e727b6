/*
 * Runtime-retained annotation that attaches a required free-text description to a method or field,
 * so it can be read back through reflection.
 */
package com.melvalor.core.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 描述方法或字段的用途
 */
@Documented
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Msg {
    String msg();
}
