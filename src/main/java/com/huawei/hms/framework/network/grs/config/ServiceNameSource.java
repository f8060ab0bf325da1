/*
 * Keeps one loaded local config per package name in a static concurrent map. init creates and
 * stores a LocalConfigParser with caching enabled the first time a package is seen and returns the
 * stored instance after that; getAppConfig gives the config root only when it is an AppConfig,
 * else null.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS config of a package, loaded once: its service names and app config.
 */
public class ServiceNameSource {
    public static final Map<String, ServiceNameSource> instances = new ConcurrentHashMap<>(16);

    public final LocalConfigManager config;

    public ServiceNameSource(LocalConfigManager config) {
        this.config = config;
    }

    /** Loads the package's config if not yet loaded. */
    public static ServiceNameSource init(Context context) {
        ServiceNameSource source = instances.get(context.getPackageName());
        if (source == null) {
            source = new ServiceNameSource(new LocalConfigParser(context, true));
            instances.put(context.getPackageName(), source);
        }
        return source;
    }

    /**
     * The lookup is by package name alone and returns null until init has run for that package.
     */
    public static ServiceNameSource getInstance(String packageName, GrsBaseInfo baseInfo) {
        return instances.get(packageName);
    }

    public Set<String> getServiceNames() {
        return config.getServiceNames();
    }

    public AppConfig getAppConfig() {
        // LocalConfigParser creates a GrsConfig, which extends AppConfig, so its roots pass this
        // check.
        return config.getGrsConfig() instanceof AppConfig ? (AppConfig) config.getGrsConfig() : null;
    }
}
