package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.device2.DimLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device tables filled from the dim configuration, and the receiver of wifi scan results.
 */
public final class DeviceInfo {
    // manufacturer (lower case) -> package name
    public static final Map<String, String> packageNames = new ConcurrentHashMap<>();
    // rom name -> its system property
    public static final Map<String, String> customRomMap = new ConcurrentHashMap<>();
    public static final BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DimLog.debug(String.valueOf(intent.getAction()));
        }
    };
}
