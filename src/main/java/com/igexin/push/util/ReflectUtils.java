/*
 * Finds a method by name and parameter types on a class or any of its superclasses, private ones
 * included, and makes it accessible. findMethod walks the superclass chain, findMatchingMethod
 * scans each class's declared methods, and parameterTypesMatch accepts a method whose declared
 * types can receive the given types, with null entries matching anything. isSuperclassWithin
 * checks ancestry within a limit of steps.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectUtils {

    public static final int MAX_COUNT = 5;

    /**
     * Only the superclass chain is searched, not interfaces, and reaching a class with no
     * superclass, such as Object, throws NoSuchMethodException.
     */
    private static Method findMethod(Class<?> objectClass, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {

        Method method = null;
        Class<?> currentClass = objectClass;
        // 从当前类开始逐级向超类查找
        while (true) {
            Method[] methods = currentClass.getDeclaredMethods();
            method = findMatchingMethod(methods, name, parameterTypes);
            if (method != null) {
                break;
            } else if (currentClass.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                currentClass = currentClass.getSuperclass();
            }
        }
        method.setAccessible(true);

        return method;
    }

    private static Method findMatchingMethod(Method[] methods, String name, Class<?>[] parameterTypes) {
        Method method = null;
        //用for循环查询，如果查询到函数名、参数列表匹配，则返回该方法
        Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
        for (Method item : methods) {
            if (name.equals(item.getName()) && parameterTypesMatch(item.getParameterTypes(), parameterTypes)) {
                method = item;
                break;
            }
        }
        return method;
    }

    /**
     * True only if bar is foo or is reached within level minus one superclass steps; for foo
     * String and bar Object, level 1 gives false and level 2 gives true, while level 0 or a null
     * argument gives false.
     */
    private static boolean isSuperclassWithin(Class foo, Class bar, int level) {
        while (foo != null && bar != null && level > 0) {
            if (foo == bar) {
                return true;
            }
            if (foo.getSuperclass() != null) {
                foo = foo.getSuperclass();
                level--;
            } else {
                return false;
            }
        }
        return false;
    }

    private static boolean parameterTypesMatch(Class<?>[] aArray, Class<?>[] bArray) {
        // Null and empty arrays count as the same empty parameter list.
        if (aArray == null) {
            return bArray == null || bArray.length == 0;
        }
        if (bArray == null) {
            return aArray.length == 0;
        }
        if (aArray.length != bArray.length) {
            return false;
        }
        for (int i = 0; i < aArray.length; i++) {
            // A null entry in bArray acts as a wildcard, and a declared Object parameter accepts a
            // String argument, but int.class does not accept Integer.class, so boxed types do not
            // match primitive parameters.
            if (bArray[i] != null && !aArray[i].isAssignableFrom(bArray[i])) {
                return false;
            }
        }
        return true;
    }

}
