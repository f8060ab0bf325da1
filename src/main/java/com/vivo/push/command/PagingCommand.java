/*
 * Carries an offset and limit pair on top of TypedCommand under command number 2016. Both are
 * written to and read from the same bundle as the superclass fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class PagingCommand extends TypedCommand
{
    private int limit = -1;
    private int offset = -1;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        bundle.putInt(H9f1e9d89._se_v1("").intern(), offset);
        bundle.putInt(H9f1e9d89._se_v1("").intern(), limit);
    }

    public final int getOffset()
    {
        return offset;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        // A missing key gives 1, so a deserialized object without these keys reports 1, while a
        // freshly built one reports -1.
        offset = bundle.getInt(H9f1e9d89._se_v1("").intern(), 1);
        limit = bundle.getInt(H9f1e9d89._se_v1("").intern(), 1);
    }

    public final int getLimit()
    {
        return limit;
    }

    public PagingCommand()
    {
        super(2016);
    }
}
