package com.igexin.push.channel.mode;

import com.igexin.base.framework.network.socket.client.ConnectionMode;
import com.igexin.net.socket.ConnectionManager;

// After a reset: close the socket and its reader and writer; their end brings SecondaryMode.
public class PrimaryMode implements ConnectionMode {

    @Override
    public void apply() {
        ConnectionManager.getInstance().requestRetry();
    }
}
