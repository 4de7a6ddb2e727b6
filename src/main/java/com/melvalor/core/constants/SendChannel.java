/*
 * Channel names, which are looked up as strategy bean names.
 */
package com.melvalor.core.constants;

/**
 * @Description 推送渠道
 */
public interface SendChannel {

    String FEISHU = "feishu";

    /**
     * 钉钉，其它自行增加
     */
    String DINGDING = "dingding";

    String EMAIL = "email";
}
