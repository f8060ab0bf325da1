package com.igexin.net.socket;

import static com.igexin.push.core.PushStart.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.channel.SendCallback;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStart;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.server.PushServer;

import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushConnectionJobsTest {
    private PushServer server;
    private String address;

    @Before
    public void setUp() throws Exception {
        // the service connects to SDKUrlConfig's address and logs in; heartbeats are answered
        server = PushStart.start().answer(ConnectPacket.TYPE, ConnectPacket.TYPE);
        address = SDKUrlConfig.getConnectAddress();
    }

    @After
    public void tearDown() throws Exception {
        PushStart.stop(server);
    }

    @Test
    public void connectionReadsAndReconnectsAfterAReset() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // a pushed message is read and handed on
        PushMessage message = new PushMessage();
        message.sequenceId = 4242L;
        server.push(PushMessage.TYPE, message.encode());
        assertTrue(waitFor(() -> PushConfig.lastTimestamp == 4242L));

        // a reset tears the socket and its reader and writer down; the controller connects again
        Socket first = manager.socket;
        server.reset();
        assertTrue(waitFor(() -> server.connections() == 2 && PushConfig.online && first.isClosed()));
    }

    @Test
    public void replyWatchdogCompletesAnsweredPacketsAndRetriesWhenNoneComes() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // answered: the reply completes the packet that waits for it
        Packet answered = SchedulerHolder.getInstance().send(address, "cid", new ConnectPacket(), 10, new SendCallback());
        assertTrue(waitFor(() -> answered.finished && manager.pendingTasks.isEmpty()));
        assertFalse(answered.trigger.fired);
        assertTrue(manager.socket != null && !manager.socket.isClosed());

        // unanswered: the alarm that should wake the watchdog is inert (no AlarmManager under the hidden
        // service name), so the next packet read checks it; the overdue packet fires and the socket is torn down
        Packet waiting = SchedulerHolder.getInstance().send(address, "cid", new PushMessage(), 1, new SendCallback());
        assertTrue(waitFor(() -> manager.pendingTasks.contains(waiting)));
        Thread.sleep(1100);
        assertFalse(waiting.finished);
        Socket socket = manager.socket;
        server.push(ConnectPacket.TYPE, new byte[0]);
        assertTrue(waitFor(() -> waiting.trigger.fired && waiting.finished && socket.isClosed()));
    }
}
