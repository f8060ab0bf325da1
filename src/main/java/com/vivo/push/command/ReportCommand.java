/*
 * Command number 9 whose bundle content is exactly TypedCommand's: serialize and deserialize only
 * delegate to the superclass, and toString returns a fixed string.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class ReportCommand extends TypedCommand
{
    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    public ReportCommand()
    {
        super(9);
    }
}
