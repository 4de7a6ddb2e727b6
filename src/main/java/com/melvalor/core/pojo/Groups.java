package com.melvalor.core.pojo;

import lombok.Data;

/**
 * 一个飞书群，绑定自 melvalor.feishu.developer / melvalor.feishu.business
 */
@Data
public class Groups {

    /**
     * 群机器人 webhook
     */
    private String url;

    /**
     * Comma-wrapped code list, e.g. ",100003,100002,": a business group hears about a code only
     * when ",code," stands in it.
     */
    private String code;

}
