/*
 * Carries two strings as extras named first and second; the no-argument constructor leaves both
 * null until deserialize fills them.
 */
package com.vivo.push.command;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

// Two values for the client to store.
public final class StoreValuesCommand extends PushMessage {
    /**
     * Id 24 has no case in HandlerFactory, so it is sent through CommandHandler.
     */
    public static final int ID = 24;
    private String first;
    private String second;

    public StoreValuesCommand() {
        super(ID);
    }

    public StoreValuesCommand(String first, String second) {
        this();
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    /**
     * Replaces PushMessage's BundleWrapper delegation with these two extras.
     */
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
