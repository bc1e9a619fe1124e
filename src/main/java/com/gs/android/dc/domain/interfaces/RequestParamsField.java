/*
 * Runtime-retained field annotation with isParams defaulting to true; DataUpModel marks every
 * field except id with it.
 */
package com.gs.android.dc.domain.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记字段是否作为请求参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestParamsField {
    boolean isParams() default true;
}
