package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.push.util.BaseLogger;

import java.util.List;

// The call channel: a content provider of the push service that answers the action.
public final class PushCallChannel {
    private static final String TAG = "PushCall";
    private final Context context;
    private final String action;
    private final String authority;

    private PushCallChannel(Context context, String action, String authority) {
        this.context = context;
        this.action = action;
        this.authority = authority;
    }

    public static PushCallChannel find(Context context, String action) {
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(new Intent(action), 0);
        String authority = providers == null || providers.isEmpty() ? null : providers.get(0).providerInfo.authority;
        return new PushCallChannel(context, action, authority);
    }

    // Whether the push service answers calls.
    public final boolean isAvailable() {
        return this.authority != null;
    }

    // Calls the push service; true when it took the call.
    public final boolean call(Bundle extras) {
        try {
            return this.context.getContentResolver().call(Uri.parse("content://" + this.authority), this.action, null, extras) != null;
        } catch (Exception e) {
            BaseLogger.error(TAG, "call failed", e);
            return false;
        }
    }
}
