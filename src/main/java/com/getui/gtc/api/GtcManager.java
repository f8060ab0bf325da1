package com.getui.gtc.api;

import com.getui.gtc.core.GtcCoreManager;

/**
 * The public face of the gtc core.
 */
public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    public void loadSdk(SdkInfo sdkInfo) {
        GtcCoreManager.InstanceHolder.getInstance().initSdk(sdkInfo);
    }

    // removes the configuration entries of the given ids; the caller names itself first
    public void removeExt(String caller, int[] ids) {
        GtcCoreManager.InstanceHolder.getInstance().removeByIds(ids);
    }
}
