/*
 * Holds one server entry: a configured host and port, plus the resolved address, connect latency
 * and time of the last successful probe. A probe calls update to record a result and clear to wipe
 * it. fetchAddress hands out the resolved address while it is fresh and unused; otherwise it falls
 * back to the host and counts a failure. isUsable reads that failure count, and toJson serializes
 * the entry. The methods that change the counters are synchronized on the instance.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressCache {

    private static final String emptyString = "";

    private String host;
    private final int version;
    public String address;
    private int useCount;
    /**
     * Integer.MAX_VALUE means no latency has been measured; toJson leaves the field out in that
     * case.
     */
    public long latency = Integer.MAX_VALUE;
    /**
     * -1 means no probe time is recorded; toJson leaves the field out in that case.
     */
    public long timestamp = -1;
    private int failCount;
    public int port;
    public boolean valid = true;

    public AddressCache() {
        version = 1;
    }

    public AddressCache(String host, int port) {
        version = 1;
        this.host = host;
        this.port = port;
    }

    private void setPort(int port) { this.port = port; }

    private void setLatency(long latency) { this.latency = latency; }

    private void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    private void setAddress(String address) { this.address = address; }

    private void setValid(boolean valid) { this.valid = valid; }

    private String getAddress() {
        return address;
    }

    private int getPort() { return port; }

    /**
     * 重置当前缓存实例
     */
    private void reset() {
        address = null;
        useCount = 0;
        valid = true;
    }

    /**
     * 检查缓存的地址是否仍可使用
     *
     * @return true 地址存在、未过期且未被使用, 否则 false
     */
    private boolean isValid() {
        // Fresh means the last update is at most XfrConfig.addressTimeout ms old; e.g. with a
        // timeout of 60000 and an update 30000 ms ago this passes. Any use counted by
        // fetchAddress(true) makes the entry fail the check.
        if (null != address
                && System.currentTimeMillis() - timestamp <= XfrConfig.addressTimeout
                && useCount <= 0) {
            return true;
        }
        return false;
    }

    /**
     * get host
     *
     * @return host
     */
    public final synchronized String getHost() {
        return host;
    }

    /**
     * 获取当前的地址信息
     *
     * @param tolerable true 时增加计数器
     *
     * @return 有效时返回缓存的地址, 否则返回 host
     */
    public final synchronized String fetchAddress(boolean tolerable) {
        if (isValid()) {
            // Tolerable callers consume the address here, so their next fetch falls back to the
            // host until a new update.
            if (tolerable) {
                ++useCount;
            }
            valid = false;
            return address;
        }

        // A stale or missing result is dropped and the plain host returned, so the caller can
        // still connect by name.
        address = null;
        useCount = 0;
        valid = true;

        PushLog.log(StringDecoder._se_v1("").intern() + host);

        if (tolerable) {
            // failCount records tolerable fallbacks for isUsable; update and resetCounters set it
            // back to zero.
            ++failCount;
        }

        return host;
    }

    /**
     * set host
     *
     * @param host host
     */
    public final synchronized void setHost(String host) {
        this.host = host;
    }

    /**
     * @param address   resolved address
     * @param latency   connect time
     * @param timestamp time of the update
     */
    public final synchronized void update(String address, long latency, long timestamp) {
        this.address = address;
        this.latency = latency;
        this.timestamp = timestamp;
        useCount = 0;
        failCount = 0;
        valid = false;
    }

    public final synchronized void clear() {
        address = null;
        latency = Integer.MAX_VALUE;
        timestamp = -1;
        valid = true;
        useCount = 0;
    }

    public final synchronized long getLatency() { return latency; }

    public final synchronized boolean isUsable() {
        if (isValid()) {
            return true;
        }

        // With no recorded fallback, the entry counts as usable even without a fresh address.
        if (failCount <= 0) {
            return true;
        }

        // A failure is reported once: the count is cleared, so the next call returns true unless
        // another fallback happens.
        failCount = 0;
        return false;
    }

    public final synchronized void resetCounters() {
        useCount = 0;
        failCount = 0;
    }

    public final JSONObject toJson() {
        // Returns null when host or address is missing, and also when any put fails.
        if (null == host || null == address) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();

            json.put(StringDecoder._se_v1("").intern(), host);
            json.put(StringDecoder._se_v1("").intern(), address);
            if (latency != Integer.MAX_VALUE)
                json.put(StringDecoder._se_v1("").intern(), latency);
            json.put(StringDecoder._se_v1("").intern(), port);
            if (-1 != timestamp)
                json.put(StringDecoder._se_v1("").intern(), timestamp);
            json.put(StringDecoder._se_v1("").intern(), valid);
            json.put(StringDecoder._se_v1("").intern(), version);

            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
