/*
 * Field annotation, kept at runtime for reflection, with an int isNeed that defaults to 1.
 */
package com.gs.android.dc.domain.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记字段是否需要
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NeedField {
    int isNeed() default 1;
}
