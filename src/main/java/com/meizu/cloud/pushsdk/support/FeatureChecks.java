/*
 * Each method reflectively invokes a no-argument method through ReflectClass and returns the
 * ReflectResult unchanged. Callers must check success before reading the Boolean value.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ReflectClass;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class FeatureChecks{
    public FeatureChecks(){
    }

    public static ReflectResult<Boolean> queryPushSwitch(){
        return ReflectClass.forName(StringDecoder._se_v1("").intern()).method(StringDecoder._se_v1("").intern(), new Class[0]).invoke();
    }

    public static ReflectResult<Boolean> queryPushSwitchCompat(){
        return ReflectClass.forName(StringDecoder._se_v1("").intern()).method(StringDecoder._se_v1("").intern(), new Class[0]).invoke();
    }
}
