/*
 * Wraps a single payload string sent as command 2013. serialize and deserialize move only that
 * string, and no superclass fields are written here.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushMessage;

public final class PayloadCommand extends PushMessage
{
    private String payload;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        String s = payload;
        bundle.putString(H9f1e9d89._se_v1("").intern(), s);
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        payload = bundle.getString(H9f1e9d89._se_v1("").intern());
    }

    public PayloadCommand()
    {
        super(2013);
    }

    public PayloadCommand(String s)
    {
        // Chaining to this() keeps the command number at 2013.
        this();
        payload = s;
    }
}
