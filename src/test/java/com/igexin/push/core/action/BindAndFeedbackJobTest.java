package com.igexin.push.core.action;

import static com.igexin.push.core.PushStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStart;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.core.handler.BindHandler;
import com.igexin.push.core.handler.FeedbackHandler;
import com.igexin.push.core.handler.UnbindHandler;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.handler.packet.DataCommand;
import com.igexin.push.handler.packet.ProtocolMessage;
import com.igexin.push.server.PushServer;
import com.igexin.sdk.main.FeedbackImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Feedback of a message's action goes out on the connection as a data packet and is kept until the
// server's receipt; the server's bind/unbind answers and the feedback receiver reach the app as broadcasts.
// Every JSON key is hidden (""), so a JSON holds one entry: the last value put under "".
@RunWith(RobolectricTestRunner.class)
public class BindAndFeedbackJobTest {
    private PushServer server;
    private String appId;
    private String clientId;
    private String expectedProxy;
    private String proxyMark;

    // the data packets (type 26) the client sent to the server
    private List<String> sent() {
        List<String> packets = new ArrayList<>();
        for (ProtocolMessage message : server.received()) {
            if (message.type == DataCommand.TYPE) {
                packets.add(new String(message.payload, StandardCharsets.UTF_8));
            }
        }
        return packets;
    }

    @Before
    public void start() throws Exception {
        appId = PushConfig.appId;
        clientId = PushConfig.clientId;
        expectedProxy = PushConfig.expectedProxy;
        proxyMark = PushConfig.proxyMark;
        PushConfig.appId = "app1";
        PushConfig.clientId = null;
        server = PushStart.start();
    }

    // the settings are put back
    @After
    public void stop() throws Exception {
        PushStart.stop(server);
        PushConfig.appId = appId;
        PushConfig.clientId = clientId;
        PushConfig.expectedProxy = expectedProxy;
        PushConfig.proxyMark = proxyMark;
    }

    @Test
    public void feedbackGoesOutOnTheConnectionAndAnswersReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t1");
        task.setMessageId("m1");

        // without a client id no feedback is sent
        FeedbackImpl.getInstance().feedbackMessageAction(task, "30011", "ok");
        PushConfig.clientId = "cid1";
        FeedbackImpl.getInstance().feedbackMessageAction(task, "30011", "ok");
        assertTrue(waitFor(() -> sent().size() == 1));
        String id = new JSONObject(sent().get(0)).getString("");
        assertNotNull(MessageStore.getInstance().findById(Long.parseLong(id)));

        // the server's receipt names the message id: it is no longer kept for resending
        server.push(DataCommand.TYPE, ("{\"\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        assertTrue(waitFor(() -> MessageStore.getInstance().findById(Long.parseLong(id)) == null));

        // a bind or unbind answer ({"":""}: the action key holds the action) is broadcast to the app; the
        // feedback answer needs a number under the same key and stops there
        DataCommand receipt = new DataCommand();
        JSONObject answer = new JSONObject("{\"\":\"\"}");
        // (the online state has been announced to the app before)
        int before = shadowOf(app).getBroadcastIntents().size();
        new BindHandler().handle(receipt, answer);
        new UnbindHandler().handle(receipt, answer);
        new FeedbackHandler().handle(receipt, answer);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        broadcasts = broadcasts.subList(before, broadcasts.size());
        assertEquals(2, broadcasts.size());
        for (Intent broadcast : broadcasts) {
            assertEquals("app1", broadcast.getAction());
            assertEquals(app.getPackageName(), broadcast.getPackage());
            assertEquals("", broadcast.getStringExtra(""));
        }

        // the feedback receiver hands an intent for this package to the app and reports the action it names
        PushConfig.expectedProxy = app.getPackageName();
        PushConfig.proxyMark = "2";
        FeedbackReceiver.dispatchIntent(new Intent("feedback").putExtra("", app.getPackageName()));
        FeedbackReceiver.dispatchIntent(new Intent("feedback").putExtra("", "other.app"));
        assertEquals(before + 3, shadowOf(app).getBroadcastIntents().size());
        assertEquals("feedback", shadowOf(app).getBroadcastIntents().get(before + 2).getAction());
        assertTrue(waitFor(() -> sent().size() == 2));
    }
}
