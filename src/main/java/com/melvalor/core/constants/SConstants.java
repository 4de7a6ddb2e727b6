/*
 * Shared constants: yes/no flags as 1 and 0, a default notice message, and two trace key names.
 */
package com.melvalor.core.constants;

public class SConstants {

    public static final Integer YES = 1;

    public static final Integer NO = 0;

    // 提示信息
    public static final String DEFAULT_MSG = "出现异常请检查";

    public static final String TRACE_ID = "trace_id";
    public static final String TID = "TID";
}
