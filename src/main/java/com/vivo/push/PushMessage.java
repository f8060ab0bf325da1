package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

// A command between the app and the push service: its id, the sender's package and its fields.
public abstract class PushMessage extends BasePushMessage {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_PACKAGE = "package";

    private final int command;
    private String packageName;

    public PushMessage(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return this.command;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isPersistent() {
        return false;
    }

    // Commands of the other naming pass write through the BundleWrapper form.
    public void serialize(DataBundle bundle) {
        serialize((BundleWrapper) bundle);
    }

    public void deserialize(DataBundle bundle) {
        deserialize((BundleWrapper) bundle);
    }

    public void serialize(BundleWrapper bundle) {
    }

    public void deserialize(BundleWrapper bundle) {
    }

    // Puts the fields, the command id and the sender's package into the intent's extras.
    public final void toIntent(Intent intent) {
        Bundle extras = new Bundle();
        serialize(new DataBundle(extras));
        intent.putExtras(extras);
        intent.putExtra(EXTRA_COMMAND, this.command);
        intent.putExtra(EXTRA_PACKAGE, this.packageName);
    }

    @Override
    public final String getSenderPackage() {
        return getPackageName();
    }

    @Override
    public final void setSenderPackage(String packageName) {
        setPackageName(packageName);
    }

    @Override
    public final void packForService(Intent intent) {
        toIntent(intent);
    }

    @Override
    public final void packForPackage(Intent intent) {
        toIntent(intent);
    }

    @Override
    public final void packForCall(PushCall call) {
        serialize(new DataBundle(call.getBundle()));
        call.getBundle().putInt(EXTRA_COMMAND, this.command);
    }

    @Override
    public final boolean c() {
        return isPersistent();
    }

    // Reads the sender's package and the fields back from the intent's extras.
    public final void fromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        this.packageName = extras.getString(EXTRA_PACKAGE);
        deserialize(new DataBundle(extras));
    }
}
