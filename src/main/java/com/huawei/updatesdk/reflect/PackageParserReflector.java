/*
 * Reads signing-key data from an APK file by loading a parser class through reflection, calling
 * its parse method with the file and flags 0, then reading two declared fields from the result.
 * readSignatures drives the two private helpers in that order. Each helper logs through
 * TraceLogger and returns null on any caught failure. The caller therefore always gets a
 * ParsedSignatures object, but its fields stay null when parsing fails or a field has another
 * type.
 */
package com.huawei.updatesdk.reflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.common.log.internal.trace.TraceLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class PackageParserReflector {

    /**
     * Both fields default to null, and callers must check each one, since either can be missing
     * independently.
     */
    public static class ParsedSignatures {
        public ArrayMap<String, ArraySet<PublicKey>> signatureMap = null;
        public ArraySet<String> sharedUserIds = null;
    }

    // Parses the given APK through a reflectively loaded parser; returns null on any failure.
    private static Object invokeParser(File file) {
        String tag = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        String message;
        try {
            Class cls = Class.forName(className);
            // Looks the method up by name with parameters (File, int), creates the parser through
            // its no-argument constructor, and passes 0 as the int argument.
            return cls.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[]{File.class, Integer.TYPE}).invoke(cls.newInstance(), new Object[]{file, Integer.valueOf(0)});
        } catch (ClassNotFoundException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchMethodException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (InstantiationException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (IllegalAccessException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps any exception thrown inside the parse method itself.
            message = StringDecoder._se_v1("").intern();
        } catch (Exception e) {
            // The catch-all keeps the exception's own message, so unexpected failures stay
            // identifiable in the log.
            message = new StringBuilder().append(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString();
        }
        // Reached only after a caught exception, because the try block returns on success.
        TraceLogger.logError(tag, message);
        return null;
    }

    // Reads a declared field of the parse result by name; returns null on any failure.
    private static Object getFieldValue(Object obj, String str) {
        String tag = StringDecoder._se_v1("").intern();
        String message;
        try {
            // The field is read without setAccessible, so it must be accessible from here;
            // otherwise the IllegalAccessException branch logs and null is returned.
            return Class.forName(StringDecoder._se_v1("").intern()).getDeclaredField(str).get(obj);
        } catch (ClassNotFoundException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchFieldException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (IllegalAccessException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchFieldError e) {
            message = StringDecoder._se_v1("").intern();
        }
        TraceLogger.logError(tag, message);
        return null;
    }

    public static ParsedSignatures readSignatures(File file) {
        ParsedSignatures parsedSignatures = new ParsedSignatures();
        Object parseResult = invokeParser(file);
        if (parseResult != null) {
            Object fieldValue = getFieldValue(parseResult, StringDecoder._se_v1("").intern());
            // The instanceof test also rejects null, so a failed field read leaves signatureMap
            // null instead of failing the cast.
            if (fieldValue instanceof ArrayMap) {
                parsedSignatures.signatureMap = (ArrayMap) fieldValue;
            }
            fieldValue = getFieldValue(parseResult, StringDecoder._se_v1("").intern());
            if (fieldValue instanceof ArraySet) {
                parsedSignatures.sharedUserIds = (ArraySet) fieldValue;
            }
        }
        return parsedSignatures;
    }
}
