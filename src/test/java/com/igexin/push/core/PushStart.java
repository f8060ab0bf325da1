package com.igexin.push.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.net.socket.ConnectionManager;
import com.igexin.net.task.Task;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.handler.packet.RegisterTask;
import com.igexin.push.server.PushServer;
import com.igexin.sdk.PushService;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

// Starts the push service as Android does, on Wi-Fi, against a push-server stand-in that answers the login (or the
// register request) with the activation, and stops it with the core's own stop.
public final class PushStart {

    private PushStart() {
    }

    public static PushServer start() throws Exception {
        // as in a fresh process: no scheduler and none of its tasks yet (earlier tests leave theirs with their
        // handlers), no connection of theirs still being torn down
        assertTrue(waitFor(() -> PushCore.instance.handler.getLooper().getQueue().isIdle()
                && idle() && !PushCore.instance.pushController.connected));
        Task.scheduler = null;
        PushConfig.initialized = false;
        PushConfig.heartbeatTaskAdded = false;
        PushConfig.reconnectTaskAdded = false;
        // the phone is on Wi-Fi, where the reconnect back-off grows from 1 ms (on the mobile network it is
        // 20 minutes, and the scheduler waits on the wall clock)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PushServer server = new PushServer(60000)
                .answer(RegisterTask.TYPE, LoginPacket.TYPE, (byte) 1)
                .answer(LoginPacket.TYPE, LoginPacket.TYPE, (byte) 1);
        SDKUrlConfig.setIdcConfigUrl("tcp://127.0.0.1:" + server.port());
        Robolectric.buildService(PushService.class).create();
        assertTrue(waitFor(() -> PushConfig.online));
        return server;
    }

    public static void stop(PushServer server) throws Exception {
        PushCore.instance.stop();
        server.stop();
        waitFor(() -> !PushConfig.online && idle());
    }

    // every part of the connection has ended; read only here: isAllIdle() also drops the parts, and from this thread
    // it would race with the connection's handler thread
    private static boolean idle() {
        ConnectionManager manager = ConnectionManager.getInstance();
        return (manager.connector == null || manager.connector.finished) && (manager.reader == null || manager.reader.finished)
                && (manager.writer == null || manager.writer.finished);
    }

    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return done.call();
    }
}
