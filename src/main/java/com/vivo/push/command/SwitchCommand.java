/*
 * Command number 0 holding a boolean that getFlag reports. serialize and deserialize move nothing,
 * so the flag never travels in a bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushMessage;

public final class SwitchCommand extends PushMessage
{
    private boolean flag;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
    }

    public final boolean getFlag()
    {
        return flag;
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    /**
     * The constructor is protected and the class is final, so only code in this package can
     * construct one.
     */
    protected SwitchCommand()
    {
        super(0);
    }
}
