/*
 * The audience of a report. toString returns the lowercase key, so Scene.DEV is stored on a report
 * as "dev".
 */
package com.melvalor.core.constants;

public enum Scene {
    ORIGIN_MSG("origin_msg", "原始内容"),
    DEV("dev", "开发者"),
    BUSINESS("business", "业务人员")
    ;

    private String scene;

    private String name;

    Scene(String scene, String name) {
        this.scene = scene;
        this.name = name;
    }

    @Override
    public String toString() {
        return this.scene;
    }
}
