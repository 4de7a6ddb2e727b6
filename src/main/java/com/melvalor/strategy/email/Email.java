/*
 * Email channel registered under the bean name "email", so messages whose send channel is "email"
 * are routed here. It reports itself disabled and exposes empty trace-package and group sets. Its
 * send only logs and returns false, so the listener logs every such message as a failed push.
 */
package com.melvalor.strategy.email;

import com.melvalor.core.pojo.GlobalExceptionBO;
import com.melvalor.core.pojo.Groups;
import com.melvalor.strategy.RoutingStrategy;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Email channel
 */
@Service("email")
public class Email implements RoutingStrategy {

    private static final Logger logger = LoggerFactory.getLogger(Email.class);

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Set<String> getIncludedTracePackage() {
        return Collections.emptySet();
    }

    @Override
    public Set<Groups> getBusiness() {
        return Collections.emptySet();
    }

    @Override
    public Set<Groups> getDeveloper() {
        return Collections.emptySet();
    }

    @Override
    public boolean send(GlobalExceptionBO message) {
        logger.info("邮件推送待开发");
        return false;
    }

}
