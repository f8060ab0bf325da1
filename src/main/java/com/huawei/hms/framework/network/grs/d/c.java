package com.huawei.hms.framework.network.grs.d;

import android.content.Context;

import com.huawei.hms.framework.network.grs.util.AssetReader;

/**
 * The asset reader under its short name.
 */
public class c extends AssetReader {
    public static String a(String name, Context context) {
        return readAsset(name, context);
    }
}
