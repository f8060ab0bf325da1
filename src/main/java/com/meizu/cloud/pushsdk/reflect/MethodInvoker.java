/*
 * Finds and calls a named method on the class a ReflectClass resolves, storing each resolved
 * Method in a static cache shared by every invoker. When the stored parameter types match the
 * argument count, invoke() uses an exact public lookup. Otherwise it takes the types from the
 * arguments' runtime classes and scans public, then declared, methods for a matching name and
 * assignable parameters. Failures are logged and come back as a ReflectResult whose success stays
 * unset.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {


    private final ReflectClass owner;
    private final String methodName;
    private Class<?>[] paramTypes;
    /**
     * Keyed by cacheKey(), so one lookup serves every later call with the same class, name and
     * types.
     */
    private final static HashMap<String, Method> methodCache = new HashMap<String, Method>();

    public MethodInvoker(ReflectClass reflectClass, String methodName, Class<?>... classes) {
        this.owner = reflectClass;
        this.methodName = methodName;
        this.paramTypes = classes;
    }

    // Placeholder parameter type that matches any parameter
    public class Absent {
    }

    /**
     * Boxing primitives lets isAssignableFrom match, for example, an int parameter with an Integer
     * argument class. Non-primitives pass through unchanged, and null yields null.
     */
    private Class<?> toBoxed(Class<?> primitive) {
        if (primitive == null)
            return null;
        if (!primitive.isPrimitive())
            return primitive;
        if (boolean.class == primitive)
            return Boolean.class;
        if (int.class == primitive)
            return Integer.class;
        if (long.class == primitive)
            return Long.class;
        if (short.class == primitive)
            return Short.class;
        if (byte.class == primitive)
            return Byte.class;
        if (double.class == primitive)
            return Double.class;
        if (float.class == primitive)
            return Float.class;
        if (char.class == primitive)
            return Character.class;
        if (void.class == primitive)
            return Void.class;
        return primitive;
    }

    /**
     * getDeclaredMethods adds non-public methods of this class only, not of its superclasses. The
     * first match wins, so among several assignable overloads the reflection order decides.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class<?> searchClass = this.owner.getTargetClass();
        // Public methods, including inherited ones, then declared ones
        Method[] methods = searchClass.getMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }
        methods = searchClass.getDeclaredMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }
        throw new NoSuchMethodException(
            H9f1e9d89._se_v1("").intern() + methodName + H9f1e9d89._se_v1("")
                .intern() + Arrays.toString(paramTypes) + H9f1e9d89._se_v1("").intern() + searchClass);
    }

    private boolean matches(Method method, String methodName, Class<?>[] parameterTypes) {
        return method.getName().equals(methodName) && parametersMatch(
            method.getParameterTypes(), parameterTypes);
    }

    private boolean parametersMatch(Class<?>[] selected, Class<?>[] requested) {
        // Example: the method (int, Object) against the request (Integer, String): int boxes to
        // Integer, which accepts Integer, and Object accepts String, so they match.
        if (selected.length == requested.length) {
            for (int i = 0; i < requested.length; i++) {
                // An Absent entry accepts any type at its position.
                if (requested[i] == Absent.class)
                    continue; // Skip this one
                if (!toBoxed(selected[i]).isAssignableFrom(toBoxed(requested[i])))
                    return false;
            }
            return true;
        }
        return false;
    }

    private String cacheKey() throws ClassNotFoundException {
        StringBuilder builder = new StringBuilder(this.owner.getTargetClass().getName());
        builder.append(this.methodName);
        for (Class<?> cls : this.paramTypes)
            builder.append(cls.getName());
        return builder.toString();
    }

    public <T> ReflectResult<T> invoke(Object target, Object... arguments) {
        ReflectResult<T> invokeResult = new ReflectResult<T>();
        try {
            String cacheKey = cacheKey();
            Method backupMethod = methodCache.get(cacheKey);
            if (backupMethod == null) {
                // getMethod needs an exact public match and otherwise throws
                // NoSuchMethodException, which the catch below logs.
                if (this.paramTypes.length == arguments.length) {
                    backupMethod = this.owner.getTargetClass().getMethod(this.methodName, this.paramTypes);
                } else {
                    // The types come from the arguments' runtime classes, and a null argument
                    // makes getClass() throw into the catch. With no arguments, the stored types
                    // are kept.
                    if (arguments.length > 0) {
                        // Overwriting the field means later calls on this invoker use the derived
                        // types.
                        this.paramTypes = new Class<?>[arguments.length];
                        for (int i = 0; i < arguments.length; i++) {
                            this.paramTypes[i] = arguments[i].getClass();
                        }
                    }
                    backupMethod = findMethod();
                }
                methodCache.put(cacheKey, backupMethod);
            }
            // Needed so that non-public methods found via getDeclaredMethods can be called.
            backupMethod.setAccessible(true);
            invokeResult.value = (T) backupMethod.invoke(target, arguments);
            invokeResult.success = true;
        } catch (Exception e) {
            DebugLogger.d(H9f1e9d89._se_v1("").intern(),H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        return invokeResult;
    }

    /**
     * The resolved Class object is passed as the receiver, which Method.invoke ignores for static
     * methods. If the class cannot be resolved, an unsuccessful result is returned.
     */
    public <T> ReflectResult<T> invoke(Object... arguments) {
        try {
            return invoke(this.owner.getTargetClass(), arguments);
        } catch (ClassNotFoundException e) {
            return new ReflectResult<T>();
        }
    }
}
