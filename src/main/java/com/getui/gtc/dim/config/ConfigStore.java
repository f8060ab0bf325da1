/*
 * Parses two delimited configuration strings into shared lookup maps held on DeviceInfo, and
 * provides a single instance reached through InstanceHolder. Each entry is split into a key and a
 * value, which are trimmed and logged; entries that lack a value are dropped. Creating the
 * instance registers DeviceInfo's scan result receiver with the application context. The two
 * loaders are static, so they fill the maps whether or not the instance exists.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLog;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {
    // 本地配置数据
    public final Map<String, Integer> values = new HashMap<String, Integer>();

    /**
     * 构造函数
     */
    private ConfigStore() {
        // 注册广播监听
        GtcProvider.context().registerReceiver(DeviceInfo.scanResultReceiver,
                new IntentFilter(H9f1e9d89._se_v1("").intern()));
    }

    /**
     * Exposes the private constructor to InstanceHolder, so each object built this way registers
     * the receiver again.
     */
    public ConfigStore(byte ignored) {
        this();
    }

    /**
     * 加载管理器配置信息
     */
    public static void loadHeaders(String data) {
        // Null or empty input leaves the maps as they are.
        if (TextUtils.isEmpty(data))
            return;

        // 按分隔符拆分数据
        String[] entries = data.split(H9f1e9d89._se_v1("").intern());
        for (String entry : entries) {
            entry = entry.trim();
            String separator = H9f1e9d89._se_v1("").intern();
            // Both split calls take regular expressions. Any part after the second is ignored, and
            // a later entry with the same key replaces an earlier one.
            String[] kvs = entry.split(separator);
            if (kvs.length >= 2) {
                // Only the key is lowercased here, so a value keeps its case.
                DeviceInfo.packageNames.put(kvs[0].trim().toLowerCase(), kvs[1].trim());
                DimLog.debug(H9f1e9d89._se_v1("").intern() + kvs[0].trim() + separator + kvs[1].trim());
            }
        }
    }

    /**
     * 加载扫描参数
     */
    public static void loadParams(String data) {
        if (TextUtils.isEmpty(data))
            return;

        // 按分隔符拆分数据
        String[] entries = data.toLowerCase().split(H9f1e9d89._se_v1("").intern());
        for (String entry : entries) {
            entry = entry.trim();
            String separator = H9f1e9d89._se_v1("").intern();
            String[] kvs = entry.split(separator);
            if (kvs.length >= 2) {
                DeviceInfo.customRomMap.put(kvs[0].trim(), kvs[1].trim());
                DimLog.debug(H9f1e9d89._se_v1("").intern() + kvs[0].trim() + separator + kvs[1].trim());
            }
        }
    }

    /**
     * Instance holder
     */
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, normally on the first getInstance call;
         * the JVM runs that initialisation once per class loader.
         */
        private static final ConfigStore instance = new ConfigStore((byte) 0);

        public static ConfigStore getInstance() {
            return instance;
        }
    }
}
