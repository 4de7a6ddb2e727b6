/*
 * Contract for a notification channel: the listener picks an implementation by bean name and calls
 * send, which reports delivery as true or false.
 */
package com.melvalor.strategy;

import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.core.pojo.Groups;

import java.util.Set;

/**
 * routing policy
 */
public interface RoutingStrategy {

    /**
     * 是否启用
     *
     * @return
     */
    boolean isEnabled();

    Set<String> getIncludedTracePackage();

    Set<Groups> getBusiness();

    Set<Groups> getDeveloper();

    /**
     * 消息发送
     *
     * @param message
     * @return
     */
    boolean send(GlobalExceptionBO message);
}
