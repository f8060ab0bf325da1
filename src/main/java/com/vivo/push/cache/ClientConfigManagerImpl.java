package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.push.model.ClientConfig;

// The client's stored settings: push on/off, debug, signature check and its push service.
public final class ClientConfigManagerImpl {
    private static final String PREFS = "push_client_config";
    private static final String KEY_ENABLE_PUSH = "enable_push";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_CHECK_SIGNATURE = "check_signature";
    private static final String KEY_TARGET_PACKAGE = "target_package";
    private static final String KEY_BLOCKED = "blocked";

    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // A view of the context's settings file; Android keeps one copy of the file per process.
    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public final boolean isEnablePush() {
        return this.prefs.getBoolean(KEY_ENABLE_PUSH, true);
    }

    public final boolean isDebug() {
        return this.prefs.getBoolean(KEY_DEBUG, false);
    }

    // Stores the debug flag that the push service sent (non-zero is on) and returns it.
    public final boolean isDebug(int flag) {
        boolean on = flag != 0;
        this.prefs.edit().putBoolean(KEY_DEBUG, on).apply();
        return on;
    }

    public final boolean isCheckSignature() {
        return this.prefs.getBoolean(KEY_CHECK_SIGNATURE, true);
    }

    public final void setTargetPackage(String packageName) {
        this.prefs.edit().putString(KEY_TARGET_PACKAGE, packageName).apply();
    }

    // The push service last heard from; null until one has sent a command.
    public final ClientConfig getClientConfig() {
        String target = this.prefs.getString(KEY_TARGET_PACKAGE, null);
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        return new ClientConfig(target, this.prefs.getBoolean(KEY_BLOCKED, false));
    }

    public final void clearPush() {
        this.prefs.edit().clear().apply();
    }
}
