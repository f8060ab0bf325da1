package com.igexin.assist.control.stp;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.push.util.DeviceInfo;

import java.util.Locale;

// The channel of the phone's maker, when the app carries that maker's push client.
public class ManufacturePushManager extends AbstractPushManager {

    public static final String TAG = ManufacturePushManager.class.getSimpleName();

    public ManufacturePushManager(Context context) {
        super(context);
    }

    public static boolean isSupport(Context context) {
        return new ManufacturePushManager(context).isSupport();
    }

    @Override
    public boolean isSupport() {
        // the makers named in the SDK settings' brand list
        return DeviceInfo.isInBrandList();
    }

    @Override
    public String getBrandCode() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
