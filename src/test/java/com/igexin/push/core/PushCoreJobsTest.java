package com.igexin.push.core;

import static com.igexin.push.core.PushStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.config.ConfigFlags;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.handler.PushSession;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.handler.packet.ProtocolMessage;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.handler.packet.RegisterTask;
import com.igexin.push.server.PushServer;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushCoreJobsTest {
    private PushServer server;
    private Application app;
    private int heartbeat;
    private String appId;
    private String clientId;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        heartbeat = ConfigFlags.heartbeatSetting;
        appId = PushConfig.appId;
        clientId = PushConfig.clientId;
        // the server's heartbeat setting: 1 s
        ConfigFlags.heartbeatSetting = 1;
        PushConfig.appId = "app1";
        PushConfig.clientId = null;
        server = PushStart.start().answer(0, 0);
    }

    // the connection ends with each test: the writer would take other tests' packets; the settings are put back
    @After
    public void stop() throws Exception {
        PushStart.stop(server);
        ConfigFlags.heartbeatSetting = heartbeat;
        PushConfig.appId = appId;
        PushConfig.clientId = clientId;
    }

    private int count(int type) {
        int n = 0;
        for (ProtocolMessage m : server.received()) {
            n += m.type == type ? 1 : 0;
        }
        return n;
    }

    // the push messenger's broadcasts to the app
    private int broadcasts() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += "app1".equals(intent.getAction()) && app.getPackageName().equals(intent.getPackage()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void serviceStartsConnectsLogsInAndGoesOnline() throws Exception {
        assertEquals(1, server.connections());
        // no client id yet: the register request went out and its answer (state 1) activated the client
        assertEquals(RegisterTask.TYPE, server.received().get(0).type);
        assertTrue(PushConfig.online);
        assertTrue(PushConfig.loggedIn);
        // the online broadcast reached the app (it is sent just after the state is set)
        assertTrue(waitFor(() -> broadcasts() >= 1));
        assertEquals(1, broadcasts());

        // the heartbeat goes out at the server's interval and its reply is taken
        PushSession session = PushSession.Holder.getInstance();
        long before = session.lastHeartbeat;
        assertTrue(waitFor(() -> count(0) > 0 && session.lastHeartbeat > before));
    }

    @Test
    public void pushedMessagesAreAckedAndHandedToTheApp() throws Exception {
        // the online broadcast, sent just after the state is set, is counted before the messages
        assertTrue(waitFor(() -> broadcasts() >= 1));
        int receipts = count(PushMessage.TYPE);
        int delivered = broadcasts();
        PushMessage message = new PushMessage();
        message.taskId = "task1";
        message.messageId = "msg1";
        // a frame of a type no packet has is dropped; the connection stays and the next message is taken
        server.push(50, new byte[]{1, 2});
        for (long seq = 42; seq <= 43; seq++) {
            message.sequenceId = seq;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(message.encode());
            // its content: the actions and the payload, under hidden keys both
            body.write("{\"\":[{\"\":\"\"}]}".getBytes(StandardCharsets.UTF_8));
            server.push(PushMessage.TYPE, body.toByteArray());
        }
        assertTrue(waitFor(() -> count(PushMessage.TYPE) == receipts + 2 && broadcasts() == delivered + 2));
        assertEquals(1, server.connections());
        // the receipt names the last sequence id; the ids are read with the hidden charset name and come out empty
        PushMessage receipt = new PushMessage();
        receipt.decode(server.received().get(server.received().size() - 1).payload);
        assertEquals(43L, receipt.sequenceId);
        // every extra of the app's broadcast has the hidden key: the last one put, the client id, is all it holds
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(1, last.getExtras().size());
    }

    @Test
    public void afterEachDropTheClientIsOfflineUntilItReconnectsAfterItsBackOff() throws Exception {
        // a client id from an earlier register: the login names it
        PushConfig.clientId = "cid1";
        String address = SDKUrlConfig.getConnectAddress();
        // a message from the server starts the back-off over: after the first drop the client connects at once
        server.push(PushMessage.TYPE, new PushMessage().encode());
        assertTrue(waitFor(() -> PushConfig.reconnectDelay == 0));
        server.reset();
        assertTrue(waitFor(() -> server.connections() == 2 && PushConfig.online && count(LoginPacket.TYPE) == 1));

        // the second drop, and the server is out of reach for a while: the client is offline, its tries fail
        // and the back-off grows; once the server is back the next try after the back-off reaches it
        try (ServerSocket closed = new ServerSocket(0)) {
            SDKUrlConfig.setIdcConfigUrl("tcp://127.0.0.1:" + closed.getLocalPort());
        }
        server.reset();
        assertTrue(waitFor(() -> !PushConfig.online && PushConfig.reconnectDelay > 1));
        SDKUrlConfig.setIdcConfigUrl(address);
        assertTrue(waitFor(() -> server.connections() == 3 && PushConfig.online && count(LoginPacket.TYPE) == 2));
        ProtocolMessage login = server.received().get(server.received().size() - 1);
        assertEquals("cid1", new String(login.payload, StandardCharsets.UTF_8));
    }
}
