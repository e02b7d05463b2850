/*
 * Reads public static fields of a class named at run time through reflection. The constructor
 * resolves the class once, and each getter looks up a field by name, rejects non-static fields,
 * and returns the field's value or a caller default. Failures are logged only in debug builds and
 * are never thrown.
 */
package com.norvovo.jfapplib.misc;

import com.norvovo.jfapplib.app.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 静态字段读取器
 */
public class StaticFieldReader {

    /**
     * Null when the class could not be loaded; every getter then returns null or its default.
     */
    private Class<?> targetClass;
    /**
     * Used only to build log messages.
     */
    private String className;

    public StaticFieldReader(String className) {
        targetClass = null;
        try {
            // Loading the class also runs its static initializers.
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (AppUtils.isDebug()) {
                AppUtils.logErrorWithTag(
                    StaticFieldReader.class, "Class.forName(" + className + ")");
            }
            targetClass = null;
        }
        this.className = className;
    }

    /** 获取静态字段 */
    public Object getStaticObject(String fieldName) {
        if (targetClass == null) {
            return null;
        }
        try {
            // getField finds only public fields, inherited ones included; a missing or non-public
            // name lands in the catch.
            Field field = targetClass.getField(fieldName);
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod)) {
                return null;
            }
            // A null receiver is allowed because the field is static; primitive values come back
            // boxed.
            return field.get(null);
        } catch (Exception e) {
            if (AppUtils.isDebug()) {
                AppUtils.logErrorWithTag(
                    StaticFieldReader.class,
                    "getStaticObject("
                        + className
                        + "::"
                        + fieldName
                        + ") failed!");
            }
            return null;
        }
    }

    /** 获取静态字段String值 */
    public String getStaticString(String fieldName, String defaultValue) {
        Object value = getStaticObject(fieldName);
        if (value == null) {
            return defaultValue;
        }
        // A field holding a non-String value, e.g. an Integer, yields the default instead of its
        // text.
        if (value instanceof String) {
            return (String)value;
        } else {
            return defaultValue;
        }
    }

    /** 获取静态字段long值 */
    public long getStaticLong(String fieldName, int defaultValue) {
        if (targetClass == null) {
            return defaultValue;
        }
        try {
            // Unlike getStaticObject, this reads through getLong, which widens byte, short, char
            // and int fields; boolean, float, double and object fields throw and land in the
            // catch.
            Field field = targetClass.getField(fieldName);
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod)) {
                return defaultValue;
            }
            return field.getLong(null);
        } catch (Exception e) {
            if (AppUtils.isDebug()) {
                AppUtils.logErrorWithTag(
                    StaticFieldReader.class,
                    "getStaticFieldLong("
                        + targetClass
                        + "::"
                        + fieldName
                        + ") failed!");
            }
            return defaultValue;
        }
    }
}
