/*
 * Wraps a possibly null Intent so callers can read its action and extras without null checks. Each
 * typed getter returns the supplied or an empty default when there is no intent or when reading
 * the extra throws, logging the failure. Reading an extra unparcels the intent's bundle, which can
 * throw on malformed data; the catch blocks absorb that.
 */
package com.huawei.updatesdk.task.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;

public final class SafeIntent implements com.huawei.updatesdk.a.b.b.UpdateEvent {
    private Intent intent;

    private SafeIntent(Intent target) {
        this.intent = target;
    }

    public static SafeIntent wrap(Intent target) {
        return new SafeIntent(target);
    }

    public int getInt(String name, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            UpdateLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return defaultValue;
    }

    /**
     * Never returns null: a missing intent and a missing action both give "", so callers can call
     * equals on the result directly.
     */
    public String getAction() {
        String action;
        if (hasIntent()) {
            action = intent.getAction();
            if (action == null) {
                action = "";
            }
        } else {
            action = "";
        }
        return action;
    }

    /**
     * Unlike the other getters, a present intent without this extra yields null, while a missing
     * intent or a read failure yields "".
     */
    public String getString(String name) {
        if (!hasIntent()) {
            return "";
        }
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
            UpdateLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return "";
        }
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            UpdateLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return defaultValue;
    }

    /**
     * The default is an int widened to long, so a default outside the int range cannot be passed.
     */
    public long getLong(String key, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            return this.intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.logError("", StringDecoder._se_v1("").intern());
        }
        return defaultValue;
    }

    /**
     * Returns null both without an intent and when the intent carries no extras; nothing is caught
     * here.
     */
    public Bundle getExtras() {
        if (hasIntent()) {
            return intent.getExtras();
        }
        return null;
    }

    /**
     * May return null; the wrapped intent is handed out as is.
     */
    public Intent getIntent() {
        return intent;
    }

    public boolean hasIntent() {
        return intent != null;
    }
}
