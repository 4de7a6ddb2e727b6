/*
 * Holds one JSON object of extra context parameters, which starts empty so keys can be added
 * without a null check.
 */
package com.melvalor.core.pojo;

import cn.hutool.json.JSONObject;

import com.melvalor.core.anno.Msg;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpExtendsParams {

    @Msg(msg = "额外参数")
    private JSONObject contextParams = new JSONObject();

}
