package com.igexin.sdk.main;

import android.content.Context;

import java.io.File;

// Whether the app has switched the SDK's start on: a marker file in the app's files folder.
public class SdkInitSwitch {
    private static final String FILE_NAME = SdkInitSwitch.class.getName();

    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        return context != null && new File(context.getFilesDir(), FILE_NAME).exists();
    }
}
