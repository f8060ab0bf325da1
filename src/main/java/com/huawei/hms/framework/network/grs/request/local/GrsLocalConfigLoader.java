/*
 * Reads a JSON asset once and turns one nested object into a GrsConfig holding a string list, a
 * name, a value and a code, caching it in a static field for later calls.
 */
package com.huawei.hms.framework.network.grs.request.local;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.GrsConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsLocalConfigLoader {
    private static final String TAG;
    /**
     * Once assigned, later calls return this object without reading the asset again.
     */
    private static GrsConfig config = null;

    static {
        TAG = "";
    }

    public static synchronized GrsConfig getLocalConfig(Context context) {
        synchronized (GrsLocalConfigLoader.class) {
            List list = null;
            if (config != null) {
                return config;
            }
            String str = StringDecoder._se_v1("" ).intern();
            String readAsset = AssetReader.readAsset(str, context);
            // A missing or empty asset returns null without caching, so the next call tries to
            // read it again.
            if (TextUtils.isEmpty(readAsset)) {
                return null;
            }
            try {
                JSONObject optJSONObject = new JSONObject(readAsset).getJSONObject(StringDecoder._se_v1("" ).intern());
                JSONArray jSONArray = optJSONObject.getJSONArray(StringDecoder._se_v1("" ).intern());
                // An empty array leaves the list null, so setItems receives null rather than an
                // empty list.
                if (!(jSONArray == null || jSONArray.length() <= 0)) {
                    list = new ArrayList();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // Elements are stored by toString, so non-string entries are kept as their
                        // JSON text.
                        list.add(jSONArray.get(i).toString());
                    }
                }
                // The config is assigned before the name, value and code are read, so if one of
                // these fails it stays cached with only the fields set so far.
                config = new GrsConfig();
                config.setItems(list);
                config.setName(optJSONObject.getString(StringDecoder._se_v1("" ).intern()));
                config.setValue(optJSONObject.getString(StringDecoder._se_v1("" ).intern()));
                config.setCode(optJSONObject.getInt(StringDecoder._se_v1("" ).intern()));
            } catch (JSONException e) {
                Logger.w(TAG, StringDecoder._se_v1("" ).intern(), e);
            }
            return config;
        }
    }
}
