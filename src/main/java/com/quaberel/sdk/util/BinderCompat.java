/*
 * Reads an IBinder from a Bundle through a Bundle method looked up by reflection. The lookup runs
 * only on the first call, and its outcome is kept in static fields that every later call shares.
 */
package com.quaberel.sdk.util;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BinderCompat {
    public static final class BundleBinderReader
    {
        /**
         * Stays null if the lookup failed or a later call failed, and null makes getBinder return
         * null.
         */
        private static Method binderMethod;
        private static boolean initialized;
        
        // Resolves the Bundle accessor once by reflection; a failed call disables it.
        public static IBinder getBinder(Bundle bundle, String key) {
            if(!BundleBinderReader.initialized) {
                try {
                    BundleBinderReader.binderMethod = Bundle.class.getMethod(StringDecoder._se_v1("").intern(), String.class);
                    BundleBinderReader.binderMethod.setAccessible(true);
                }
                catch(NoSuchMethodException e) {
                }

                // Set even when the lookup threw, so a missing method is never searched for again.
                BundleBinderReader.initialized = true;
            }

            Method method = BundleBinderReader.binderMethod;
            if(method != null) {
                try {
                    return (IBinder) method.invoke(bundle, key);
                }
                catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // Clearing the cached method makes every later call skip the invoke and return
                    // null.
                    BundleBinderReader.binderMethod = null;
                    return null;
                }
            }

            return null;
        }
    }

}
