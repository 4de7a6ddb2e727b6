/*
 * Consumes each published GlobalExpEvent and forwards its GlobalExceptionBO to a channel. The
 * channel is the RoutingStrategy bean whose bean name equals the message's send channel, taken
 * from a map that Spring fills with every strategy bean keyed by name. A false result from send is
 * logged with the group URL and scene.
 */
package com.melvalor.event;

import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.strategy.RoutingStrategy;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * global exception event consumer
 *
 */
@Component
public class GlobalExpEventListener {

    private static final Logger logger = LoggerFactory.getLogger(GlobalExpEventListener.class);

    @Autowired
    private Map<String, RoutingStrategy> routingStrategyMap;

    /**
     * 消息推送消费者
     *
     * @param event 事件
     */
    @EventListener(GlobalExpEvent.class)
    public void sendEventListener(GlobalExpEvent event) {
        logger.info("已经收到监听事件，消费者...: {}", event.getMessage());

        GlobalExceptionBO message = event.getMessage();
        String groupUrl = message.getGroupUrl();
        String scene = message.getScene();
        message.setGroupUrl(groupUrl);
        message.setScene(scene);

        // message channel router
        RoutingStrategy routingStrategy = routingStrategyMap.get(message.getSendChannel());
        // A send channel that matches no bean name gives a null strategy here, and this call then
        // throws a NullPointerException.
        boolean success = routingStrategy.send(message);

        if (!success) {
            logger.error("推送消息失败：url:{},环境:{}", groupUrl, scene);
        }
    }
}
