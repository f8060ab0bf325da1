/*
 * Resolves a service URL for a fixed name, preferring a cached copy and contacting the server only
 * when needed. The method reads a cached string and an expiry value through stores reached from
 * grsDb and derives the URL with ServiceUrlReader.readUrl. When the URL is empty or the expiry
 * check passes, it merges data from a fresh c.b.c object into a string kept in a PreferenceStore,
 * then calls grsDb.b() and either waits for the response or does not. The fresh URL is returned
 * only when it waits and gets a non-null response; otherwise the cached value, possibly empty, is
 * returned.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

public class c {
    private Context context;
    private a grsDb;
    private GrsBaseInfo grsBaseInfo;

    public c(Context context, a grsDb, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.grsDb = grsDb;
    }

    /**
     * synchronous decides whether a refresh blocks for the response; when false the cached URL,
     * possibly empty or stale, is returned at once.
     */
    public String a(boolean synchronous) {
        String cacheUrl = this.grsDb.a().a(StringDecoder._se_v1("").intern(), "");
        String grsName = StringDecoder._se_v1("").intern();
        String filter = StringDecoder._se_v1("").intern();
        String url = com.huawei.hms.framework.network.grs.ServiceUrlReader.readUrl(cacheUrl, grsName, filter);
        String message = StringDecoder._se_v1("").intern() + url;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, message);
        String expirationTime = this.grsDb.a().a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // expire stays 0 when the stored text is empty, fails the pattern or cannot be parsed as a
        // long, and that 0 is what the refresh check below receives.
        long expire = 0;
        if (!TextUtils.isEmpty(expirationTime) && expirationTime.matches(StringDecoder._se_v1("").intern())) {
            try {
                expire = Long.parseLong(expirationTime);
            } catch (NumberFormatException e) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            }
        }
        // Query the server again when nothing is cached or the cached entry has expired
        if (TextUtils.isEmpty(url) || com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(expire))) {
            com.huawei.hms.framework.network.grs.c.b.c reportInfo = new com.huawei.hms.framework.network.grs.c.b.c(this.grsBaseInfo, this.context);
            reportInfo.a(grsName);
            // May be null; then nothing is merged and null is passed to both calls below.
            com.huawei.hms.framework.network.grs.a.PreferenceStore jsonProcess = this.grsDb.c();
            if (jsonProcess != null) {
                String reportInfoKey = StringDecoder._se_v1("").intern();
                String oldReportInfoStr = jsonProcess.a(reportInfoKey, "");
                String newReportInfoStr = null;
                try {
                    // If merging throws, newReportInfoStr stays null and the check below leaves
                    // the stored value untouched.
                    newReportInfoStr = n.a(oldReportInfoStr, reportInfo.c());
                } catch (JSONException e) {
                    Logger.w(tag, StringDecoder._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(newReportInfoStr)) {
                    jsonProcess.putString(reportInfoKey, newReportInfoStr);
                }
            }
            if (synchronous) {
                f grsResponse = this.grsDb.b().a(reportInfo, grsName, jsonProcess);
                // A null response keeps the URL read from the cache.
                if (grsResponse != null) {
                    url = com.huawei.hms.framework.network.grs.ServiceUrlReader.readUrl(grsResponse.i(), grsName, filter);
                }
                Logger.i(tag, StringDecoder._se_v1("").intern() + url);
            } else {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                this.grsDb.b().a(reportInfo, null, grsName, jsonProcess);
            }
        }
        return url;
    }
}
