package com.igexin.assist.control;

import android.content.Context;

// A phone maker's own push channel, used beside the SDK's connection.
public abstract class AbstractPushManager {

    protected Context context;

    public AbstractPushManager(Context context) {
        this.context = context;
    }

    // true when this phone's maker channel can be used
    public abstract boolean isSupport();

    // the maker of the channel, lower case
    public abstract String getBrandCode();

    // turns the maker channel off; a maker's channel with that switch overrides it
    public void turnOffPush(Context context) {
    }

    // sets silent hours on the maker channel; a maker's channel with that setting overrides it
    public void setSilentTime(Context context, int beginHour, int duration) {
    }
}
