/*
 * Receives the outcome of a NotifyArrivedTask's ImageLoadTask and reports it through ReportUtils,
 * using the task's message id and the app id. A failure always reports code 2122. A success
 * reports code 6 only when the SDK version is at least 1400 or exactly 1340, and otherwise it just
 * logs the version.
 */
package com.vivo.push.click;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.PushClientManager;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

final class NotifyCallbackImpl implements NotifyMessageHandler.NotifyCallback {
    public final NotifyArrivedTask task;

    public NotifyCallbackImpl(NotifyArrivedTask notifyArrivedTask) {
        this.task = notifyArrivedTask;
    }

    @Override
    public final void onSuccess() {
        long l = PushClientManager.getInstance().getSdkVersion();
        // Worked cases: version 1330 logs and returns, while version 1340 or 1500 goes on to
        // report.
        if (l < 1400L && l != 1340L) {
            String version = String.valueOf(l);
            String text = H9f1e9d89._se_v1("")
                    .intern().concat(version);
            BaseLogger.logWarn(H9f1e9d89._se_v1("")
                    .intern(), text);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String key = H9f1e9d89._se_v1("").intern();
        // One value is stored under three different keys of the same report.
        String sharedValue = H9f1e9d89._se_v1("").intern();
        hashMap.put(key, sharedValue);
        String msgId = String.valueOf(this.task.message.getMsgId());
        hashMap.put(H9f1e9d89._se_v1("").intern(), msgId);
        String appId = AppUtils.getAppId(this.task.handler.context, this.task.handler.context.getPackageName());
        // As elsewhere, the app id key is present only when an app id was found.
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(H9f1e9d89._se_v1("").intern(), appId);
        }
        hashMap.put(H9f1e9d89._se_v1("").intern(), sharedValue);
        hashMap.put(H9f1e9d89._se_v1("").intern(), sharedValue);
        ReportUtils.report(6L, hashMap);
    }

    @Override
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<>();
        String msgId = String.valueOf(this.task.message.getMsgId());
        hashMap.put(H9f1e9d89._se_v1("").intern(), msgId);
        String appId = AppUtils.getAppId(this.task.handler.context, this.task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(H9f1e9d89._se_v1("").intern(), appId);
        }
        // Unlike onSuccess, the failure report does not depend on the SDK version.
        ReportUtils.report(2122L, hashMap);
    }
}
