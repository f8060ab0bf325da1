package com.vivo.push.command;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

// Two config values (d, e) for the client to store.
public final class l extends PushMessage {
    public static final int ID = 24;
    private String first;
    private String second;

    public l() {
        super(ID);
    }

    public l(String first, String second) {
        this();
        this.first = first;
        this.second = second;
    }

    public final String d() {
        return this.first;
    }

    public final String e() {
        return this.second;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put("first", this.first);
        bundle.put("second", this.second);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        this.first = bundle.getString("first");
        this.second = bundle.getString("second");
    }
}
