package com.igexin.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.task.Task;
import com.igexin.push.channel.mode.SecondaryMode;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.channel.SendCallback;
import com.igexin.push.handler.packet.ClientPacket;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.server.PushServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushConnectionJobsTest {
    private PushServer server;
    private String address;

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new PushServer(20000).answer(LoginPacket.TYPE, ClientPacket.TYPE);
        address = "tcp://127.0.0.1:" + server.port();
        SDKUrlConfig.setIdcConfigUrl(address);
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.networkAvailable = true; // Robolectric's network is up
        // a scheduler of its own: other tests leave their handlers on theirs
        Task.scheduler = null;
        assertTrue(PushCore.instance.initialize());
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.resumeConnector();
        waitFor(() -> server.connections() == 1 && manager.writer != null);
    }

    @After
    public void tearDown() throws Exception {
        // the stopped server resets the connection: the client tears it down
        server.stop();
        ConnectionManager manager = ConnectionManager.getInstance();
        waitFor(() -> manager.socket == null && manager.connector == null);
    }

    @Test
    public void connectionSendsReadsAndReconnectsAfterAReset() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // a login goes out through the codec; the server's answer reaches the command handler
        PushConfig.loggedIn = false;
        SchedulerHolder.getInstance().send(address, "cid", new LoginPacket());
        waitFor(() -> PushConfig.loggedIn);
        assertEquals(LoginPacket.TYPE, server.received().get(0).type);

        // a pushed message is read and handed on too
        PushMessage message = new PushMessage();
        message.sequenceId = 4242L;
        server.push(PushMessage.TYPE, message.encode());
        waitFor(() -> PushConfig.lastTimestamp == 4242L);

        // a reset tears the socket and its reader and writer down; the controller is then asked to connect again
        java.net.Socket first = manager.socket;
        SchedulerHolder.getInstance().mode = null;
        server.reset();
        waitFor(() -> manager.socket == null && SchedulerHolder.getInstance().mode instanceof SecondaryMode);
        assertTrue(first.isClosed());
        // the controller wants no connection (its start is gated by the crypto check): the socket layer connects when asked
        assertFalse(PushCore.instance.pushController.connected);
        assertEquals(1, server.connections());
        // a connect to a dead address fails and ends the same way, with the connector released
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            SDKUrlConfig.setIdcConfigUrl("tcp://127.0.0.1:" + closed.getLocalPort());
        }
        SchedulerHolder.getInstance().mode = null;
        manager.resumeConnector();
        waitFor(() -> manager.connector == null && SchedulerHolder.getInstance().mode instanceof SecondaryMode);
        SDKUrlConfig.setIdcConfigUrl(address);
        manager.resumeConnector();
        waitFor(() -> server.connections() == 2 && manager.socket != null);
        assertNotSame(first, manager.socket);
    }

    @Test
    public void replyWatchdogCompletesAnsweredPacketsAndRetriesWhenNoneComes() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // answered: the reply completes the packet that waits for it
        Packet answered = SchedulerHolder.getInstance().send(address, "cid", new LoginPacket(), 10, new SendCallback());
        waitFor(() -> answered.finished && manager.pendingTasks.isEmpty());
        assertFalse(answered.trigger.fired);
        assertTrue(manager.socket != null && !manager.socket.isClosed());

        // unanswered: the alarm that should wake the watchdog is inert (no AlarmManager under the hidden
        // service name), so the next packet read checks it; the overdue packet fires and the socket is torn down
        PushMessage unanswered = new PushMessage();
        Packet waiting = SchedulerHolder.getInstance().send(address, "cid", unanswered, 1, new SendCallback());
        waitFor(() -> manager.pendingTasks.contains(waiting));
        Thread.sleep(1100);
        assertFalse(waiting.finished);
        java.net.Socket socket = manager.socket;
        server.push(ConnectPacket.TYPE, new byte[0]);
        waitFor(() -> waiting.trigger.fired && manager.socket == null);
        assertTrue(waiting.finished);
        assertTrue(socket.isClosed());
    }
}
