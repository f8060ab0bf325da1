package com.igexin.push.connection;

import com.igexin.push.core.PushConfig;

// The default (primary) address list: its cache and state are the primary alias columns.
public final class DefaultXfrListManager extends XfrListManager {
    private static DefaultXfrListManager instance;

    private DefaultXfrListManager() {
        super(PushConfig.aliasFirstAlt, PushConfig.aliasSecondAlt);
    }

    public static synchronized DefaultXfrListManager getInstance() {
        if (instance == null) {
            instance = new DefaultXfrListManager();
        }
        return instance;
    }

    // builds the list again from what is saved now
    public static synchronized void reload() {
        getInstance().shutdown();
        instance = new DefaultXfrListManager();
    }

    @Override
    public int getMode() {
        return XfrConfig.Mode.PRIMARY;
    }

    @Override
    public XfrProcessor getStrategy() {
        return new XfrStrategy(this);
    }
}
