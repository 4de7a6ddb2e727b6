/*
 * Data holder for one alert; Lombok generates accessors and both constructors, and the no-arg
 * constructor keeps the defaults below.
 */
package com.melvalor.core.pojo;

import com.melvalor.core.anno.Msg;
import com.melvalor.core.constants.SConstants;
import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.SendChannel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor assigns every field after the initializers run, so passing null
 * replaces a default with null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Exp {

    @Msg(msg = "监控分类")
    private MelvaLorTitleEnum titleEnum = MelvaLorTitleEnum.OTHER;

    @Msg(msg = "接口地址")
    private String uri;

    @Msg(msg = "错误信息")
    private String msg = SConstants.DEFAULT_MSG;

    @Msg(msg = "请求参数")
    private String reqData;

    @Msg(msg = "是否@所有人 @all")
    private Integer atAll = SConstants.NO;

    @Msg(msg = "推送媒介 1:飞书(默认) 2:钉钉 3:邮件")
    private String sendChannel = SendChannel.FEISHU;

}
