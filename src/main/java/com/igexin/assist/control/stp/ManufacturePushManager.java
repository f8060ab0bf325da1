package com.igexin.assist.control.stp;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// The channel of the phone's maker, when the app carries that maker's push client.
public class ManufacturePushManager extends AbstractPushManager {

    public static final String TAG = ManufacturePushManager.class.getSimpleName();

    // makers whose push clients the app carries
    private static final List<String> BRANDS = Arrays.asList("xiaomi", "meizu", "huawei", "vivo", "oppo");

    public ManufacturePushManager(Context context) {
        super(context);
    }

    public static boolean isSupport(Context context) {
        return new ManufacturePushManager(context).isSupport();
    }

    @Override
    public boolean isSupport() {
        return BRANDS.contains(getBrandCode());
    }

    @Override
    public String getBrandCode() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
