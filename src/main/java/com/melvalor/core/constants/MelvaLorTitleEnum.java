/*
 * Defines the built-in monitoring labels. Business routing matches each code against the
 * comma-separated code strings of configured groups. OTHER, code 100000, is the fallback label:
 * handleDefault stamps it on reports, and a manual insert with it goes to developer groups.
 */
package com.melvalor.core.constants;

public enum MelvaLorTitleEnum implements AbstractTitle {
    OTHER(100_000, "其它", "系统异常"),
    // 机器挂了
    NACOS(100_002, "服务监听", "服务下线请检查"),
    DATA_ERROR(100_003, "数据错误", "数据状态不正确"),
    BUSINESS_ERROR(100_004, "业务", "业务异常"),
    ;

    private String type;
    private Integer code;
    private String title;

    /**
     * The parameter order (code, type, title) differs from the field order, so new constants must
     * follow the constructor.
     */
    MelvaLorTitleEnum(Integer code, String type, String title) {
        this.type = type;
        this.code = code;
        this.title = title;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public Integer code() {
        return code;
    }

    @Override
    public String title() {
        return title;
    }

    /**
     * These getters return the same values as the interface accessors above.
     */
    public String getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
