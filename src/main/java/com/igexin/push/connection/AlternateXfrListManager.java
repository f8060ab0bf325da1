package com.igexin.push.connection;

import com.igexin.push.core.PushConfig;

// The alternate (secondary) address list: its cache and state are the secondary alias columns.
public final class AlternateXfrListManager extends XfrListManager {
    private static AlternateXfrListManager instance;

    private AlternateXfrListManager() {
        super(PushConfig.aliasFirst, PushConfig.aliasSecond);
    }

    public static synchronized AlternateXfrListManager getInstance() {
        if (instance == null) {
            instance = new AlternateXfrListManager();
        }
        return instance;
    }

    // builds the list again from what is saved now
    public static synchronized void reload() {
        getInstance().shutdown();
        instance = new AlternateXfrListManager();
    }

    @Override
    public int getMode() {
        return XfrConfig.Mode.SECONDARY;
    }

    @Override
    public XfrProcessor getStrategy() {
        return new XfrStrategy(this);
    }
}
