/*
 * Carries the two component states as int extras named serviceState and receiverState; the
 * no-argument constructor leaves both at 0.
 */
package com.vivo.push.command;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

// Switches the SDK's service and receivers: 0 default, 1 enabled, 2 disabled.
public final class ComponentStateCommand extends PushMessage {
    /**
     * Id 23 has no case in HandlerFactory, so sendCommand wraps this command in CommandHandler.
     */
    public static final int ID = 23;
    private int serviceState;
    private int receiverState;

    public ComponentStateCommand() {
        super(ID);
    }

    public ComponentStateCommand(int serviceState, int receiverState) {
        this();
        this.serviceState = serviceState;
        this.receiverState = receiverState;
    }

    public final int getServiceState() {
        return this.serviceState;
    }

    public final int getReceiverState() {
        return this.receiverState;
    }

    /**
     * Overriding the DataBundle form bypasses PushMessage's delegation to the BundleWrapper form.
     */
    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put("serviceState", this.serviceState);
        bundle.put("receiverState", this.receiverState);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        // A missing key reads as 0, the default state.
        this.serviceState = bundle.getInt("serviceState", 0);
        this.receiverState = bundle.getInt("receiverState", 0);
    }
}
