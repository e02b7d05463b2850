/*
 * Runtime-retained class annotation that attaches route path strings and two arrays of Interceptor
 * classes to a type, each defaulting to an empty array.
 */
package com.ly.fn.ins.android.utils.urlroute.annotation;

import com.ly.fn.ins.android.utils.urlroute.core.interceptor.Interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {

    String[] paths() default {};

    Class<? extends Interceptor>[] interceptors() default {};

    Class<? extends Interceptor>[] services() default {};
}
