/*
 * Runtime-retained class annotation holding a name and description, empty by default; @Inherited
 * lets subclasses pick up a superclass's values.
 */
package com.ly.fn.ins.android.utils.urlroute.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RouteDesc {

    String name() default "";

    String description() default "";
}
