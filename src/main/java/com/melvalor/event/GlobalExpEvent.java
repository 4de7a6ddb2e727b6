/*
 * Carries a GlobalExceptionBO as a Spring ApplicationEvent from GlobalExpEventPublisher to
 * GlobalExpEventListener; the payload is fixed at construction and read back through getMessage.
 */
package com.melvalor.event;

import com.melvalor.core.pojo.GlobalExceptionBO;

import org.springframework.context.ApplicationEvent;

/**
 * Globally Captures Exception Events
 */
public class GlobalExpEvent extends ApplicationEvent {

    private final GlobalExceptionBO message;

    public GlobalExpEvent(final Object source,final GlobalExceptionBO message) {
        super(source);
        this.message = message;
    }

    public GlobalExceptionBO getMessage() {
        return message;
    }
}
