/*
 * Creates instances of the class a ReflectClass resolves, using the declared constructor with the
 * stored parameter types. setAccessible lets non-public constructors be used. Any failure,
 * including a missing constructor or mismatched arguments, is logged and returns a ReflectResult
 * whose success was never set to true.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {

    private final ReflectClass owner;
    private final Class<?>[] paramTypes;

    public ConstructorInvoker(ReflectClass reflectClass, Class<?>... classes) {
        this.owner = reflectClass;
        this.paramTypes = classes;
    }

    public <T> ReflectResult<T> create(Object... objects) {
        ReflectResult<T> invokeResult = new ReflectResult<T>();
        try {
            Constructor constructor = this.owner.getTargetClass().getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            // The arguments must match paramTypes in count and order, otherwise newInstance
            // throws.
            invokeResult.value = (T) constructor.newInstance(objects);
            invokeResult.success = true;
        } catch (Exception e) {
            DebugLogger.e(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), e);
        }
        return invokeResult;
    }
}
