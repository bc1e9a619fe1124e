/*
 * Field-level marker with a required flag, name and description; CLASS retention keeps it in class
 * files, but runtime reflection cannot read it.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface Autowired {
    boolean required() default false;

    String name() default "";

    String desc() default "";
}
