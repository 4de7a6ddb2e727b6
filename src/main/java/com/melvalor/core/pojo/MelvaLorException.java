/*
 * An unchecked exception that copies code, title and type out of an AbstractTitle when it is
 * built, so a handler can read all three from the exception alone.
 */
package com.melvalor.core.pojo;

import com.melvalor.core.constants.AbstractTitle;

/**
 * 业务异常，按 title 的 code 推送给配置了该 code 的业务群
 */
public class MelvaLorException extends RuntimeException {

    private final Integer code;

    private final String title;

    private final String type;

    /**
     * A null title passes super(message) and then fails with NullPointerException at title.code().
     */
    public MelvaLorException(AbstractTitle title, String message) {
        super(message);
        this.code = title.code();
        this.title = title.title();
        this.type = title.type();
    }

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
