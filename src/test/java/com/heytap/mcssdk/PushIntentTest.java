/*
 * Tests how the push message SDK takes in messages and command results. An intent to
 * PushMessageService carries one Base64 value; after drain, the test checks that the decoded value
 * reached the data-message callback and that a receipt broadcast went out. setUp resets the
 * PushService singleton and installs callbacks that record every call. drain waits for the SDK's
 * executor before any assertion, since the work runs off the test thread. Other tests call
 * PushCallbackDispatcher and DataMessageHandler directly, and the last checks what creating the
 * service stores in shared preferences.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.dispatch.PushCallbackDispatcher;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushIntentTest {
    private Application app;
    /**
     * Filled by the data-message callback; JUnit builds a new test instance per method, so each
     * test starts with this list empty.
     */
    private final List<DataMessage> received = new ArrayList<>();
    /**
     * Each command callback is recorded as a short string, so a whole sequence can be checked with
     * one toString comparison.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushService service = PushService.getInstance();
        // The singleton keeps its register ID between tests, so it is cleared here;
        // commandResultReachesTheAppCallbacks then shows the dispatcher set it.
        service.setRegisterID(null);
        service.setDataMessageCallBack((ctx, msg) -> received.add(msg));
        service.setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister"); }
            public void onSetPushTime(int code, String r) { calls.add("pushTime"); }
            public void onGetPushStatus(int code, int s) { calls.add("pushStatus"); }
            public void onGetNotificationStatus(int code, int s) { calls.add("notificationStatus"); }
            public void onError(int code, String m) { calls.add("error"); }
        });
        service.setPushGetAppNotificationCallBack((code, status) -> calls.add("switch " + code + " " + status));
    }

    // Waits for the SDK's background thread.
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind work already submitted, so await returns once the
        // executor reaches it, or the test fails after five seconds.
        ThreadUtil.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    // An intent as the push app sends it: every extra name is hidden, so one extra carries every field.
    private void deliver(String value) throws InterruptedException {
        Intent intent = new Intent().putExtra("", value);
        // create followed by startCommand with start id 1 runs the service as a started service
        // receiving this intent.
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        drain();
    }

    private static String b64(String s) {
        // NO_WRAP keeps the encoding on one line with no trailing newline, so the extra holds
        // exactly the encoded characters.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void pushIntentDeliversTheDataMessageAndSendsAReceipt() throws Exception {
        deliver(b64("4103"));
        assertEquals(1, received.size());
        DataMessage msg = received.get(0);
        // One decoded value, 4103, turns up as the message type, the title and the notify ID
        // alike.
        assertEquals(4103, msg.getMessageType());
        assertEquals("4103", msg.getTitle());
        assertEquals(4103, msg.getNotifyID());
        assertEquals("dataExtra is no JSON object", 0, msg.getMsgCommand());
        // The receipt is the only broadcast, and its messageID extra carries the same value.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("4103", sent.get(0).getStringExtra("messageID"));
    }

    @Test
    public void pushIntentWithAValueThatIsNoBase64IsDropped() throws Exception {
        // "%" is outside the Base64 alphabet, so decoding fails and nothing is delivered, called
        // back or broadcast.
        deliver("%%%");
        assertTrue(received.isEmpty());
        assertTrue(calls.isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void commandResultReachesTheAppCallbacks() throws Exception {
        // through the intent the result code reads as the request id 4105, which no callback takes
        deliver(b64("4105"));
        assertTrue(calls.isEmpty());
        assertTrue(received.isEmpty());

        // The dispatcher is called directly with CommandMode objects, because the intent path
        // above produces no command result a callback takes.
        PushCallbackDispatcher dispatcher = new PushCallbackDispatcher();
        // Result code 12289 reaches onRegister, with error code 0 as the code and the message as
        // the ID; 12318 reaches the app-notification callback, with error code 3 as the code and a
        // status of 0.
        dispatcher.processMessage(app, command(12289, 0, "reg-1"), null);
        dispatcher.processMessage(app, command(12318, 3, "x"), null);
        drain();
        assertEquals("[register 0 reg-1, switch 3 0]", calls.toString());
        // The register path also stores the ID on the singleton, so it can be read back after the
        // callback.
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
    }

    /**
     * The result code selects which callback runs; the error code and message become that
     * callback's arguments.
     */
    private static CommandMode command(int result, int error, String message) {
        CommandMode mode = new CommandMode();
        mode.setResultCode(result);
        mode.setErrorCode(error);
        mode.setErrorMessage(message);
        return mode;
    }

    @Test
    public void cancelCommandReportsTheEventWithoutTheHiddenNotificationService() throws Exception {
        DataMessage msg = new DataMessage();
        // msgCommand 1 marks a cancel: the handler does not pass the message to the callback and
        // sends one broadcast whose action is the event ID.
        msg.setMsgCommand(1);
        msg.setEventId("cancel-event");
        msg.setMessageID("m1");
        new DataMessageHandler().processMessage(app, msg, (ctx, m) -> received.add(m));
        drain();
        assertTrue(received.isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("cancel-event", sent.get(0).getAction());
    }

    @Test
    public void sdkStartTriesTheDefaultChannelAndStoresTheFlag() throws Exception {
        // Creation alone, with no start intent, makes the SDK attempt the default channel and
        // store the result flag.
        Robolectric.buildService(PushMessageService.class).create();
        drain();
        // the service name is hidden: no manager, so no channel, and "not created" is stored
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getNotificationChannels().isEmpty());
        android.content.SharedPreferences prefs = app.getSharedPreferences("mcssdk_config", Context.MODE_PRIVATE);
        assertTrue(prefs.contains("hasDefaultChannelCreated"));
        // contains together with a default of true shows a stored false, not a missing key.
        assertFalse(prefs.getBoolean("hasDefaultChannelCreated", true));
        // The channel's name resource exists in the library's resources even though no channel was
        // made.
        assertEquals("System Default Channel", app.getString(com.pushsdk.R.string.system_default_channel));
    }
}
