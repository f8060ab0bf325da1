/*
 * Drives the push SDK's message and status handlers with built intents and checks what reaches the
 * app: notifications in the shadow NotificationManager, report broadcasts, started activities and
 * services, stored settings, and the callbacks noted by AppReceiver. Helpers build the intents
 * (pushIntent, notificationIntent, statusIntent) and read the results back (reportedEvents,
 * notifications, SharedPrefs). Robolectric gives each test a fresh application, so broadcasts,
 * notifications and preferences start empty every time. Some work finishes off the main looper, so
 * those tests start a local HTTP server or poll with short sleeps instead of only idling the
 * looper.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.PowerManager;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.RegIdHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.payload.ChannelRule;
import com.meizu.cloud.pushsdk.handler.payload.PushPayload;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.platform.api.PushRequestFactory;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.BaseRequest;
import com.meizu.cloud.pushsdk.platform.request.PushSwitchRequest;
import com.meizu.cloud.pushsdk.platform.request.SubTagsRequest;
import com.meizu.cloud.pushsdk.util.PushSettings;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushMessageJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // The app's receiver, noting each callback.
    static class AppReceiver extends PushMessageReceiver {
        /**
         * A synchronized list, so callbacks appended from any thread land in order; each entry is
         * the callback's word plus one value, and tests compare these exact strings.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onNotificationShown(Context context, MzPushMessage message) {
            calls.add("shown " + message.getTitle());
        }

        @Override
        public void onNotificationClicked(Context context, MzPushMessage message) {
            calls.add("clicked " + message.getTitle());
        }

        @Override
        public void onReceiveIntent(Context context, Intent intent) {
            calls.add("intent");
        }

        @Override
        public void onThroughMessage(Context context, String message) {
            calls.add("through " + message);
        }

        @Override
        public void onThroughMessageWithReport(Context context, String message, String reportData) {
            // Only reportData is noted, not the message, which is why the pass-through test
            // expects "report =reg-1" rather than the text.
            calls.add("report " + reportData);
        }

        @Override
        public void onRegIdReceived(Context context, String regId) {
            calls.add("regId " + regId);
        }

        @Override
        public void onRegisterStatus(Context context, RegisterStatus status) {
            calls.add("register " + status.getPushId());
        }

        @Override
        public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
            calls.add("unregister " + status.isUnRegisterSuccess());
        }

        @Override
        public void onPushSwitchStatus(Context context, PushSwitchStatus status) {
            // The code is appended as it stands, so an empty code leaves "switch " with a trailing
            // space, as the status test expects.
            calls.add("switch " + status.getCode());
        }

        @Override
        public void onSubTagsStatus(Context context, SubTagsStatus status) {
            // The tags list prints through its toString, e.g. ["a","b"] becomes "[a, b]".
            calls.add("tags " + status.getTags());
        }

        @Override
        public void onSubAliasStatus(Context context, SubAliasStatus status) {
            calls.add("alias " + status.getAlias());
        }
    }

    /**
     * Walks every broadcast the app has sent so far, keeps the report action only, and renders
     * each as event plus task id, e.g. "arrival t1"; send order is kept, so tests can check that
     * arrival reports come before click reports.
     */
    private List<String> reportedEvents() {
        List<String> events = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (ReportUtil.ACTION_REPORT.equals(intent.getAction())) {
                events.add(intent.getStringExtra(ReportUtil.EXTRA_EVENT) + " " + intent.getStringExtra(ReportUtil.EXTRA_TASK_ID));
            }
        }
        return events;
    }

    /**
     * Returns every notification currently posted through the shadow manager, so counts cover all
     * handlers that ran in the test so far.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // Every hidden action and extra key is "": a push intent of that form.
    private static Intent pushIntent(String typeExtra) {
        return new Intent("").putExtra(typeExtra, "");
    }

    @Test
    public void notificationMessagesAreShownAndEachClickOpensTheAppThroughTheReceiver() throws Exception {
        // the push service's intents reach the receiver of the manifest, which other apps may call
        assertTrue(app.getPackageManager().getReceiverInfo(new ComponentName(app, PushMessageReceiver.class), 0).exported);
        // Each message carries the extra map {"k": id}; the click check later matches the launched
        // activity's "k" extra back to the notification title "Hello " + id.
        for (String id : List.of("t1", "t2")) {
            app.sendBroadcast(pushIntent(BaseHandler.EXTRA_MESSAGE_TYPE).setClass(app, PushMessageReceiver.class)
                .putExtra("", new MPushMessage(id, "Hello " + id, "World", 0, null, null, Collections.singletonMap("k", id))));
        }
        // Broadcasts are delivered on the main looper, so it must be idled before the
        // notifications and arrival reports can be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, notifications().size());
        assertEquals(List.of("arrival t1", "arrival t2"), reportedEvents());

        for (Notification notification : notifications()) {
            // Firing the notification's PendingIntent and idling lets the receiver handle the
            // click, start the app's activity and send the click report.
            notification.contentIntent.send();
            ShadowLooper.idleMainLooper();
            Intent launched = shadowOf(app).getNextStartedActivity();
            assertEquals(app.getPackageName(), launched.getComponent().getPackageName());
            // Ties each click to its own message: the title "Hello t1" must open an activity whose
            // "k" extra is "t1".
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE), "Hello " + launched.getStringExtra("k"));
        }
        assertEquals(List.of("arrival t1", "arrival t2", "click t1", "click t2"), reportedEvents());
    }

    private static Intent notificationIntent(String json) {
        // The task id "2000000000" is the default; the picture test overrides it with "1" and "2".
        return pushIntent(BaseHandler.EXTRA_OPERATION_TYPE).putExtra("", json).putExtra(BaseHandler.EXTRA_TASK_ID, "2000000000");
    }

    @Test
    public void notificationFilterLetsThroughOnlyMatchingMessages() {
        AppReceiver receiver = new AppReceiver();
        NotificationMessageHandler handler = new NotificationMessageHandler(app, receiver);
        // the rule's hidden keys are all "": one value is its expiry, task id, title and content
        String rule = "{\"\":2000000000}";
        // Both title and content contain the rule's value 2000000000, so the message passes the
        // filter and one notification is posted.
        assertTrue(handler.processIntent(notificationIntent(
            "{\"title\":\"a 2000000000\",\"content\":\"b 2000000000\",\"\":" + org.json.JSONObject.quote(rule) + "}")));
        assertEquals(1, notifications().size());
        // The title "other" lacks the value: the handler still claims the intent, returning true,
        // but the count stays at 1.
        assertTrue(handler.processIntent(notificationIntent(
            "{\"title\":\"other\",\"content\":\"b 2000000000\",\"\":" + org.json.JSONObject.quote(rule) + "}")));
        assertEquals(1, notifications().size());
        // with the notification switch off the message is not the handler's
        PushSettings.setNotificationMessageSwitch(app, app.getPackageName(), false);
        // Turning the switch off makes processIntent return false, and the receiver log still
        // holds only the first message's "shown" entry.
        assertFalse(handler.processIntent(notificationIntent("{\"title\":\"x\",\"content\":\"y\"}")));
        assertEquals(List.of("shown a 2000000000"), receiver.calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureMessageShowsItsPictureFromTheServerElseTitleAndContent() throws Exception {
        // NATIVE graphics mode gives real pixel data, so this 40×20 bitmap encodes to a genuine
        // PNG the SDK can decode back.
        Bitmap png = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Port 0 lets the system choose a free port; base reads the chosen one back from the
        // server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PushMessageReceiver receiver = new PushMessageReceiver();
            // a pure picture message, and an expandable picture one whose picture is not on the server
            receiver.onReceive(app, notificationIntent("{\"title\":\"p\",\"content\":\"c\",\"style\":"
                + "{\"baseStyle\":1,\"pictureUrl\":\"" + base + "/pic.png\"}}").putExtra(BaseHandler.EXTRA_TASK_ID, "1"));
            receiver.onReceive(app, notificationIntent("{\"title\":\"q\",\"content\":\"d\",\"style\":"
                + "{\"baseStyle\":0,\"innerStyle\":2,\"pictureUrl\":\"" + base + "/none.png\"}}").putExtra(BaseHandler.EXTRA_TASK_ID, "2"));
            // Picture downloads finish off the test thread, so this polls up to 200 × 50 ms, about
            // ten seconds, until both notifications are posted.
            for (int i = 0; i < 200 && notifications().size() < 2; i++) {
                Thread.sleep(50);
            }
        } finally {
            // Stopping in finally frees the port even if polling throws.
            server.stop(0);
        }
        // The two downloads complete independently, so notification order is not fixed; the
        // picture one is picked by its title "p".
        Notification shown = notifications().get(0).extras.getString(Notification.EXTRA_TITLE).equals("p")
            ? notifications().get(0) : notifications().get(1);
        Notification plain = shown == notifications().get(0) ? notifications().get(1) : notifications().get(0);
        // A width of 40 shows the PNG served by the local server became the notification's big
        // picture.
        assertEquals(40, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals("q", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("d", plain.extras.getString(Notification.EXTRA_TEXT));
        // The expandable message's picture is missing on the server, so it falls back to a plain
        // notification with title and text and no picture.
        assertNull(plain.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void relayedMessageIsReportedWithTheRelayHandlersContext() {
        // the relay handler gives the context the report is sent with
        MessageV3 message = MessageV3.parse(app.getPackageName(), app.getPackageName(), "dev", "t9", null, null,
            "{\"title\":\"r\",\"content\":\"c\"}", 0, null);
        // The parsed MessageV3 goes straight to the receiver; one notification and a single "relay
        // t9" report, carrying the message's task id, show it was both shown and reported.
        new PushMessageReceiver().onReceive(app, new Intent("").putExtra(BaseHandler.EXTRA_EXTRA_VALUE, "").putExtra("", message));
        assertEquals(List.of("relay t9"), reportedEvents());
        assertEquals(1, notifications().size());
    }

    @Test
    public void screenOffNotificationWaitsAndIsHandedToTheNotificationService() throws Exception {
        // With the screen off, the bright-remind message is held back, so no notification is
        // posted at first.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        NotificationMessageHandler handler = new NotificationMessageHandler(app, new AppReceiver());
        assertTrue(handler.processIntent(notificationIntent(
            "{\"title\":\"t\",\"content\":\"c\",\"brightRemind\":{\"isBrightRemind\":true}}")));
        assertEquals(0, notifications().size());
        // the hidden screen-on action is "": its broadcast sends the waiting intents on, one second apart
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        Intent started = null;
        // The waiting intents are sent on with a one-second spacing, so this polls up to 50 × 100
        // ms, about five seconds, for the started service.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void payloadParsesAndSurvivesAParcel() {
        // the hidden keys are all "": counter and extra config read the same object
        PushPayload payload = PushPayload.parse("{\"\":{\"\":0}}");
        // A total of 0 and the key "0" both come from the inner value 0, read once as the counter
        // and once as the extra config.
        assertEquals(0, payload.getCounter().getTotal());
        assertEquals("0", payload.getExtra().getKey());
        assertTrue(payload.getExtra().isEnabled());
        ChannelRule rule = new ChannelRule("{}", "{\"\":{\"\":7}}", "pkg", "event");
        Parcel parcel = Parcel.obtain();
        rule.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        ChannelRule copy = ChannelRule.CREATOR.createFromParcel(parcel);
        // The copy's total of 7 and its package and event fields show every field survived the
        // parcel round trip.
        assertEquals(7, copy.getAction().getCounter().getTotal());
        assertEquals("pkg", copy.getAction().getExtra().getPackageName());
        assertEquals("event", copy.getAction().getExtra().getExtra());
        // malformed JSON gives an empty payload
        assertEquals(0, PushPayload.parse("not json").getCounter().getTotal());
    }

    @Test
    public void passThroughMessageReachesTheAppAsItsIntent() {
        AppReceiver receiver = new AppReceiver();
        ThroughMessageHandler handler = new ThroughMessageHandler(app, receiver);
        // The handler claims the intent, and the app gets it through onReceiveIntent rather than
        // as a pass-through string.
        assertTrue(handler.processIntent(pushIntent(BaseHandler.EXTRA_MESSAGE_TYPE).putExtra("", "payload")));
        // the hidden action that marks a raw intent is "", as every matching intent's, so the app gets the intent
        assertEquals(List.of("intent"), receiver.calls);
        // a parsed message's report carries the stored registration id; its hidden keys are all "", so only that last value shows
        PushSettings.saveRegId(app, "reg-1", app.getPackageName());
        MessageV3 message = new MessageV3();
        message.setThroughMessage("hi");
        message.setDeviceId("dev");
        // The reg id saved just before is what shows up in the report entry, alongside the
        // "through hi" callback.
        handler.showThroughMessage(message, null);
        assertEquals(List.of("intent", "through hi", "report =reg-1"), receiver.calls);
        PushSettings.setThroughMessageSwitch(app, app.getPackageName(), false);
        // With the pass-through switch off, the same intent is no longer claimed.
        assertFalse(handler.processIntent(pushIntent(BaseHandler.EXTRA_MESSAGE_TYPE).putExtra("", "payload")));
    }

    private static Intent statusIntent(String json) {
        return pushIntent(BaseHandler.EXTRA_PUSH_TYPE).putExtra("", json);
    }

    @Test
    public void statusResultsReachTheAppAndAreStored() throws Exception {
        AppReceiver receiver = new AppReceiver();
        SharedPrefs prefs = new SharedPrefs();
        // A reg-id intent both stores the id in push_settings and notes "regId reg-1".
        assertTrue(new RegIdHandler(app, receiver).processIntent(new Intent("").putExtra("", "reg-1")));
        assertEquals("reg-1", prefs.get("regId"));

        assertTrue(new RegisterStatusHandler(app, receiver).processIntent(
            statusIntent("{\"code\":\"200\",\"value\":{\"pushId\":\"p1\",\"expireTime\":60}}")));
        // A register status with code 200 stores its push id p1.
        assertEquals("p1", prefs.get("pushId"));
        assertTrue(new UnRegisterStatusHandler(app, receiver).processIntent(
            statusIntent("{\"code\":\"200\",\"value\":{\"result\":true}}")));
        // A successful unregister clears the stored push id to an empty string rather than
        // removing it, so get returns "" and not null.
        assertEquals("", prefs.get("pushId"));
        // the success code is hidden, i.e. "": only then are switches and alias stored
        assertTrue(new SwitchStatusHandler(app, receiver).processIntent(
            statusIntent("{\"code\":\"\",\"value\":{\"barStatus\":false,\"throughStatus\":true}}")));
        // Storing barStatus false turns the notification switch off.
        assertFalse(PushSettings.isNotificationMessageSwitchOn(app, app.getPackageName()));
        assertTrue(new SubAliasStatusHandler(app, receiver).processIntent(
            statusIntent("{\"code\":\"\",\"value\":{\"alias\":\"me\"}}")));
        assertEquals("me", prefs.get("alias"));
        assertTrue(new SubTagsStatusHandler(app, receiver).processIntent(
            statusIntent("{\"code\":\"200\",\"value\":{\"tags\":[\"a\",\"b\"]}}")));
        assertEquals(List.of("regId reg-1", "register p1", "unregister true", "switch ", "alias me", "tags [a, b]"),
            receiver.calls);
    }

    @Test
    public void statusIntentWithoutAStatusIsTakenAndDeliversNothing() {
        AppReceiver receiver = new AppReceiver();
        for (BaseHandler handler : List.of(new RegisterStatusHandler(app, receiver), new UnRegisterStatusHandler(app, receiver),
            new SwitchStatusHandler(app, receiver), new SubAliasStatusHandler(app, receiver))) {
            // Each of the four handlers claims an intent of its push type even without a status
            // JSON, yet none calls the app, as the empty log below shows.
            assertTrue(handler.processIntent(pushIntent(BaseHandler.EXTRA_PUSH_TYPE)));
        }
        assertEquals(List.of(), receiver.calls);
    }

    @Test
    public void platformStatusesReachTheStatusHandlersThroughTheReceiver() {
        // a status from the push service, as JSON in the first commit's form, is stored and reaches the app
        AppReceiver receiver = new AppReceiver();
        // onReceive routes the status JSON to the register handler, which stores p2 and notes
        // "register p2".
        receiver.onReceive(app, statusIntent("{\"code\":\"200\",\"value\":{\"pushId\":\"p2\",\"expireTime\":60}}"));
        assertEquals("p2", new SharedPrefs().get("pushId"));
        assertEquals(List.of("register p2"), receiver.calls);

        // a switch and a tag request broadcast their status objects to the manifest's receiver; every hidden
        // push type is "", so the first status handler of the chain, the register handler, claims both
        PushSwitchRequest switchRequest = new PushSwitchRequest(app, "id", "key", "p1", new PushRequestFactory(app), null);
        switchRequest.setMode(1);
        SubTagsRequest tagsRequest = new SubTagsRequest(app, "id", "key", "p1", new PushRequestFactory(app), null);
        for (BaseRequest request : List.<BaseRequest>of(switchRequest, tagsRequest)) {
            // process broadcasts the request's status to the manifest's receiver; idling the main
            // looper delivers it on the test thread.
            request.process();
            try {
                ShadowLooper.idleMainLooper();
                // Idling must throw: fail() marks a missing exception, and the caught one must
                // name RegisterStatus, the type the register handler casts to.
                fail();
            } catch (ClassCastException e) {
                assertTrue(e.getMessage().contains(RegisterStatus.class.getName()));
            }
        }
    }

    /**
     * Reads push_settings entries keyed by package name plus "." plus the field, e.g.
     * "<package>.pushId"; returns null when the entry was never written.
     */
    private class SharedPrefs {
        String get(String name) {
            return app.getSharedPreferences("push_settings", 0).getString(app.getPackageName() + "." + name, null);
        }
    }
}
