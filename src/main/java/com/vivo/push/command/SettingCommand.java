/*
 * Adds an alias, an integer mode and an enabled flag to TypedCommand under command number 7. The
 * setters fill these before serialize writes them to the bundle, and deserialize reads all three
 * back after the superclass fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class SettingCommand extends TypedCommand
{
    private String alias;
    private boolean enabled = false;
    private int mode = 0;

    /**
     * Any int is accepted; this class does not check the range of mode.
     */
    public final void setMode(int i)
    {
        mode = i;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final void setAlias(String s)
    {
        alias = s;
    }

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        bundle.putString(H9f1e9d89._se_v1("").intern(), alias);
        bundle.putInt(H9f1e9d89._se_v1("").intern(), mode);
        bundle.putBoolean(H9f1e9d89._se_v1("").intern(), enabled);
    }

    public final String getAlias()
    {
        return alias;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        alias = bundle.getString(H9f1e9d89._se_v1("").intern());
        // A missing mode key gives 0, which matches the field's initial value. enabled is read
        // without an explicit default.
        mode = bundle.getInt(H9f1e9d89._se_v1("").intern(), 0);
        enabled = bundle.getBoolean(H9f1e9d89._se_v1("").intern());
    }

    public final int getMode()
    {
        return mode;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    public SettingCommand()
    {
        super(7);
    }
}
