/*
 * Queries vendor push support through reflection and logs each result with android.util.Log. One
 * method calls a non-public static check on ManufacturePushManager. The other loads a module class
 * whose name is built from a given name, injects the context into a field and calls a boolean
 * method. Failures yield false.
 */
package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ManufacturePushReflector {
    private static final String EMPTY_TEXT = "";

    /**
     * Returns the Boolean from a non-public static method that takes a Context. If anything
     * throws, including unboxing a null result, the fallback only logs an instance method's value,
     * so that path always returns false.
     */
    public static boolean isManufactureSupported(Context context) {
        String logPrefix = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        try {
            String managerTag = ManufacturePushManager.TAG;
            Method declaredMethod = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class);
            declaredMethod.setAccessible(true);
            boolean booleanValue = ((Boolean) declaredMethod.invoke(null, context)).booleanValue();
            Log.i(logTag, logPrefix + booleanValue);
            return booleanValue;
        } catch (Exception e) {
            // Fall back to an instance of the manager; its result is only logged
            try {
                String managerTag = ManufacturePushManager.TAG;
                ManufacturePushManager manufacturePushManager = (ManufacturePushManager) ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
                Method instanceMethod = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[0]);
                instanceMethod.setAccessible(true);
                Log.i(logTag, logPrefix + ((Boolean) instanceMethod.invoke(manufacturePushManager, new Object[0])).booleanValue());
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Loads the class named prefix + name + suffix and builds it with the context. It then sets
     * one declared field to the context, restoring the field's accessible flag afterwards, and
     * invokes a no-argument boolean method. Any Throwable leaves false.
     */
    public static boolean isModuleEnabled(Context context, String name) {
        boolean enabled = false;
        // A null name becomes "null" here and also in the loaded class name.
        String nameText = String.valueOf(name);
        String tag = StringDecoder._se_v1("").intern() + nameText;
        try {
            Class<?> moduleClass = Class.forName(StringDecoder._se_v1("").intern() + name + StringDecoder._se_v1("").intern());
            Object instance = moduleClass.getConstructor(Context.class).newInstance(context);
            Field declaredField = moduleClass.getDeclaredField(StringDecoder._se_v1("").intern());
            boolean wasAccessible = declaredField.isAccessible();
            declaredField.setAccessible(true);
            declaredField.set(instance, context);
            declaredField.setAccessible(wasAccessible);
            enabled = ((Boolean) moduleClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[0]).invoke(instance, new Object[0])).booleanValue();
            Log.i(tag, StringDecoder._se_v1("").intern() + name + StringDecoder._se_v1("").intern() + enabled);
        } catch (Throwable ignored) {
        }
        return enabled;
    }
}
