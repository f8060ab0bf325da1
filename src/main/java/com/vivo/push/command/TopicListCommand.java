/*
 * Adds a list of topic strings to TypedCommand as command 8. The list is written to and read from
 * the bundle after the superclass fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class TopicListCommand extends TypedCommand
{
    private ArrayList<String> topics;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        bundle.putStringArrayList(H9f1e9d89._se_v1("").intern(), topics);
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in the next
     * serialize.
     */
    public final ArrayList<String> getTopics()
    {
        return topics;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        topics = bundle.getStringArrayList(H9f1e9d89._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }

    public TopicListCommand()
    {
        super(8);
    }
}
