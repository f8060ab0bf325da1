/*
 * Tests the push client's command handling end to end under Robolectric. receive packs a value
 * into an intent for CommandReceiver, drain runs the worker and the main looper until both are
 * idle, and sent reads back the service intents the client started as command=value strings.
 * Behaviour is steered through the push_client_config shared preferences (check_signature, debug,
 * blocked) and through ClientConfigManagerImpl's target package. dump reads the synced lists and
 * the request results from the log line that command 2009 writes when debug is on. Device keys,
 * the signed intent sender and component switching are checked on their failure paths.
 */
package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.vivo.push.a.PushIntentSender;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.click.HandlerFactory;
import com.vivo.push.click.PushHandler;
import com.vivo.push.command.ComponentStateCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.PayloadCommand;
import com.vivo.push.command.StoreValuesCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.TypedCommand;
import com.vivo.push.d.TaskFactory;
import com.vivo.push.crypto.AesKeyProvider;
import com.vivo.push.crypto.KeyStoreSigner;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.CommandReceiver;
import com.vivo.push.util.NotificationItemParser;
import com.vivo.push.util.PushValueReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// The push service is a stand-in package in Robolectric's package manager; what the app sends it
// is read back from the started services. Every hidden bundle key is "", so an incoming intent
// carries all of a command's fields as the one extra "".
@RunWith(RobolectricTestRunner.class)
public class PushIntentJobsTest {
    private static final String SERVICE = "test.push.service";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE;
        // Installing the package together with an ApplicationInfo makes package-manager lookups of
        // SERVICE find it.
        info.versionCode = 1400;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Async tasks run inline on the calling thread, so drain does not have to wait on a
        // separate async executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void signatureCheck(boolean on) {
        // Only some tests call this with false. The tests that never call it get refused messages,
        // as the two refusal tests show.
        app.getSharedPreferences("push_client_config", Context.MODE_PRIVATE).edit().putBoolean("check_signature", on).commit();
    }

    private void receive(int command, Object value) throws Exception {
        Intent intent = new Intent(app, CommandReceiver.class);
        // A PushMessage writes its own fields. Strings and longs go under the empty key, and any
        // other value is cast to a string list.
        if (value instanceof PushMessage) {
            ((PushMessage) value).toIntent(intent);
        } else if (value instanceof String) {
            intent.putExtra("", (String) value);
        } else if (value instanceof Long) {
            intent.putExtra("", (Long) value);
        } else {
            intent.putStringArrayListExtra("", (ArrayList<String>) value);
        }
        // The command number and sender package are written last, so putExtra overwrites any
        // same-key extra the value may have written.
        intent.putExtra(PushMessage.EXTRA_COMMAND, command);
        intent.putExtra(PushMessage.EXTRA_PACKAGE, SERVICE);
        app.sendBroadcast(intent);
        drain();
    }

    // Runs what the worker and the main thread have queued, until both are idle.
    private static void drain() throws Exception {
        // Four rounds, because work on one side can queue work on the other. Each round idles the
        // main looper and then waits for a marker task on TaskExecutor.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch latch = new CountDownLatch(1);
            TaskExecutor.execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The commands sent to the push service, with the one value that their bundle kept.
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(SERVICE, intent.getPackage());
            // Only the extra under the empty key is reported, so each entry reads command=value,
            // and a bundle without that key prints null.
            sent.add(intent.getIntExtra(PushMessage.EXTRA_COMMAND, -1) + "=" + intent.getExtras().get(""));
        }
        return sent;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushReceiver")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    // The synced lists and the request results as the client's debug dump (command 2009, debug on) logs them.
    private String dump() throws Exception {
        app.getSharedPreferences("push_client_config", Context.MODE_PRIVATE).edit().putBoolean("debug", true).commit();
        PushClientManager.getInstance().setContext(app);
        ShadowLog.clear();
        PushClientManager.getInstance().sendCommand(new TypedCommand(2009));
        drain();
        // Only the first PushClient log line is read, which is why ShadowLog is cleared just
        // before the dump command is sent.
        return ShadowLog.getLogsForTag("PushClient").get(0).msg;
    }

    // The synced lists of the dump.
    private String dumped() throws Exception {
        String dump = dump();
        // Cuts the line at ", requests" to keep just the lists part, while dump() returns the
        // whole line including the request results.
        return dump.substring(0, dump.indexOf(", requests"));
    }

    @Test
    public void notificationArrivalPostsItAcksAndReports() throws Exception {
        signatureCheck(false);
        // Command 4 carries notification JSON. With the check off it is posted, and its title
        // becomes the notification's content title.
        receive(4, "{\"title\":\"Hello\",\"content\":\"World\",\"skipType\":1}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shadowOf(shown.get(0)).getContentTitle().toString());
        // the ack carries msgId -1: the id was overwritten by the json under the same key
        assertEquals(Arrays.asList("2013=-1", "2012=6"), sent());
    }

    @Test
    public void notificationWithSignatureCheckOnIsRefused() throws Exception {
        receive(4, "{\"title\":\"Hello\"}");
        // Here the signature check is on: the message is still acked with 2013, but it is reported
        // with 1021 and no notification is posted.
        assertEquals(Arrays.asList("2013=-1", "2012=1021"), sent());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void passThroughMessageReachesTheCallback() throws Exception {
        signatureCheck(false);
        receive(3, "{\"content\":\"data-only\"}");
        // Command 3 posts no notification and passes the content to the callback, which logs it
        // under the PushReceiver tag.
        assertTrue(logged("message data-only"));
        assertEquals(Arrays.asList("2013=-1"), sent());
    }

    @Test
    public void clickFromTheServiceDoesNothingAsItsTokenIsTheJson() throws Exception {
        signatureCheck(false);
        receive(5, "{\"title\":\"Hello\",\"skipType\":3}");
        // A click delivered as command 5 sends nothing to the service and never reaches the
        // callback's click log.
        assertTrue(sent().isEmpty());
        assertFalse(logged("clicked Hello"));
        // the handler read the item and logs it with the failed own-package check
        ShadowLog.LogItem refused = ShadowLog.getLogsForTag("").get(0);
        assertEquals(Log.ERROR, refused.type);
        assertTrue(refused.msg.startsWith(UPSNotificationMessage.class.getName() + "@"));
        assertTrue(refused.msg.endsWith("false"));
    }

    @Test
    public void clickOpensTheIntentOfTheOwnPackageAndReports() throws Exception {
        PushClientManager.getInstance().setContext(app);
        // A target package must be set before anything is sent; sendCommandReachesThePushService
        // shows nothing leaves before that.
        ClientConfigManagerImpl.getInstance(app).setTargetPackage(SERVICE);
        // An intent URI naming an activity in the app's own package, which the handler starts for
        // this skipType 4 item.
        String uri = "intent:#Intent;component=" + app.getPackageName() + "/unnamed.MainActivity;end";
        NotificationCommand click = new NotificationCommand(app.getPackageName(), 7L,
                NotificationItemParser.fromJson("{\"title\":\"Hi\",\"skipType\":4,\"skipContent\":\"" + uri + "\"}"));
        // HandlerFactory turns the click command into a PushTask. The task gets a context and a
        // CommandReceiver as callback before it runs on TaskExecutor.
        PushTask task = HandlerFactory.create(click);
        task.setContext(app);
        ((PushHandler) task).setCallback(new CommandReceiver());
        TaskExecutor.execute(task);
        drain();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("unnamed.MainActivity", started.getComponent().getClassName());
        assertTrue(logged("clicked Hi"));
        assertEquals(Arrays.asList("2012=1030"), sent());
    }

    @Test
    public void repealCancelsTheShownNotification() throws Exception {
        signatureCheck(false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        // Command 20 with id 7 cancels notification 7 and reports 1031. A repeal for id 8, which
        // matches no shown notification, sends nothing.
        receive(20, 7L);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(Arrays.asList("2012=1031"), sent());
        receive(20, 8L);
        assertTrue(sent().isEmpty());
    }

    @Test
    public void repealWithSignatureCheckOnIsRefused() throws Exception {
        receive(20, 7L);
        assertEquals(Arrays.asList("2012=1021"), sent());
    }

    @Test
    public void listResultTakesEveryValueAsSingleUnderTheEmptyPrefixes() throws Exception {
        // The callback logs both values, but only a is kept in the second synced list when the
        // list arrives under HandlerFactory.LIST_RESULT.
        receive(HandlerFactory.LIST_RESULT, new ArrayList<>(Arrays.asList("a", "b")));
        assertTrue(logged("single result 0 [a, b] [a, b]"));
        assertEquals("lists [] [a]", dumped());
    }

    @Test
    public void sendCommandReachesThePushService() throws Exception {
        PushClientManager.getInstance().setContext(app);
        // Before the target package is set the command is dropped; afterwards the service receives
        // 2013 carrying the payload 5.
        PushClientManager.getInstance().sendCommand(new PayloadCommand("5"));
        drain();
        assertTrue(sent().isEmpty());
        ClientConfigManagerImpl.getInstance(app).setTargetPackage(SERVICE);
        PushClientManager.getInstance().sendCommand(new PayloadCommand("5"));
        drain();
        assertEquals(Arrays.asList("2013=5"), sent());
    }

    @Test
    public void blockedClientSendsTheHeartbeatInstead() throws Exception {
        PushClientManager.getInstance().clear();
        PushClientManager.getInstance().setContext(app);
        ClientConfigManagerImpl.getInstance(app).setTargetPackage(SERVICE);
        // With blocked set to true, the list command is replaced by command 2001, and its request
        // is recorded as 1004 under a null key.
        app.getSharedPreferences("push_client_config", Context.MODE_PRIVATE).edit().putBoolean("blocked", true).commit();
        PushClientManager.getInstance().sendCommand(new StringListCommand(true, "req", new ArrayList<>(Arrays.asList("t"))));
        drain();
        assertEquals(Arrays.asList("2001=null"), sent());
        assertEquals("lists [] [], requests {null=1004}", dump());
    }

    @Test
    public void deviceKeysFailOnTheHiddenKeyStoreType() {
        // Signing, the public-key read and verification all end with null or false, and none of
        // them throws.
        KeyStoreSigner signer = new KeyStoreSigner(app);
        assertNull(signer.sign("text"));
        assertNull(signer.getPublicKey());
        assertFalse(signer.verify(new byte[] {1}, null, new byte[] {2}));
        // the AES key: no key store of the hidden type, then no key generator of the hidden provider
        ShadowLog.clear();
        new AesKeyProvider();
        List<ShadowLog.LogItem> failures = ShadowLog.getLogsForTag("");
        // The first and last logged failures come from the key store step and the key generator
        // step, in that order.
        assertEquals(" not found", failures.get(0).msg);
        assertEquals("missing provider", failures.get(failures.size() - 1).msg);
    }

    @Test
    public void signedMessageGoesToThePackageWithAReceiver() {
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = SERVICE;
        receiver.activityInfo.name = "Receiver";
        // The receiver resolves only for the empty action restricted to SERVICE, and sendToPackage
        // queries exactly that.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("").setPackage(SERVICE), receiver);
        PushIntentSender.sendToPackage(app, new PayloadCommand("5"), SERVICE);
        Intent sent = shadowOf(app).getNextStartedService();
        // The started intent targets SERVICE with an empty class name.
        assertEquals(new ComponentName(SERVICE, ""), sent.getComponent());
        assertEquals(0x100000, sent.getFlags());
        assertEquals(2013, sent.getIntExtra(PushMessage.EXTRA_COMMAND, -1));
        // value, command fields, signature and public key all went under "": the null key is left
        assertTrue(sent.getExtras().containsKey(""));
        assertNull(sent.getExtras().get(""));
        // A package with no matching receiver gets no service intent at all.
        PushIntentSender.sendToPackage(app, new PayloadCommand("5"), "no.receiver");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void componentSwitchFindsNoComponentUnderTheHiddenActionsAndStopsTheClientInItsPushProcess() throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName receiver = new ComponentName(app, CommandReceiver.class);
        // x is placed in the second synced list, so the dump shows whether component switching
        // clears it.
        PushClientManager.getInstance().updateSingleItem("x");
        // in the main process the command does nothing
        receive(ComponentStateCommand.ID, new ComponentStateCommand(2, 2));
        assertEquals("lists [] [x]", dumped());
        // A running process named with the :push suffix and this pid makes the client find itself
        // in its push process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        receive(ComponentStateCommand.ID, new ComponentStateCommand(2, 1));
        assertEquals("lists [] [x]", dumped());
        // the service and the receiver are looked up by hidden actions: none is found, none switched
        receive(ComponentStateCommand.ID, new ComponentStateCommand(0, 2));
        // 0 is PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, meaning the receiver's state was
        // never changed.
        assertEquals(0, pm.getComponentEnabledSetting(receiver));
        assertEquals("lists [] []", dumped());
    }

    @Test
    public void configValuesAreStoredAndResetClearsTheClientConfig() throws Exception {
        // StoreValuesCommand's two values land in PushValueReader, and the sending package becomes
        // the client config's target.
        receive(StoreValuesCommand.ID, new StoreValuesCommand("v1", "v2"));
        // both values go under the hidden key "": the second stays
        assertEquals("v2", PushValueReader.of(app).get(""));
        assertEquals(SERVICE, ClientConfigManagerImpl.getInstance(app).getClientConfig().getTargetPackage());
        // RESET removes the stored client config, so getClientConfig returns null.
        receive(TaskFactory.RESET, "");
        assertNull(ClientConfigManagerImpl.getInstance(app).getClientConfig());
    }

    @Test
    public void listResultThroughTheObfuscatedHandlerKeepsTheWholeList() throws Exception {
        // The same list sent under TaskFactory.LIST_RESULT keeps both values in the second list,
        // unlike the HandlerFactory.LIST_RESULT case.
        receive(TaskFactory.LIST_RESULT, new ArrayList<>(Arrays.asList("a", "b")));
        assertTrue(logged("single result 0 [a, b] [a, b]"));
        assertEquals("lists [] [a, b]", dumped());
    }
}
