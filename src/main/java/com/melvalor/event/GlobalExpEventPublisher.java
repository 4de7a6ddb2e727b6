/*
 * Turns a GlobalExceptionBO into a GlobalExpEvent with this component as source and hands it to
 * Spring's ApplicationEventPublisher, which delivers it to GlobalExpEventListener. The publisher
 * is injected, so this class must be obtained from the Spring container.
 */
package com.melvalor.event;

import com.melvalor.core.pojo.GlobalExceptionBO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * global exception event publisher.
 */
@Component
public class GlobalExpEventPublisher {

    private static final Logger logger = LoggerFactory.getLogger(GlobalExpEventPublisher.class);

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * 消息推送生产者
     *
     * @param message 消息实体
     */
    public void publishCustomEvent(GlobalExceptionBO message) {
        logger.info("开始发布消息，生产者...");
        GlobalExpEvent globalExpEvent = new GlobalExpEvent(this, message);
        applicationEventPublisher.publishEvent(globalExpEvent);
    }
}
