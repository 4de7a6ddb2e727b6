/*
 * Binds the settings under melvalor.feishu: an on/off switch that defaults to off, a set of
 * package names, and two sets of recipient groups, one for business staff and one for developers.
 * All sets start empty.
 */
package com.melvalor.config;

import com.melvalor.core.pojo.Groups;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 读取配置文件中的content信息
 */
@Component
@ConfigurationProperties(prefix = "melvalor.feishu")
@Data
public class FeishuNoticeProperties {

    private boolean enabled = false;

    private Set<String> includedTracePackage = new HashSet<>();

    private Set<Groups> business = new HashSet<>();

    private Set<Groups> developer = new HashSet<>();

}
