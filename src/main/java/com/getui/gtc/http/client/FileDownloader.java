/*
 * Downloads a remote file, named by a config entry's code, to a local path. A per-entry rate check
 * runs first, and its counter and timestamp persist in LocalStore's downloadRecords.
 */
package com.getui.gtc.http.client;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.LocalStore;
import com.getui.gtc.entity.RemoteConfig;

import java.io.File;

public final class FileDownloader {

    /**
     * The rate check runs and records the attempt before the request, so failed downloads also
     * count. A null body throws; otherwise the body is written to targetPath.
     */
    public static void downloadFile(RemoteConfig.ConfigEntry configEntry, String targetPath) throws Exception {
        if (isRateLimited(configEntry)) {
            throw new RuntimeException(H9f1e9d89._se_v1("").intern());
        }

        Request request = new Request.Builder()
                .url(configEntry.code)
                .method(H9f1e9d89._se_v1("").intern())
                .build();

        Response response = HttpClientHolder.httpClient.newCall(request).execute();
        if (response.body() == null) {
            throw new RuntimeException(H9f1e9d89._se_v1("").intern());
        }
        response.body().file(new File(targetPath));
    }

    private static boolean isRateLimited(RemoteConfig.ConfigEntry configEntry) {
        int failCount = LocalStore.getInstance().downloadRecords.getState(configEntry.index);
        long lastFailTime = LocalStore.getInstance().downloadRecords.getSequence(configEntry.index);
        long currentTime = System.currentTimeMillis();
        // Each call updates the record. Allowed calls inside the hour raise the count, while the
        // stored time moves only on a reset or at the start of a cooldown, so the hour runs from
        // there.
        boolean blocked = true;

        // For example, a count of 9 stored 20 minutes after the reset becomes 10 and the call is
        // allowed. The next call sees 10, stores -1 and is blocked, as are all calls for the
        // following hour.
        if (failCount >= 10) {
            // Too many attempts within the hour: block and start a cooldown
            failCount = -1;
            lastFailTime = currentTime;
        } else {
            long timeSinceLastFail = currentTime - lastFailTime;
            if (failCount < 0) {
                // In cooldown: after an hour the counter is cleared, this call stays blocked
                if (timeSinceLastFail > 3600000L) {
                    failCount = 0;
                    lastFailTime = currentTime;
                }
            } else if (timeSinceLastFail <= 3600000L) {
                // Within the hour window
                blocked = false;
                failCount++;
            } else {
                // Hour elapsed, reset counter and record time
                failCount = 0;
                lastFailTime = currentTime;
                blocked = false;
            }
        }

        // Persist updated values: configIndex, lastFailTime, failCount
        LocalStore.getInstance().downloadRecords.saveWithState(configEntry.index, lastFailTime, failCount);
        return blocked;
    }
}
