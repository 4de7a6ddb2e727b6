/*
 * Registers the components that report exceptions: two sending strategies, the event publisher and
 * listener, the handler that builds reports, the aspect that catches controller exceptions, and
 * the static helper for manual reports. Because bean method names become bean names, renaming a
 * strategy method changes which melvalor.default value selects it.
 */
package com.melvalor.config;

import com.melvalor.core.aspect.GlobalExceptionAspect;
import com.melvalor.core.handler.MelvaLorHandler;
import com.melvalor.core.handler.MelvaLorUtil;
import com.melvalor.event.GlobalExpEventListener;
import com.melvalor.event.GlobalExpEventPublisher;
import com.melvalor.strategy.email.Email;
import com.melvalor.strategy.feishu.Feishu;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * Bean method names become bean names, and MelvaLorHandler looks strategies up by those names.
 */
@EnableConfigurationProperties(FeishuNoticeProperties.class)
public class MelvaLorAutoConfiguration {

    /**
     * Registered as "feishu", matching SendChannel.FEISHU and usable as the value of
     * melvalor.default.
     */
    @Bean
    public Feishu feishu(){
        return new Feishu();
    }

    /**
     * Registered as "email", matching SendChannel.EMAIL.
     */
    @Bean
    public Email email(){
        return new Email();
    }

    @Bean
    public GlobalExpEventPublisher globalExpEventPublisher(){
        return new GlobalExpEventPublisher();
    }

    @Bean
    public GlobalExpEventListener globalExpEventListener() {
        return new GlobalExpEventListener();
    }

    /**
     * The aspect and the static helper both reach this single handler: the aspect through field
     * injection and the helper through a context lookup.
     */
    @Bean
    public MelvaLorHandler melvaLorHandler() {
        return new MelvaLorHandler();
    }

    @Bean
    public GlobalExceptionAspect globalExceptionAspect() {
        return new GlobalExceptionAspect();
    }

    @Bean
    public MelvaLorUtil melvaLorUtil() {
        return new MelvaLorUtil();
    }
}
