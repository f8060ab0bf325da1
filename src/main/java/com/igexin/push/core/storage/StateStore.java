/*
 * Keeps a few client values in two places at once: each save sets the PushConfig field and writes
 * the same value through PreferenceManager, and the first getInstance call reads the stored values
 * back into PushConfig. The token, a byte array, is stored as Base64 text without line breaks.
 */
package com.igexin.push.core.storage;

import android.util.Base64;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.preference.PreferenceManager;

// The client's daily counters, report times, debug switch and token: set in PushConfig and kept in the preferences.
public final class StateStore {
    private static final String KEY_LAST_DATE = "lastDate";
    private static final String KEY_DAILY_COUNT = "dailyCount";
    private static final String KEY_DEBUG = "debugEnabled";
    private static final String KEY_REPORT_COUNT = "reportCount";
    private static final String KEY_REPORT_RESET_TIME = "reportResetTime";
    private static final String KEY_TOKEN = "savedToken";

    private static volatile StateStore instance;
    private final PreferenceManager prefs = PreferenceManager.getInstance();

    // the stored values are read back into PushConfig once
    private StateStore() {
        // Each field keeps its current PushConfig value when the key is absent or there is no
        // context yet; a stored value is cast to the field's boxed type.
        PushConfig.lastDate = (String) prefs.get(KEY_LAST_DATE, PushConfig.lastDate);
        PushConfig.dailyCount = (Integer) prefs.get(KEY_DAILY_COUNT, PushConfig.dailyCount);
        PushConfig.debugEnabled = (Boolean) prefs.get(KEY_DEBUG, PushConfig.debugEnabled);
        PushConfig.reportCount = (Integer) prefs.get(KEY_REPORT_COUNT, PushConfig.reportCount);
        PushConfig.reportResetTime = (Long) prefs.get(KEY_REPORT_RESET_TIME, PushConfig.reportResetTime);
        // With no token stored, PushConfig.savedToken is left as it was.
        String token = (String) prefs.get(KEY_TOKEN, null);
        if (token != null) {
            PushConfig.savedToken = Base64.decode(token, Base64.NO_WRAP);
        }
    }

    /**
     * Double-checked locking on the volatile field, so the constructor and its read-back run only
     * once.
     */
    public static StateStore getInstance() {
        if (instance == null) {
            synchronized (StateStore.class) {
                if (instance == null) {
                    instance = new StateStore();
                }
            }
        }
        return instance;
    }

    /**
     * PushConfig changes even when the write does not happen, such as before a context exists;
     * put's false result is ignored.
     */
    public final void saveLastDate(String date) {
        PushConfig.lastDate = date;
        prefs.put(KEY_LAST_DATE, date);
    }

    public final void saveDailyCount(int count) {
        PushConfig.dailyCount = count;
        prefs.put(KEY_DAILY_COUNT, count);
    }

    public final void setDebugMode(boolean enabled) {
        PushConfig.debugEnabled = enabled;
        prefs.put(KEY_DEBUG, enabled);
    }

    public final void saveReportCount(int count) {
        PushConfig.reportCount = count;
        prefs.put(KEY_REPORT_COUNT, count);
    }

    public final void saveReportResetTime(long time) {
        PushConfig.reportResetTime = time;
        prefs.put(KEY_REPORT_RESET_TIME, time);
    }

    /**
     * A null token is handed on as a null value instead of being encoded.
     */
    public final void saveToken(byte[] token) {
        PushConfig.savedToken = token;
        prefs.put(KEY_TOKEN, token == null ? null : Base64.encodeToString(token, Base64.NO_WRAP));
    }
}
