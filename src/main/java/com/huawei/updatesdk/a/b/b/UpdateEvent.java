package com.huawei.updatesdk.a.b.b;

import android.os.Bundle;

/**
 * The payload of an update event: an intent's action and extras.
 */
public interface UpdateEvent {
    String getAction();

    Bundle getExtras();

    int getInt(String name, int defaultValue);
}
