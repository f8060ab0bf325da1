package com.getui.gtc.push.bridge;

/**
 * Told whether the push SDK loaded.
 */
public interface LoadCallback {
    void onLoaded(boolean loaded);
}
