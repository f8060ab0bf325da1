/*
 * Tracks registered modules by name and stub flags by name in concurrent maps. update records the
 * module, merges its stubs, then asks for its configuration and stores the result under the
 * module's name when the callback fires. removeStub drops only a stub flag; the module stays
 * registered.
 */
package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.net.RequestHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK modules registered with gtc and the stubs they bring. Registering a module fetches
 * its configuration and keeps it under the module's name.
 */
public final class StubManager {
    public final Map<String, SdkInfo> modules = new ConcurrentHashMap<>();
    public final Map<String, Boolean> stubs = new ConcurrentHashMap<>();

    public void update(final SdkInfo sdkInfo) {
        // A second SdkInfo with the same name replaces the first; its stubs are merged in, a
        // repeated stub name takes the newer flag, and stubs only in the earlier info stay.
        modules.put(sdkInfo.getModuleName(), sdkInfo);
        stubs.putAll(sdkInfo.getStubs());
        RequestHelper.requestWithInfo(sdkInfo, new RequestHelper.ResultCallback() {
            @Override
            public void onResult(Map<String, String> configs) {
                // The config is stored only if onResult is called.
                ConfigApi.putConfig(GtcProvider.context(), sdkInfo.getModuleName(), configs);
            }
        });
    }

    public void removeStub(String name) {
        // Removing an absent name has no effect.
        stubs.remove(name);
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched.
         */
        private static final StubManager instance = new StubManager();

        public static StubManager getInstance() {
            return instance;
        }
    }
}
