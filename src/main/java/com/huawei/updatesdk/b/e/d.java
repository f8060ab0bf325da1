/*
 * Runs in the background to read one string column from the first row of a content-provider query
 * on the given URI. It passes that string to the OTA update service object and stores it, with the
 * current time, under the cache key. It returns null for an empty URL, a null or empty cursor, or
 * a failure before the value is read.
 */
package com.huawei.updatesdk.b.e;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.otaupdate.f;

/**
 * Reads a single value from a content provider URI, hands it on and caches it under the given key.
 */
public class d extends AsyncTask<Void, Void, String> {

    private String url;

    private String cacheKey;

    public d(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... voidArr) {
        String closeErrorMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        Uri uri = Uri.parse(this.url);
        String value = null;
        Cursor cursor = null;
        try {
            // No projection, selection or sort order is given, so the provider's default full
            // result is queried.
            cursor = com.huawei.updatesdk.a.b.a.a.c().a().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is used; any later rows are ignored.
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    f.e().a(value);
                    // The timestamp and the value are written under the same key, timestamp first.
                    com.huawei.updatesdk.b.b.a.d().a(this.cacheKey, System.currentTimeMillis());
                    com.huawei.updatesdk.b.b.a.d().b(this.cacheKey, value);
                } else {
                    com.huawei.updatesdk.a.a.a.a(tag, StringDecoder._se_v1("").intern());
                }
            } else {
                com.huawei.updatesdk.a.a.a.a(tag, StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            // If the failure happens after the value was read, for example in the hand-off or a
            // cache write, the value is still returned below.
            com.huawei.updatesdk.a.a.a.a(tag, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            // Closing in finally releases the cursor on every path; a failure to close is only
            // logged and does not change the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    com.huawei.updatesdk.a.a.c.a.a.a.b(tag, closeErrorMessage);
                }
            }
        }
        return value;
    }
}
