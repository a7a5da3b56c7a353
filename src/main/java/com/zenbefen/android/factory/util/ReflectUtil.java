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
            // This needs a public no-argument constructor. A class that is not a Fragment fails
            // the cast, which is caught and gives null.
            return clazz == null ? null : (Fragment) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The value of a declared field of the object's class or a superclass, or null. */
    public static Object getField(Object obj, String name) {
        // The search walks up to Object. The first class declaring the name wins, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Lets private and protected fields be read.
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any error other than a missing field stops the search. A field holding null
                // returns the same null.
                return null;
            }
        }
        return null;
    }

    /**
     * Makes an instance of the class of that name with the constructor of those types, then calls
     * the method of that name on it and returns what it gives; null when the class, constructor
     * or method is not in the build.
     */
    public static Object invokeByConstructor(String className, Class<?>[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class<?>[] methodTypes, Object[] methodArgs) {
        Class<?> clazz = getClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // getConstructor and getMethod find public members only. An exception thrown by the
            // constructor or method also gives null, as does a void method.
            Object instance = clazz.getConstructor(constructorTypes).newInstance(constructorArgs);
            return clazz.getMethod(methodName, methodTypes).invoke(instance, methodArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
