package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.net.task.Task;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.handler.PushSession;
import com.igexin.push.handler.packet.ProtocolMessage;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.scheduler.tasks.HeartbeatTask;
import com.igexin.push.server.PushServer;
import com.igexin.push.util.CryptoHelper;
import com.igexin.sdk.PushService;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushCoreJobsTest {
    // the core is one per process: the service starts it once against one stand-in
    private static PushServer server;

    private static PushServer start() throws Exception {
        if (server == null) {
            // as in a fresh process: no scheduler yet (other tests leave theirs with their handlers)
            Task.scheduler = null;
            PushConfig.initialized = false;
            // and no connection of theirs still being torn down, no reconnect pending
            Thread.sleep(500);
            assertTrue(waitFor(() -> PushCore.instance.handler.getLooper().getQueue().isIdle()
                    && com.igexin.net.socket.ConnectionManager.getInstance().isAllIdle()));
            PushCore.instance.pushController.connected = false;
            PushConfig.reconnectDelay = 0;
            server = new PushServer(60000).answer(0, 0);
            SDKUrlConfig.setIdcConfigUrl("tcp://127.0.0.1:" + server.port());
            Robolectric.buildService(PushService.class).create();
            assertTrue(waitFor(() -> server.connections() > 0));
            // the connection event was handed to the command handler; the reconnect after the start's
            // disconnection event stops at the key gate, shut under the hidden key
            assertTrue(waitFor(() -> StateManager.getInstance().state == StateManager.State.CANCEL_RECONNECT_DELAY));
            assertFalse(CryptoHelper.isInitialized());
            server.push(20, new byte[]{1});
            assertTrue(waitFor(() -> PushConfig.online));
        }
        return server;
    }

    // the connection ends with the tests: the writer would take other tests' packets
    @AfterClass
    public static void stop() throws Exception {
        PushCore.instance.stop();
        server.stop();
        waitFor(() -> !PushConfig.sdkRunning && com.igexin.net.socket.ConnectionManager.getInstance().isAllIdle());
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return done.call();
    }

    private static int count(int type) {
        int n = 0;
        for (ProtocolMessage m : server.received()) {
            n += m.type == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void serviceStartsTheCoreWhichConnectsAndLogsIn() throws Exception {
        start();
        assertTrue(PushConfig.initialized);
        assertEquals(1, server.connections());
        assertTrue(PushConfig.online);
        // the command handler reads the online state under its other name
        assertTrue(PushConfig.sdkRunning);
        assertTrue(PushConfig.loggedIn);
    }

    @Test
    public void heartbeatGoesOutItsReplyIsTakenAndAStateChangeIsHandled() throws Exception {
        start();
        PushSession session = PushSession.Holder.getInstance();
        long before = session.lastHeartbeat;
        int sent = count(0);
        // the service's start queued the heartbeat on the scheduler; here it runs now
        assertTrue(Task.scheduler.taskQueue.containsType(HeartbeatTask.class));
        HeartbeatTask.getInstance().execute();
        assertTrue(waitFor(() -> count(0) > sent));
        assertTrue(waitFor(() -> session.lastHeartbeat > before));

        PushConfig.isSynced = false;
        server.push(97, new byte[]{1});
        server.push(97, new byte[]{0});
        assertTrue(waitFor(() -> PushConfig.isSynced));
    }

    @Test
    public void pushedMessageIsStoredAndAnsweredABadOneDropped() throws Exception {
        start();
        int receipts = count(9);
        PushMessage message = new PushMessage();
        message.sequenceId = 42L;
        message.appId = "app";
        message.taskId = "task1";
        message.messageId = "msg1";
        // a frame of a type no packet has is dropped; the connection stays and the next message is taken
        server.push(50, new byte[]{1, 2});
        server.push(9, message.encode());
        message.sequenceId = 43L;
        server.push(9, message.encode());
        assertTrue(waitFor(() -> count(9) >= receipts + 2));
        assertEquals(1, server.connections());
        // the sequence id is stored; the ids are read with the hidden charset name, come out empty and are not kept
        assertEquals(43L, PushConfig.lastTimestamp);
        assertEquals(null, PushConfig.lastTaskId);
        PushMessage receipt = new PushMessage();
        receipt.decode(server.received().get(server.received().size() - 1).payload);
        assertEquals(43L, receipt.sequenceId);
    }
}
