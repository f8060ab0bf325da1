/*
 * Receives a client id through a binder callback stub and passes it on. On success it sends two
 * broadcasts limited to this package, each carrying the id under the same extra key. One uses the
 * package name as its action and the other uses the configured action. It then reports module info
 * to GtcManager.loadSdk. onFailure ignores the error.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.log.LogHelper;

/**
 * 获取cid回调处理
 */
public final class SdkIdCallback extends GtcIdCallback.Stub {
    private final Context context;
    private final String action;
    /**
     * moduleId is appended to a fixed prefix to form the module name, and action is also sent as
     * the version.
     */
    private final int moduleId;
    private final String appId;

    public SdkIdCallback(Context context, String action, int moduleId, String appId) {
        this.context = context;
        this.action = action;
        this.moduleId = moduleId;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String s) {
        //do nothing
    }

    @Override
    public final void onSuccess(String cid) {
        String key = H9f1e9d89._se_v1("").intern();
        // 以包名为action发送cid广播
        try {
            // A null or empty id sends no broadcast and is only logged.
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers inside this same app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(key, cid);
                context.sendBroadcast(intent);
            } else {
                LogHelper.logDebug(H9f1e9d89._se_v1("").intern());
            }
        } catch (Exception e) {
            LogHelper.logToFile(e);
        }

        // 向本应用发送指定action的cid广播
        try {
            // This broadcast has its own try block, so a failure in the first broadcast does not
            // stop it.
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(action);
                intent.putExtra(key, cid);
                context.sendBroadcast(intent);
            } else {
                LogHelper.logDebug(H9f1e9d89._se_v1("").intern());
            }
        } catch (Exception e) {
            LogHelper.logToFile(e);
        }


        // 向GTC发送一次loadSdk
        SdkInfo sdkInfo = new SdkInfo.Builder().
                moduleName(H9f1e9d89._se_v1("").intern() + moduleId).
                appid(appId).
                version(action).
                cid(cid).
                build();
        // This runs even when the id is null or empty, so the module info is reported with
        // whatever id arrived.
        GtcManager.getInstance().loadSdk(sdkInfo);
    }
}
