/*
 * Reads a system property by key through a reflective call that takes one String argument. It
 * returns the value when reflection succeeded and null otherwise.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ReflectClass;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class SystemPropertyReader {
    public SystemPropertyReader() {
    }

    public static String getSystemProperty(String key) {
        ReflectResult result = ReflectClass.forName(StringDecoder._se_v1("").intern()).method(StringDecoder._se_v1("").intern(), new Class[]{String.class}).invoke(new Object[]{key});
        return result.success ? (String) result.value : null;
    }
}
