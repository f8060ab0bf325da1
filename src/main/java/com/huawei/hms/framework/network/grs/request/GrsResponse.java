/*
 * Exposes the letter-named accessors of its base class f under descriptive names, each a one-line
 * delegation. It adds three plain fields, for the base info and the start and end times, which are
 * set only through their setters. There are two constructors: one from an HTTP status, headers,
 * body and request time, the other from an exception and a request time.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.f;

import java.util.List;
import java.util.Map;

/**
 * The GRS response model under its readable names.
 */
public class GrsResponse extends f {
    /**
     * Null until setGrsBaseInfo is called, since neither constructor sets it.
     */
    public GrsBaseInfo grsBaseInfo;

    /**
     * Zero until setStartTime or setEndTime stores a value; no unit is fixed here.
     */
    public long startTime;

    public long endTime;

    public GrsResponse(int httpStatus, Map<String, List<String>> headers, byte[] body, long requestTime) {
        super(httpStatus, headers, body, requestTime);
    }

    public GrsResponse(Exception exception, long requestTime) {
        super(exception, requestTime);
    }

    public boolean isOk() {
        return m();
    }

    public boolean isServiceUnavailable() {
        return l();
    }

    public int getHttpStatus() {
        return b();
    }

    /** Retry-After of a 503, in milliseconds. */
    public long getLocalTimeOffset() {
        return j();
    }

    /** The address the response came from. */
    public String getEtag() {
        return k();
    }

    public void setUrl(String url) {
        a(url);
    }

    public int getErrorCode() {
        return c();
    }

    public Exception getException() {
        return d();
    }

    public long getRequestTime() {
        return h();
    }

    public long getExpireTime() {
        return g();
    }

    public long getMaxAge() {
        return f();
    }

    public void setGrsBaseInfo(GrsBaseInfo grsBaseInfo) {
        this.grsBaseInfo = grsBaseInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
