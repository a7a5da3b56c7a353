package com.zenbefen.android.factory.util;

import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

/**
 * Classes, fragments and fields reached by name.
 */
public class ReflectUtil {

    /** The class of that name, or null when the build has none. */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A new instance of the fragment class of that name, or null. */
    public static Fragment getFragment(String className) {
        try {
            Class<?> clazz = getClass(className);
            return clazz == null ? null : (Fragment) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The value of a declared field of the object's class or a superclass, or null. */
    public static Object getField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
