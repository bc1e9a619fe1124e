/*
 * Type-level marker with a priority that must be given and a name that defaults to "Default";
 * runtime reflection cannot read it.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Interceptor {

    /**
     * 拦截器优先级
     */
    int priority();

    /**
     * 拦截器名字
     */
    String name() default "Default";
}
