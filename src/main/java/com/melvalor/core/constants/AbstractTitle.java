/*
 * The contract for a monitoring label: a numeric code, a type and a display title.
 */
package com.melvalor.core.constants;

/**
 * @Description 可以用此实现更多种的类型，主要目的是可以根据接口给出接口的中文描述信息
 */
public interface AbstractTitle {

    Integer code();

    String type();

    String title();

}
