/*
 * Adds a title, content and url string to what TypedCommand stores. They are written to the same
 * bundle after the superclass call and read back the same way. The caller chooses the command
 * number, so this one class serves several numbers.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class LinkCommand extends TypedCommand
{
    private String content;
    private String title;
    private String url;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        bundle.putString(H9f1e9d89._se_v1("").intern(), title);
        bundle.putString(H9f1e9d89._se_v1("").intern(), content);
        bundle.putString(H9f1e9d89._se_v1("").intern(), url);
    }

    public final String getTitle()
    {
        return title;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        title = bundle.getString(H9f1e9d89._se_v1("").intern());
        content = bundle.getString(H9f1e9d89._se_v1("").intern());
        url = bundle.getString(H9f1e9d89._se_v1("").intern());
    }

    public final String getUrl()
    {
        return url;
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    public LinkCommand(int i)
    {
        // i is passed to TypedCommand unchanged.
        super(i);
    }
}
