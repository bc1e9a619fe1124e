/*
 * Deprecated field-level marker with a name and a description, kept in class files but not
 * readable through runtime reflection.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
@Deprecated
public @interface Param {
    String name() default "";

    String desc() default "No desc.";
}
