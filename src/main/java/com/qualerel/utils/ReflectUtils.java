/*
 * Reflection helpers that turn failures into null returns: loading a class by name, building
 * instances through a no-arg or argument-matched constructor, and reading a field found anywhere
 * up the class hierarchy. The name-based creators funnel into the Class-based overloads, which
 * take the no-arg path when there are no arguments.
 */
package com.qualerel.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {

    public static Class<?> loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Passes an empty array, so the no-arg constructor is used; the catch also absorbs the
     * exception a null className raises.
     */
    public static <T> T createInstance(final String className) {
        try {
            return createInstance(className, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T createInstance(final String className, final Object... args) {
        final Class<T> clazz = (Class<T>) loadClass(className);
        return createInstance(clazz, args);
    }

    public static <T> T createInstance(final Class<T> clazz, final Object... args) {
        if (clazz == null) {
            return null;
        }
        if (args == null || args.length <= 0) {
            return createInstance(clazz, args, null);
        }
        // Parameter types come from each argument's runtime class, so every element must be
        // non-null and only an exact match is found: args ("a", 5) look for (String, Integer), not
        // (String, int).
        final Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0, len = args.length; i < len; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        return createInstance(clazz, args, parameterTypes);
    }

    public static <T> T createInstance(final Class<T> clazz, final Object[] args, final Class<?>[] parameterTypes) {
        if (clazz == null) {
            return null;
        }
        // Empty arguments use the no-arg constructor; otherwise the types array must be present
        // and the same length as args.
        if (args == null || args.length == 0) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        if (parameterTypes == null) {
            return null;
        }
        if (args.length != parameterTypes.length) {
            return null;
        }
        try {
            final Constructor<T> constructor = clazz.getDeclaredConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getFieldValue(Object object, String name) {
        if (object == null || name == null) {
            return null;
        }
        Field field = FieldFinder.findField(object.getClass(), name);
        try {
            if (field != null) {
                return (T) field.get(object);
            }
        } catch (IllegalAccessException e) {
            return null;
        }
        return null;
    }

    private static class FieldFinder {
        /**
         * Looks up a declared field of any visibility and makes non-public ones accessible. If it
         * is missing and a superclass exists, it tries public fields via getField, then recurses
         * into the superclass. For a private field x in Parent read on a Child, both Child lookups
         * miss and Parent's declared field is returned.
         */
        private static Field findField(Class<?> clazz, String fieldName) {
            Field field = null;
            try {
                field = clazz.getDeclaredField(fieldName);
                if (!Modifier.isPublic(field.getModifiers())) {
                    field.setAccessible(true);
                }
            } catch (NoSuchFieldException e) {
                Class<?> superClass = clazz.getSuperclass();
                if (superClass != null) {
                    try {
                        field = clazz.getField(fieldName);
                    } catch (NoSuchFieldException e1) {
                        field = findField(superClass, fieldName);
                    }
                }
            }
            return field;
        }
    }
}
