/*
 * Drives the push connection's lifecycle through static flags in PushConfig. tryConnect and
 * disconnect change this instance's connected flag through setConnected, which either restarts the
 * write side or resets the reconnect delay. Network changes, cancelPending and reconnect update
 * the same shared values (reconnectDelay, networkAvailable, online) and the reconnect task's
 * delay, which is taken from the back-off policy. Outgoing messages pass through sendMessage. It
 * holds back everything except login, register and handshake messages until onActivated marks the
 * client online. Mode switches and incoming packets are handed on to the scheduler and the command
 * handler.
 */
package com.igexin.push.control;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.framework.log.relay.RelayLogger;
import com.igexin.base.framework.network.socket.client.ConnectionMode;
import com.igexin.net.socket.Packet;
import com.igexin.net.task.Task;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.task.TaskQueue;
import com.igexin.push.channel.ChannelManager;
import com.igexin.push.channel.SendCallback;
import com.igexin.push.channel.message.HandshakeMessage;
import com.igexin.push.channel.message.Message;
import com.igexin.push.channel.mode.PrimaryMode;
import com.igexin.push.channel.mode.SecondaryMode;
import com.igexin.push.channel.reconnect.ReconnectState;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.XfrState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushMessenger;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.handler.packet.BasePacket;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.handler.packet.RegisterTask;
import com.igexin.push.scheduler.tasks.ReconnectTask;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.NetworkUtil;

public class PushController {
    /**
     * Prefix put in front of every log message of this class.
     */
    public static String logTag = "";
    /**
     * Set only by setConnected. While false, sendMessage returns 0 without sending anything.
     */
    public boolean connected;

    private int sendMessage(String str, Message message) {
        return sendMessage(str, message, false);
    }

    /**
     * Any value other than PRIMARY or SECONDARY leaves the scheduler untouched. For both, the mode
     * is set before restart so the restart runs with the new mode.
     */
    public static void dispatchAction(int mode) {
        if (mode == ConnectionMode.PRIMARY) {
            SchedulerHolder.getInstance().setMode(new PrimaryMode());
            SchedulerHolder.getInstance().restart();
        } else if (mode == ConnectionMode.SECONDARY) {
            SchedulerHolder.getInstance().setMode(new SecondaryMode());
            SchedulerHolder.getInstance().restart();
        }
    }

    /**
     * A null packet is dropped without any report.
     */
    public static void dispatch(BasePacket message) {
        if (message != null) {
            PushCommandHandler.getInstance().onPushMessage(message);
        }
    }

    /**
     * With resetDelay true the stored delay drops to 0 so the next attempt is not held back. In
     * both cases the socket connection manager is asked to get ready for writing.
     */
    public static void reset(boolean resetDelay) {
        PushLog.log(logTag + StringDecoder._se_v1("").intern() + resetDelay);
        if (resetDelay) {
            PushConfig.reconnectDelay = 0;
        }
        com.igexin.net.socket.ConnectionManager.getInstance().requestWriteReady();
    }

    /**
     * Acts only when the state really changes: true goes through restart and false through
     * reset(true), and both clear the delay. If the state is unchanged, already connected, still
     * not online and the delay is above 1500, the delay is recomputed. For example, with a delay
     * of 3000 it is set to 0 and then replaced by the back-off interval.
     */
    private void setConnected(boolean newState) {
        long previousDelay = PushConfig.reconnectDelay;
        PushLog.log(logTag + StringDecoder._se_v1("").intern() + newState + StringDecoder._se_v1("").intern() + this.connected + StringDecoder._se_v1("").intern() + PushConfig.reconnectDelay);
        boolean wasConnected = this.connected;
        if (wasConnected != newState) {
            this.connected = newState;
            if (newState) {
                PushLog.log(logTag + StringDecoder._se_v1("").intern());
                restart();
                return;
            }
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            reset(true);
            return;
        } else if (wasConnected && !PushConfig.online && PushConfig.reconnectDelay > 1500) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            PushConfig.reconnectDelay = 0;
            refreshTime();
        }
    }

    public static void refreshTime() {
        // The interval is stored in PushConfig and also given to the reconnect task, so both hold
        // the same value.
        PushConfig.reconnectDelay = ChannelManager.DelayPolicy.getInstance().backoff.getRetryInterval();
        ReconnectTask.getInstance().setDelay(PushConfig.reconnectDelay);
    }

    /**
     * Either push being disabled or not being initialized is enough to return true.
     */
    public static boolean isNotReady() {
        return !PushConfig.pushEnabled || !PushConfig.initialized;
    }

    /**
     * Each change resets the back-off. If the network is lost, reset(false) keeps the current
     * delay. If it comes back after being unavailable, restart clears the delay. The stored flag
     * is written last because the branches compare against its old value.
     */
    public static void onNetworkChanged() {
        StateManager stateManager = StateManager.getInstance();
        StateManager.State state = StateManager.State.NETWORK_CHANGED;
        stateManager.setState(state);
        boolean available = NetworkUtil.isNetworkAvailable();
        boolean wasAvailable = PushConfig.networkAvailable;
        PushLog.log(logTag + StringDecoder._se_v1("").intern() + available + StringDecoder._se_v1("").intern() + PushConfig.networkAvailable);
        ChannelManager.DelayPolicy.getInstance().reset();
        if (!available) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            reset(false);
        } else if (!PushConfig.networkAvailable) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            restart();
        }
        // Runs whenever the network is available, even if it was already available before.
        if (available) {
            com.igexin.push.connection.ConnectionManager.getInstance().checkConnection();
        }
        PushConfig.networkAvailable = available;
    }

    private boolean isConnected() {
        return this.connected;
    }

    public static boolean isConnectionEnabled() {
        // Needs PushCore.instance and its controller to exist when this is called.
        return PushCore.instance.pushController.isConnected();
    }

    // false once a connection is up: no delayed try is waiting
    public static void setReconnecting(boolean reconnecting) {
        ReconnectState.reconnecting = reconnecting;
    }

    // the server activated the client: it is online and the back-off starts over
    public final void onActivated() {
        PushConfig.online = true;
        PushConfig.loggedIn = true;
        ChannelManager.DelayPolicy.getInstance().reset();
        PushMessenger.getInstance().notifyOnline();
    }

    private static void restart() {
        PushLog.log(logTag + StringDecoder._se_v1("").intern());
        reset(true);
    }

    /**
     * Works in this order: checks the connection through the cache, marks the state STOPPED,
     * closes the cache, removes queued Packet tasks if a queue exists, then calls reset(false),
     * which keeps the current delay.
     */
    public static void cancelPending() {
        com.igexin.push.connection.ConnectionManager.getInstance().getCache().checkConnection();
        XfrState cache = com.igexin.push.connection.ConnectionManager.getInstance().getCache();
        StateManager stateManager = StateManager.getInstance();
        StateManager.State state = StateManager.State.STOPPED;
        stateManager.setState(state);
        cache.close();
        if (isNotReady()) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        } else {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        }
        TaskQueue<Task> taskQueue = SchedulerHolder.getInstance().taskQueue;
        if (taskQueue != null) {
            taskQueue.removeAll(Packet.class);
        }
        reset(false);
    }

    public static void reconnect() {
        // The index is set to -1 on every call, before any check.
        ReconnectState.index = -1;
        // Only when the client is not blocked, crypto is initialized and reconnecting is allowed
        // is the delay recomputed. Every other case only logs, and the blocked case also sends a
        // relay message.
        if (PushConfig.blocked) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            RelayLogger.getInstance().send(StringDecoder._se_v1("").intern());
        } else if (!CryptoHelper.isInitialized()) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        } else if (PushConfig.reconnectAllowed) {
            refreshTime();
        } else {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        }
    }

    // on a new connection: the login with the client id, or the register request while there is none yet
    public final int login() {
        String clientId = PushConfig.clientId;
        // TextUtils.isEmpty treats null as empty, so a missing id leads to a RegisterTask with no
        // body. String.valueOf turns a null id into "null", so the null check in sendMessage does
        // not reject it.
        BasePacket message = TextUtils.isEmpty(clientId) ? new RegisterTask() : new LoginPacket();
        if (message instanceof LoginPacket) {
            // The id is encoded with the platform's default charset.
            message.body = clientId.getBytes();
        }
        return sendMessage(String.valueOf(clientId), message);
    }

    // -1: missing arguments, -3: message type not allowed yet, -2: send failed, 0: otherwise
    public final int sendMessage(String str, Message message, boolean withTimeout) {
        // A null tag or message returns -1 before any state is checked.
        if (str == null || message == null) {
            return -1;
        }
        // The online check runs before the connected check, so a message type that is not allowed
        // yet returns -3 even while disconnected.
        if (!PushConfig.online && !(message instanceof LoginPacket) && !(message instanceof RegisterTask) && !(message instanceof HandshakeMessage)) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(message.getClass().getName()).toString());
            return -3;
        } else if (!this.connected) {
            return 0;
        } else {
            if (withTimeout) {
                int timeout = PushSettings.sendTimeout;
                // A setting of zero or below falls back to 10; for example, sendTimeout 0 sends
                // with 10.
                if (timeout <= 0) {
                    timeout = 10;
                }
                // The scheduler returning null is the only case mapped to -2.
                return SchedulerHolder.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.Session.getInstance().clientId, message, timeout, new SendCallback()) == null ? -2 : 0;
            }
            return SchedulerHolder.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.Session.getInstance().clientId, message) == null ? -2 : 0;
        }
    }

    public final void tryConnect() {
        boolean enabled = PushConfig.pushEnabled;
        boolean initialized = PushConfig.initialized;
        boolean silent = NetworkUtil.isSilentTime(System.currentTimeMillis());
        boolean allowed = NetworkUtil.isEnabled();
        // All four conditions must hold. If any fails, nothing changes, and an existing connection
        // is not torn down.
        if (enabled && initialized && !silent && allowed) {
            setConnected(true);
        }
    }

    public final void disconnect() {
        // setConnected(false) runs first and clears the delay. The offline notice is sent only if
        // the client was online. The cache is closed in every case.
        setConnected(false);
        if (PushConfig.online) {
            PushConfig.online = false;
            PushMessenger.getInstance().notifyOffline();
        }
        PushLog.log(logTag + StringDecoder._se_v1("").intern());
        com.igexin.push.connection.ConnectionManager.getInstance().getCache().close();
    }
}
