/*
 * Offers two null checks that differ in the exception thrown: IllegalArgumentException from
 * checkNonNull, and IllegalStateException from assertNonNull, which otherwise returns its
 * argument.
 */
package com.huawei.hms.utils;

/**
 * Argument checks.
 */
public class Checker {
    public static void checkNonNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T assertNonNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message);
        }
        return obj;
    }
}
