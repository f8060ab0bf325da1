package com.google.android.exoplayer2.metadata;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ExoPlayer's Metadata (served only as an AAR): a list of metadata entries. */
public final class Metadata {
    private final List<Object> entries;

    public Metadata(List<?> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public int length() {
        return entries.size();
    }

    public Object get(int index) {
        return entries.get(index);
    }
}
