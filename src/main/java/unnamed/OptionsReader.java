/*
 * Builds AppOptions from the application's manifest meta-data, with each key mapped to a string
 * value and the region set to PRIMARY. The instance name comes from StringDecoder and is interned.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the default options from the application's manifest meta-data, under the default instance's name.
 */
public class OptionsReader {
    public static AppOptions read(Context context) {
        Map<String, String> values = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Values of any type are stored as text, so a null value becomes the string
                    // null.
                    values.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only logs a warning; options are still returned, with an empty
            // map.
            LogcatLogger.INSTANCE.warn("OptionsReader", "no application info");
        }
        return new AppOptions(StringDecoder._se_v1("").intern(), RegionType.PRIMARY, values);
    }
}
