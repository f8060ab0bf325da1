/*
 * Holds the outcome of one HTTP request and derives caching and result data from it. The status,
 * headers and body constructor parses at once. q first reads the headers, turning a 200 response's
 * cache headers into an absolute expiry time and a 503 response's header into a millisecond
 * offset. It then reads a 200 response's JSON body into a result status, body, token, error code
 * and description. The exception constructor sets status 0 and parses nothing, so the defaults
 * remain: result status 2, error code 9001 and an empty expiry. Callers read results through
 * getters and fill four more fields through public setters.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private static final String a = "";
    /**
     * Result status ends as the body's code only when that code is 1, or 0 with the body key
     * present; every other path, including a non-200 response, leaves 2.
     */
    private int i = 2;
    private byte[] c;
    private String k = "";
    /**
     * Error code; 9001 unless a failed 200 body supplies one.
     */
    private int j = 9001;
    private Exception o;
    /**
     * Absolute expiry as decimal epoch milliseconds; stays empty unless the response was 200.
     */
    private String m = "";
    private long f;
    private String p;
    private Map<String, List<String>> b;
    private int d;
    private String h;
    /**
     * Milliseconds taken from a 503 response header; 0 for any other response.
     */
    private long n = 0;
    private long g;
    private int q;
    private long e;
    private String l = "";

    public f(int httpStatus, Map<String, List<String>> headers, byte[] body, long requestTime) {
        this.d = httpStatus;
        this.b = headers;
        // wrap followed by array returns the very array passed in, so c refers to the caller's
        // buffer, and a null body throws NullPointerException.
        this.c = ByteBuffer.wrap(body).array();
        this.e = requestTime;
        q();
    }

    public f(Exception exception, long requestTime) {
        this.d = 0;
        this.o = exception;
        this.e = requestTime;
    }

    private void a(Map<String, String> headers) {
        long maxAge = 0;
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, StringDecoder._se_v1("").intern());
            return;
        }
        String cacheControlKey = StringDecoder._se_v1("").intern();
        if (headers.containsKey(cacheControlKey)) {
            String cacheControl = headers.get(cacheControlKey);
            if (!TextUtils.isEmpty(cacheControl)) {
                String maxAgeKey = StringDecoder._se_v1("").intern();
                if (cacheControl.contains(maxAgeKey)) {
                    // The parse assumes the key text plus its separator span exactly 8 characters
                    // and that only digits follow to the end of the value; anything after the
                    // number throws, maxAge stays 0 and the clamp below turns it into one day.
                    int beginIndex = cacheControl.indexOf(maxAgeKey) + 8;
                    try {
                        maxAge = Long.parseLong(cacheControl.substring(beginIndex));
                        Logger.v(a, StringDecoder._se_v1("").intern(), Long.valueOf(maxAge));
                    } catch (NumberFormatException e) {
                        Logger.w(a, StringDecoder._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            String expiresKey = StringDecoder._se_v1("").intern();
            if (headers.containsKey(expiresKey)) {
                String expires = headers.get(expiresKey);
                Logger.v(a, StringDecoder._se_v1("").intern(), expires);
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.ROOT);
                String dateStr = null;
                String dateKey = StringDecoder._se_v1("").intern();
                if (headers.containsKey(dateKey)) {
                    dateStr = headers.get(dateKey);
                }
                try {
                    Date expireDate = sdf.parse(expires);
                    // Both dates use the same pattern; with no usable date header the device clock
                    // stands in, and a parse failure leaves maxAge at 0.
                    Date now = TextUtils.isEmpty(dateStr) ? new Date() : sdf.parse(dateStr);
                    // Example: an expiry 3,600,000 ms after the date gives 3600 s; an already-past
                    // expiry gives a negative value, which the clamp replaces.
                    maxAge = (expireDate.getTime() - now.getTime()) / 1000;
                } catch (ParseException e) {
                    Logger.w(a, StringDecoder._se_v1("").intern(), e);
                }
            } else {
                Logger.i(a, StringDecoder._se_v1("").intern());
            }
        }
        // A missing, non-positive or over 30-day max age falls back to one day
        if (maxAge <= 0 || maxAge > 2592000) {
            maxAge = 86400;
        }
        // Example: maxAge 3600 gives 3,600,000 ms, and m becomes the current epoch millis plus
        // that amount, written as a decimal string.
        long maxAgeMs = maxAge * 1000;
        Logger.v(a, StringDecoder._se_v1("").intern(), Long.valueOf(maxAgeMs));
        b(String.valueOf(System.currentTimeMillis() + maxAgeMs));
    }

    private void b(int errorCode) {
        this.j = errorCode;
    }

    private void b(String expireDate) {
        this.m = expireDate;
    }

    /**
     * Reads the header value as seconds and stores it as milliseconds in n, so "30" becomes 30000;
     * a missing, empty or non-numeric value stores 0, and an empty header map returns early,
     * leaving n at 0.
     */
    private void b(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, StringDecoder._se_v1("").intern());
            return;
        }
        long expires = 0;
        String expiresKey = StringDecoder._se_v1("").intern();
        if (headers.containsKey(expiresKey)) {
            String expiresStr = headers.get(expiresKey);
            if (!TextUtils.isEmpty(expiresStr)) {
                try {
                    expires = Long.parseLong(expiresStr);
                } catch (NumberFormatException e) {
                    Logger.w(a, StringDecoder._se_v1("").intern(), e);
                }
            }
        }
        long expiresMs = expires * 1000;
        Logger.v(a, StringDecoder._se_v1("").intern(), Long.valueOf(expiresMs));
        c(expiresMs);
    }

    private void c(int cacheStatus) {
        this.i = cacheStatus;
    }

    private void c(long localTimeOffset) {
        this.n = localTimeOffset;
    }

    private void c(String description) {
        this.k = description;
    }

    private void d(String token) {
        this.l = token;
    }

    private void e(String jsonBody) {
        this.h = jsonBody;
    }

    /**
     * Parses only a 200 body; any other status just forces result status 2.
     */
    private void n() {
        String description_key = StringDecoder._se_v1("").intern();
        String token_key = StringDecoder._se_v1("").intern();
        String error_code_key = StringDecoder._se_v1("").intern();
        String code_key = StringDecoder._se_v1("").intern();
        if (!m()) {
            Logger.i(a, StringDecoder._se_v1("").intern());
            c(2);
            return;
        }
        try {
            String response = StringUtils.byte2Str(this.c);
            JSONObject jsonObj = new JSONObject(response);
            int status = -1;
            boolean containStatus = jsonObj.has(code_key);
            String fallback_code_key = StringDecoder._se_v1("").intern();
            if (containStatus) {
                status = jsonObj.getInt(code_key);
            } else if (jsonObj.has(fallback_code_key)) {
                code_key = fallback_code_key;
                status = jsonObj.getInt(code_key);
            } else {
                Logger.e(a, StringDecoder._se_v1("").intern());
            }
            c(status);
            String body_key = StringDecoder._se_v1("").intern();
            // This tests the raw text, not the parsed object, so the key name appearing anywhere
            // in the text passes; if it is not a top-level object, getJSONObject throws and the
            // catch sets status 2.
            boolean hasBodyKey = status == 0 && response.contains(body_key);
            if (status == 1 || hasBodyKey) {
                e(jsonObj.getJSONObject(body_key).toString());
                if (hasBodyKey) {
                    String empty = "";
                    // The token is read only on the status 0 path and becomes empty when absent.
                    d(jsonObj.has(token_key) ? jsonObj.getString(token_key) : empty);
                    return;
                }
                return;
            }
            // Reached for -1, for 0 without the body key and for any other code; the error code
            // and description come from the body when present.
            c(2);
            String empty = "";
            b(jsonObj.has(error_code_key) ? jsonObj.getInt(error_code_key) : 9001);
            c(jsonObj.has(description_key) ? jsonObj.getString(description_key) : empty);
        } catch (JSONException e) {
            Logger.w(a, StringDecoder._se_v1("").intern(), e);
            c(2);
        }
    }

    private void o() {
        // 200 and 503 are exclusive, so at most one of the two header readers runs.
        if (m() || l()) {
            Map<String, String> headerMap = p();
            if (m()) {
                a(headerMap);
            }
            if (l()) {
                b(headerMap);
            }
        }
    }

    // Keeps only the first value of each header
    private Map<String, String> p() {
        Map<String, String> headerMap = new HashMap<>(16);
        Map<String, List<String>> map = this.b;
        if (map == null || map.size() <= 0) {
            Logger.v(a, StringDecoder._se_v1("").intern());
        } else {
            for (Map.Entry<String, List<String>> entry : this.b.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headerMap;
    }

    private void q() {
        // The header and body steps write disjoint fields, so their results are all in place once
        // the constructor returns.
        o();
        n();
    }

    public int b() {
        return this.d;
    }

    public boolean l() {
        return this.d == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    public boolean m() {
        return this.d == HttpURLConnection.HTTP_OK;
    }

    public int e() {
        return this.i;
    }

    public long j() {
        return this.n;
    }

    public String a() {
        return this.m;
    }

    public long f() {
        return this.g;
    }

    /**
     * Nothing in this class sets g, so f() returns 0 until a caller stores a value here.
     */
    public void a(long maxAge) {
        this.g = maxAge;
    }

    public long g() {
        return this.f;
    }

    public void b(long expireTime) {
        this.f = expireTime;
    }

    public long h() {
        return this.e;
    }

    public void a(String etag) {
        this.p = etag;
    }

    public String i() {
        return this.h;
    }

    public int c() {
        return this.j;
    }

    public String k() {
        return this.p;
    }

    public Exception d() {
        return this.o;
    }

    public void a(int retryCount) {
        this.q = retryCount;
    }
}
