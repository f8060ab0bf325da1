package com.igexin.push.channel.mode;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.framework.network.socket.client.ConnectionMode;
import com.igexin.net.socket.ConnectionManager;
import com.igexin.push.channel.ChannelManager;
import com.igexin.push.channel.reconnect.ReconnectState;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;

// The socket is down: connect again if the controller wants a connection, at once after a reset,
// otherwise after the back-off delay.
public class SecondaryMode implements ConnectionMode {

    @Override
    public void apply() {
        if (!PushCore.instance.pushController.connected) {
            return;
        }
        if (PushConfig.reconnectDelay <= 0L) {
            // the next try waits for the back-off
            PushConfig.reconnectDelay = ChannelManager.DelayPolicy.getInstance().backoff.getRetryInterval();
            ConnectionManager.getInstance().resumeConnector();
        } else {
            ReconnectState.reconnecting = true;
            ReconnectState.index++;
            PushLog.log(PushController.logTag + ReconnectState.index);
            PushController.refreshTime();
        }
    }
}
