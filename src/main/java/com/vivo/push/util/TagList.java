/*
 * Holds one process-wide list of tag strings inside a single TagList that a nested holder class
 * creates. getInstance returns that instance, getTags hands out a copy of the list, and hasTags
 * reports whether any tag is stored. The private constructor always starts the list empty.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.ArrayList;

public final class TagList {
    private ArrayList<String> tags;
    private static String[] strings = new String[]{H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern()};

    private TagList() {
        this.tags = null;
        this.tags = new ArrayList();
    }

    public TagList(byte ignored) {
        this();
    }

    public static TagList getInstance() {
        return TagList.SingletonHolder.getInstance();
    }

    // Returns a copy so callers cannot modify the internal list.
    public final ArrayList<String> getTags() {
        return new ArrayList(this.tags);
    }

    /**
     * Returns false for an empty list as well as for a null one; since the constructor always
     * allocates the list, in practice only its size decides.
     */
    public final boolean hasTags() {
        return this.tags != null && this.tags.size() != 0;
    }

    public static final class SingletonHolder {
        /**
         * The JVM initialises this field when the holder class is first used, so the instance is
         * created once without explicit locking.
         */
        private static TagList instance = new TagList((byte) 0);

        public static TagList getInstance() {
            return SingletonHolder.instance;
        }
    }
}
