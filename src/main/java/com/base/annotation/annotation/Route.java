/*
 * Type-level marker whose only required member is path; group, name, priority and extras all have
 * defaults.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    /**
     * 路由path
     */
    String path();

    String name() default "";

    /**
     * 路由组
     */
    String group() default "";

    /**
     * 路由优先级
     */
    int priority() default -1;


    /**
     * 额外数据，必须是Int
     */
    int extras() default Integer.MIN_VALUE;
}
