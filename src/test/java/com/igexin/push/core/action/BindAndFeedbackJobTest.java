package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.net.socket.ConnectionManager;
import com.igexin.net.socket.Packet;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.core.handler.BindHandler;
import com.igexin.push.core.handler.FeedbackHandler;
import com.igexin.push.core.handler.UnbindHandler;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.handler.packet.DataCommand;
import com.igexin.push.protocol.packet.DataPacket;
import com.igexin.sdk.main.FeedbackImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Feedback of a message's action goes out as a data packet on the connection's queue and is kept until the
// server's receipt; the server's bind/unbind answers and the feedback receiver reach the app as broadcasts.
// Every JSON key is hidden (""), so a JSON holds one entry: the last value put under "".
@RunWith(RobolectricTestRunner.class)
public class BindAndFeedbackJobTest {

    private static List<DataPacket> queued() {
        List<DataPacket> packets = new ArrayList<>();
        for (Packet packet : ConnectionManager.getInstance().taskQueue) {
            packets.add((DataPacket) packet.body);
        }
        return packets;
    }

    @Test
    public void feedbackGoesOutOnTheConnectionAndAnswersReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushCore.holder.getInstance().initialize();
        PushConfig.appId = "app1";
        // logged in on a live connection
        PushConfig.online = true;
        PushConfig.networkAvailable = true;
        PushCore.holder.getInstance().pushController.connected = true;
        ConnectionManager.getInstance().taskQueue.clear();
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t1");
        task.setMessageId("m1");

        // without a client id no feedback is sent
        PushConfig.clientId = null;
        FeedbackImpl.getInstance().feedbackMessageAction(task, "30011", "ok");
        assertTrue(queued().isEmpty());

        PushConfig.clientId = "cid1";
        FeedbackImpl.getInstance().feedbackMessageAction(task, "30011", "ok");
        List<DataPacket> sent = queued();
        assertEquals(1, sent.size());
        assertEquals("cid1", sent.get(0).clientId);
        assertEquals(0x80, sent.get(0).command);
        String id = new JSONObject(String.valueOf(sent.get(0).content)).getString("");
        assertNotNull(MessageStore.getInstance().findById(Long.parseLong(id)));

        // the server's receipt names the message id: it is no longer kept for resending
        DataCommand receipt = new DataCommand();
        receipt.content = "{\"\":\"" + id + "\"}";
        PushCommandHandler.getInstance().onPushMessage(receipt);
        assertNull(MessageStore.getInstance().findById(Long.parseLong(id)));

        // a bind or unbind answer ({"":""}: the action key holds the action) is broadcast to the app; the
        // feedback answer needs a number under the same key and stops there
        JSONObject answer = new JSONObject("{\"\":\"\"}");
        // (the client id may have been announced to the app before)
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
        sent = queued();
        assertEquals(2, sent.size());
        assertEquals("cid1", sent.get(1).clientId);
    }
}
