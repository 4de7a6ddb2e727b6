/*
 * Binds settings under the melvalor.dingding prefix into a Spring bean: an on/off flag, a set of
 * trace package names, and separate business and developer group sets.
 */
package com.melvalor.strategy.dingding;

import com.melvalor.core.pojo.Groups;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "melvalor.dingding")
public class DingdingProperties {

    /**
     * Stays off unless melvalor.dingding.enabled is bound to true.
     */
    private boolean enabled = false;

    /**
     * This set and both group sets start empty, so a key left unbound gives an empty set, not
     * null.
     */
    private Set<String> includedTracePackage = new HashSet<>();

    private Set<Groups> business = new HashSet<>();

    private Set<Groups> developer = new HashSet<>();


}
