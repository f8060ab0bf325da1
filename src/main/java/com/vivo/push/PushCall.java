package com.vivo.push;

import android.os.Bundle;

// One call on the push service's call channel: the sender, the target and the command's fields.
public final class PushCall {
    private final String packageName;
    private final String targetPackage;
    private final Bundle bundle;

    public PushCall(String packageName, String targetPackage, Bundle bundle) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    // The call's extras.
    public final Bundle toExtras() {
        Bundle extras = new Bundle(this.bundle);
        extras.putString(PushMessage.EXTRA_PACKAGE, this.packageName);
        extras.putString("target", this.targetPackage);
        return extras;
    }
}
