/*
 * Calls a zero-argument method on a freshly built instance of a class found by name, with access
 * checks switched off, and returns its String or int result. Each method loads the class, makes
 * its declared constructors accessible and instantiates it with the first one. It then looks up
 * one declared method by fixed name and invokes it. Any Throwable is logged to file and the
 * default is returned instead.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.log.LogHelper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection invoker
 */
public final class ReflectInvoker {

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "unchecked"})
    public static String invokeStringMethod(String className) {
        String clientId = null;
        try {
            Class cls = Class.forName(className);
            Constructor[] ctors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(ctors, true);
            // getDeclaredConstructors returns constructors in no set order, and newInstance is
            // called with no arguments. An empty array or a constructor that needs arguments
            // therefore throws, and the catch handles it.
            Constructor ctor = ctors[0];
            // getDeclaredMethod with no parameter types finds only a zero-argument method declared
            // on this class, not an inherited one.
            Method method = cls.getDeclaredMethod(H9f1e9d89._se_v1("").intern());
            method.setAccessible(true);
            Object result = method.invoke(ctor.newInstance());
            // A result that is not a String throws ClassCastException, and null is returned.
            clientId = (String) result;
        } catch (Throwable e) {
            LogHelper.logFileMessage(H9f1e9d89._se_v1("").intern() + e.toString());
        }
        return clientId;
    }

    @SuppressWarnings("unchecked")
    public static int invokeIntMethod(String className) {
        int code = 0;
        try {
            Class cls = Class.forName(className);
            Constructor[] ctors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(ctors, true);
            Constructor ctor = ctors[0];
            Method method = cls.getDeclaredMethod(H9f1e9d89._se_v1("").intern());
            method.setAccessible(true);
            // A null return fails unboxing with NullPointerException, so 0 is returned, the same
            // value as a real 0.
            code = (Integer) method.invoke(ctor.newInstance());
        } catch (Throwable e) {
            LogHelper.logFileMessage(H9f1e9d89._se_v1("").intern() + e.toString());
        }
        return code;
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "unchecked"})
    public static String invokeStringMethodFallback(String className) {
        String clientId = null;
        try {
            Class cls = Class.forName(className);
            Constructor[] ctors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(ctors, true);
            Constructor ctor = ctors[0];
            // The steps match invokeStringMethod, but this method uses its own method-name and
            // log-message strings.
            Method method = cls.getDeclaredMethod(H9f1e9d89._se_v1("").intern());
            method.setAccessible(true);
            Object result = method.invoke(ctor.newInstance());
            clientId = (String) result;
        } catch (Throwable e) {
            LogHelper.logFileMessage(H9f1e9d89._se_v1("").intern() + e.toString());
        }
        return clientId;
    }
}
