/*
 * Supplies the update check URL from a JSON file bundled in the app's assets instead of asking a
 * server. getDefaultUrl reads the file through readAssetFile, picks the entry whose key matches
 * and keeps the result in cachedUrl for later calls. Because isLocalOnly returns true, the base
 * class passes true to PackageUtils.isValidPackage for this provider.
 */
package com.huawei.updatesdk.serverurl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUrlProvider extends ServerUrlProvider {
    /**
     * Filled only by a successful match in getDefaultUrl; while it is empty, every call rereads
     * the asset.
     */
    private String cachedUrl = "";

    @Override
    public String getCountryCode() {
        return OtaUpdateConfig.getInstance().getCountryCode();
    }

    private String readAssetFile(Context context, String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = assetManager.open(fileName);
        // The buffer size comes from available(), and the file is read with one read call; the
        // logged length is the byte count that call returned.
        byte[] buffer = new byte[inputStream.available()];
        int length = inputStream.read(buffer);
        String msg = H9f1e9d89._se_v1("").intern() + length;
        UpdateLog.logInfo(H9f1e9d89._se_v1("").intern(), msg);
        inputStream.close();

        return new String(buffer, H9f1e9d89._se_v1("").intern());
    }

    @Override
    public String getGrsServiceName() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        String fileName = H9f1e9d89._se_v1("").intern();
        try {
            String config = readAssetFile(context, fileName);
            JSONObject jsonObject = new JSONObject(config);
            // The path taken is an array under the first key, then its element 0, then an array of
            // service entries inside that element. A missing key or index throws and lands in the
            // catch.
            JSONArray serviceUrl = jsonObject.getJSONArray(H9f1e9d89._se_v1("")
                    .intern()).getJSONObject(0).getJSONArray(H9f1e9d89._se_v1("").intern());
            for (int i = 0; i < serviceUrl.length(); i++) {
                JSONObject object = serviceUrl.getJSONObject(i);
                String key = object.getString(H9f1e9d89._se_v1("").intern());
                // The loop does not stop at a match, so if several entries share the key, the last
                // one wins.
                if (TextUtils.equals(H9f1e9d89._se_v1("").intern(), key)) {
                    cachedUrl = object.getJSONObject(H9f1e9d89._se_v1("").intern())
                            .getString(H9f1e9d89._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged, and the method then returns the cache as
            // it stands, which stays unset.
            UpdateLog.logError(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        }
        return cachedUrl;
    }

    @Override
    public void prepareUrl(List<String> packageIdList) {}

    @Override
    public boolean isLocalOnly() {
        return true;
    }
}
