/*
 * Kept at runtime so PermissionHelper.invokeGranted can find it by reflection and match it against
 * the request code.
 */
package com.norvovo.jfapplib.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在 Activity 的公开无参方法上：requestCode 对应的权限全部授予后调用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    int requestCode();
}
