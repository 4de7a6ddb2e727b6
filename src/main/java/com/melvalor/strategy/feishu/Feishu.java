package com.melvalor.strategy.feishu;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.MD5;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.melvalor.config.FeishuNoticeProperties;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.core.pojo.Groups;
import com.melvalor.strategy.RoutingStrategy;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Flybook Push Processor
 */
@Service("feishu")
public class Feishu implements RoutingStrategy {

    /**
     * Alarm cache key format
     */
    public static final String SYS_ERROR_FEISHU = "sys:error:feishu:monitorType:%s:title:%s:";
    /**
     * Field names read from the webhook's JSON reply.
     */
    public static final String statusMessage = "StatusMessage";
    public static final String statusCode = "StatusCode";
    public static final String success = "success";
    public static final String textField = "text";
    /**
     * Keys of the text payload built when the scene is not ORIGIN_MSG.
     */
    public static final String msgType = "msg_type";
    public static final String contentField = "content";
    /**
     * Alarm interval
     */
    public static final int duration = 2;

    /**
     * Maximum capacity for alarm map
     */
    public static final int maxSize = 4096;
    private static final Logger logger = LoggerFactory.getLogger(Feishu.class);
    /**
     * Local Alarm Map
     */
    private static final ExpiringMap<String, String> CACHE_MAP = ExpiringMap.builder().maxSize(maxSize)
            .expiration(duration, TimeUnit.MINUTES).expirationPolicy(ExpirationPolicy.ACCESSED).variableExpiration()
            .build();

    @Resource
    private FeishuNoticeProperties feishuNoticeProperties;

    @Override
    public boolean isEnabled() {
        return feishuNoticeProperties.isEnabled();
    }

    @Override
    public Set<String> getIncludedTracePackage() {
        return feishuNoticeProperties.getIncludedTracePackage();
    }

    @Override
    public Set<Groups> getBusiness() {
        return feishuNoticeProperties.getBusiness();
    }

    @Override
    public Set<Groups> getDeveloper() {
        return feishuNoticeProperties.getDeveloper();
    }

    @Override
    public boolean send(final GlobalExceptionBO message) {
        try {

            logger.info("traceId:{}", message.getTraceId());

            String title = message.getTitle();
            String monitorType = message.getMonitorType();
            String exceptionMessage = message.getExceptionMessage();

            String content = message.getGroupUrl() + monitorType + title + exceptionMessage;
            // Hashes the group's webhook, monitor type, title and message together, so only the
            // same alert to the same group is a duplicate: other groups still get it, and the same
            // title with a different message is not treated as a duplicate.
            String md5 = MD5.create().digestHex16(content);
            // For monitor type "A" and title "B" the key is
            // "sys:error:feishu:monitorType:A:title:B:" followed by the 16 hex characters of the
            // hash, which covers the group's webhook too.
            String key = String.format(SYS_ERROR_FEISHU, monitorType, title) + md5;

            // Feishu Group Deduplication
            if (CACHE_MAP.containsKey(key)) {
                logger.error("飞书群通知重复,不予推送");
                // A duplicate counts as success so the listener does not log it as a failed push.
                return true;
            }

            logger.info("飞书群异常通知:{}", message.getExceptionMessage());
            String fsMsg;
            // ORIGIN_MSG posts the message's string form unchanged; any other scene wraps it as
            // {"msg_type":"text","content":{"text":...}}.
            if (Scene.ORIGIN_MSG.toString().equalsIgnoreCase(message.getScene())) {
                fsMsg = message.toString();
            } else {
                // Customize FeishuSendText
                JSONObject params = new JSONObject();
                JSONObject text = new JSONObject();
                text.set(textField, message.toString());
                params.set(msgType, textField);
                params.set(contentField, text);
                fsMsg = params.toString();
            }

            String fsWebhook = message.getGroupUrl();
            String result = HttpUtil.post(fsWebhook, fsMsg);
            logger.info("飞书通知响应结果：{}", result);
            // An empty reply is treated as a failed push.
            if (StrUtil.isBlank(result)) {
                return false;
            }
            JSONObject obj = JSONUtil.parseObj(result);
            // Success needs StatusMessage "success" in any case and StatusCode 0; a missing
            // StatusCode throws while unboxing and ends in the catch below.
            if (!(success.equalsIgnoreCase(obj.getStr(statusMessage)) && obj.getInt(statusCode) == 0)) {
                logger.error("飞书[webhook]响应异常,{}", result);
                return false;
            }
            // Remember the sent alarm so repeats within the interval are skipped
            CACHE_MAP.put(key, md5);
        } catch (Exception e) {
            logger.error("飞书群通知异常", e);
            return false;
        }
        return true;
    }
}
