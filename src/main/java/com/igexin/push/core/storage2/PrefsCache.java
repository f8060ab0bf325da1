/*
 * Keeps key-to-timestamp data as JSON text in preferences. recordTimestamp stores the current time
 * under a key, hasEntry checks if a key is present, putEntry stores a JSON object that carries its
 * own timestamp field, and getValidEntries returns stored objects no older than five days. Each
 * write reads the whole map, trims it, adds one key and saves the full text back, which keeps the
 * map bounded. Object access holds one lock and timestamp writes another, and failures inside the
 * methods are swallowed into a null result or a skipped write.
 */
package com.igexin.push.core.storage2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.api.SharedPreferencesManager;

import java.util.Iterator;

import org.json.JSONObject;

public final class PrefsCache {
    /**
     * Held by putEntry, getValidEntries and refresh so one read-modify-write of the object map is
     * not interleaved with another.
     */
    private static final Object READ_LOCK = new Object();
    /**
     * Held only by recordTimestamp; hasEntry reads without it.
     */
    private static final Object WRITE_LOCK = new Object();
    private static final String EMPTY_TEXT = "";
    private static final String BLANK_TEXT = "";
    private static final String NO_TEXT = "";
    private static final String EMPTY_VALUE = "";
    private static final String BLANK_VALUE = "";

    /**
     * Stays null without a context: putEntry, hasEntry, recordTimestamp and refresh then do
     * nothing, and getValidEntries returns null because the failure is caught.
     */
    private SharedPreferencesManager prefs;

    public PrefsCache(Context ctx) {
        // The context is only tested for null; the preferences are opened by name alone.
        if (ctx != null) {
            prefs = SharedPreferencesManager.get(
                    StringDecoder._se_v1("").intern());
        }
    }

    /** Drops expired entries, or the oldest one if none expired, once the map holds 150 or more. */
    private static void trimByTimestamp(JSONObject timestamps) {
        try {
            // Example: 150 entries with none older than 432000000 ms (five days) lose the single
            // oldest, so the put that follows brings the map back to 150; if any are older, all of
            // those go and the rest stay.
            if (timestamps.length() < 150) return;
            String oldestKey = null;
            long oldestVal = Long.MAX_VALUE;
            boolean expired = false;
            Iterator<String> it = timestamps.keys();
            while (it.hasNext()) {
                String k = it.next();
                long ts = timestamps.getLong(k);
                // The oldest key is tracked over every entry, expired ones included, but it is
                // used only when nothing expired.
                if (oldestVal > ts) {
                    oldestVal = ts;
                    oldestKey = k;
                }
                if (ts < System.currentTimeMillis() - 432000000L) {
                    expired = true;
                    it.remove();
                }
            }
            if (!expired && oldestKey != null) {
                timestamps.remove(oldestKey);
            }
        } catch (Throwable ignored) {}
    }

    /** Drops expired entries, or the oldest one if none expired, once the map holds 20 or more. */
    private static void trimNestedTimestamps(JSONObject entries) {
        try {
            // Same rule as trimByTimestamp with a threshold of 20, reading each time from a string
            // field of the nested object; a value that is not an object or has no parseable field
            // throws and ends the trim with the map partly trimmed.
            if (entries.length() < 20) return;
            String oldestKey = null;
            long oldestVal = Long.MAX_VALUE;
            boolean expired = false;
            Iterator<String> it = entries.keys();
            while (it.hasNext()) {
                String k = it.next();
                JSONObject child = entries.getJSONObject(k);
                long ts = Long.parseLong(child.getString(
                        StringDecoder._se_v1("").intern()));
                if (oldestVal > ts) {
                    oldestVal = ts;
                    oldestKey = k;
                }
                if (ts < System.currentTimeMillis() - 432000000L) {
                    expired = true;
                    it.remove();
                }
            }
            if (!expired && oldestKey != null) {
                entries.remove(oldestKey);
            }
        } catch (Throwable ignored) {}
    }

    private JSONObject readCache() {
        try {
            String raw = (String) prefs.getParam(
                    StringDecoder._se_v1("").intern(),
                    "");
            // Returns null for an empty stored value and for text that does not parse, so callers
            // start a fresh map and the old text is overwritten on their next save.
            if (!TextUtils.isEmpty(raw)) {
                return new JSONObject(raw);
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Saves the text as given, with no parsing or trimming.
     */
    private void writeRaw(String value) {
        try {
            prefs.saveParam(
                    StringDecoder._se_v1("").intern(),
                    value);
        } catch (Throwable ignored) {}
    }

    /**
     * Same body as readCache; putEntry uses this one.
     */
    private JSONObject readCacheCopy() {
        try {
            String raw = (String) prefs.getParam(
                    StringDecoder._se_v1("").intern(),
                    "");
            if (!TextUtils.isEmpty(raw)) {
                return new JSONObject(raw);
            }
        } catch (Throwable ignored) {}
        return null;
    }

    private String readRawString() {
        try {
            // Unlike the other reads, defaults to null rather than an empty string when nothing is
            // stored.
            return (String) prefs.getParam(
                    StringDecoder._se_v1("").intern(),
                    null);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * returns all non-expired entries from stored json map
     */
    public final JSONObject getValidEntries() {
        synchronized (READ_LOCK) {
            try {
                String raw = (String) prefs.getParam(
                        StringDecoder._se_v1("").intern(),
                        "");
                // An empty stored value gives null, not an empty object.
                if (TextUtils.isEmpty(raw)) return null;
                JSONObject obj = new JSONObject(raw);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    JSONObject v = obj.getJSONObject(k);
                    // Entries without the timestamp field are filtered out along with those older
                    // than five days; only the returned object is filtered, the stored text is
                    // left as it was.
                    if (!v.has(StringDecoder._se_v1("").intern())) {
                        it.remove();
                    } else {
                        long ts = Long.parseLong(v.getString(
                                StringDecoder._se_v1("").intern()));
                        if (ts < System.currentTimeMillis() - 432000000L) {
                            it.remove();
                        }
                    }
                }
                return obj;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Puts a JSON value under a key in the map read from preferences,
     * trimming old entries by timestamp first.
     *
     * key – map key. if blank, no-op.
     * value – json object value to put under key
     */
    public final void putEntry(String key, JSONObject value) {
        // The trim runs before the new key is put, so a 20-entry map with nothing expired drops
        // its oldest and ends at 20 again; putting an existing key replaces its value.
        if (prefs != null && !TextUtils.isEmpty(key)) {
            synchronized (READ_LOCK) {
                try {
                    JSONObject map = readCacheCopy();
                    if (map == null) map = new JSONObject();
                    if (map.length() > 0) {
                        trimNestedTimestamps(map);
                    }
                    map.put(key, value);
                    prefs.saveParam(
                            StringDecoder._se_v1("").intern(),
                            map.toString());
                } catch (Throwable ignored) {}
            }
        }
    }

    public final boolean hasEntry(String key) {
        if (prefs != null && !TextUtils.isEmpty(key)) {
            try {
                JSONObject map = readCache();
                if (map != null) {
                    // Presence alone counts, with no age check on the stored time; a hit is logged
                    // with the key.
                    if (map.has(key)) {
                        PushLog.log(
                                StringDecoder._se_v1("").intern() + key +
                                StringDecoder._se_v1("").intern()
                        );
                        return true;
                    }
                }
            } catch (Throwable ignored) {}
        }
        return false;
    }

    public final void refresh() {
        synchronized (READ_LOCK) {
            try {
                if (prefs != null) {
                    // Reads the stored value under the lock and discards the result.
                    prefs.getParam(
                            StringDecoder._se_v1("").intern(),
                            "");
                }
            } catch (Throwable ignored) {}
        }
    }

    /** key – timestamp key. if blank, no-op. */
    public final void recordTimestamp(String key) {
        if (prefs != null && !TextUtils.isEmpty(key)) {
            synchronized (WRITE_LOCK) {
                try {
                    JSONObject map = readCache();
                    if (map == null) map = new JSONObject();
                    if (map.length() > 0) {
                        trimByTimestamp(map);
                    }
                    // Overwrites any earlier time for the same key with the current clock in
                    // milliseconds.
                    map.put(key, System.currentTimeMillis());
                    prefs.saveParam(
                            StringDecoder._se_v1("").intern(),
                            map.toString());
                } catch (Throwable ignored) {}
            }
        }
    }
}
