package com.vivo.push.sdk;

import com.vivo.push.PushClientManager;

// The client's runtime under its obfuscated name; b() stops it from keeping synced state.
public final class a {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public final void b() {
        PushClientManager.getInstance().clear();
    }
}
