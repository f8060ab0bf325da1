/*
 * Derives a device identifier once and caches it in a static field. When a system property read
 * through SystemPropertyReader is empty, it takes the telephony route: first a reflective
 * no-argument call, then TelephonyManager.getDeviceId. Otherwise it combines Build.SERIAL with the
 * value from getSerialFallback. Each branch logs what it found through DebugLogger.
 */
package com.meizu.cloud.pushsdk.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ReflectClass;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class DeviceIdUtils{
    /**
     * An empty string marks the value as not computed. A null result leaves it empty in effect,
     * because TextUtils.isEmpty treats null as empty, so the next call computes again.
     */
    private static String cachedDeviceId="";

    public DeviceIdUtils(){
    }

    public static String getDeviceId(Context context){
        if(!TextUtils.isEmpty(cachedDeviceId)){
            return cachedDeviceId;
        }else{
            cachedDeviceId=isSerialUnavailable()?getTelephonyDeviceId(context):buildSerialId(context);
            return cachedDeviceId;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context){
        String imei=null;

        try{
            // The reflective result is used only if the call succeeded and returned a non-empty
            // string; otherwise TelephonyManager is asked.
            ReflectResult result=ReflectClass.forName(StringDecoder._se_v1("").intern()).method(StringDecoder._se_v1("").intern(), new Class[0]).invoke();
            if(result.success&&!TextUtils.isEmpty((CharSequence)result.value)){
                imei=(String)result.value;
                return imei;
            }else{
                TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(StringDecoder._se_v1("").intern());
                if(telephonyManager!=null){
                    imei=telephonyManager.getDeviceId();
                }

                return imei;
            }
        }catch(Exception e){
            e.printStackTrace();
            return imei;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSerialFallback(Context context){
        return null;
    }

    public static boolean isSerialUnavailable(){
        String serial=SystemPropertyReader.getSystemProperty(StringDecoder._se_v1("").intern());
        boolean used=!TextUtils.isEmpty(serial);
        String tag=StringDecoder._se_v1("").intern();
        if(used){
            DebugLogger.i(tag, StringDecoder._se_v1("").intern()+serial);
        }else{
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
        }

        // Returns true when the property is empty or could not be read, because
        // SystemPropertyReader gives null on a failed reflective call.
        return !used;
    }

    private static String buildSerialId(Context context){
        StringBuilder buf=new StringBuilder();
        String serial= Build.SERIAL;
        StringBuilder sb=new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern()).append(serial);
        String tag=StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, sb.toString());
        // A value is returned only when both Build.SERIAL and the fallback are non-empty; the
        // fallback has a fixed substring removed and is upper-cased before it is appended. Every
        // other path returns null.
        if(!TextUtils.isEmpty(serial)){
            buf.append(serial);
            String serialFallback=getSerialFallback(context);
            DebugLogger.e(tag, StringDecoder._se_v1("").intern()+serialFallback);
            if(!TextUtils.isEmpty(serialFallback)){
                buf.append(serialFallback.replace(StringDecoder._se_v1("").intern(), "").toUpperCase());
                return buf.toString();
            }
        }

        return null;
    }
}
