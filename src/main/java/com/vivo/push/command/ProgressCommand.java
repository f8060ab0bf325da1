/*
 * Adds a sequence and a total count to TypedCommand as command 12. Both start at -1 and travel
 * through the bundle alongside the superclass fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class ProgressCommand extends TypedCommand
{
    private int sequence = -1;
    private int total = -1;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        int i = sequence;
        bundle.putInt(H9f1e9d89._se_v1("").intern(), i);
        int j = total;
        bundle.putInt(H9f1e9d89._se_v1("").intern(), j);
    }

    public final int getSequence()
    {
        return sequence;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        // The current field value is the fallback, so a missing key keeps -1 on a fresh object, or
        // whatever an earlier deserialize set, instead of resetting it.
        sequence = bundle.getInt(H9f1e9d89._se_v1("").intern(), sequence);
        total = bundle.getInt(H9f1e9d89._se_v1("").intern(), total);
    }

    public final int getTotal()
    {
        return total;
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    public ProgressCommand()
    {
        super(12);
    }
}
