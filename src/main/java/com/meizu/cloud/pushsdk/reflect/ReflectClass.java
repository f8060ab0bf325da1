package com.meizu.cloud.pushsdk.reflect;

// A class named by string, loaded when first needed, and the invokers of its members.
public class ReflectClass {

    private final String className;
    private Class<?> targetClass;

    private ReflectClass(String className) {
        this.className = className;
    }

    public static ReflectClass forName(String className) {
        return new ReflectClass(className);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }

    public MethodInvoker method(String methodName, Class<?>... paramTypes) {
        return new MethodInvoker(this, methodName, paramTypes);
    }
}
