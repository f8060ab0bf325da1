/*
 * Extends BaseCommand with a list of strings. The constructor's boolean picks command 2002 or
 * 2003, and the list is written to and read from the bundle after the base fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class StringListCommand extends BaseCommand
{
    private ArrayList<String> values;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        ArrayList<String> arraylist = values;
        bundle.putStringArrayList(H9f1e9d89._se_v1("").intern(), arraylist);
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        values = bundle.getStringArrayList(H9f1e9d89._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder(H9f1e9d89._se_v1("").intern())).append(getCommand()).toString();
    }

    public StringListCommand(boolean flag, String s, ArrayList<String> arraylist)
    {
        super(flag ? 2002 : 2003, s);
        // The caller's list object is stored, not copied, so later edits to that list change what
        // serialize writes.
        values = arraylist;
    }
}
