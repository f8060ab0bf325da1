package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.tencent.bugly.FileServer;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private Application app;

    // A task that only records what the receiver asks of it.
    static class RecordingTask extends DownloadTask {
        final List<String> calls = new ArrayList<>();
        int status;

        RecordingTask(int status) {
            super("http://127.0.0.1:1/a.apk", null, null);
            this.status = status;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void download() {
            calls.add("download");
        }

        @Override
        public void stop() {
            calls.add("stop");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BetaNotifyManager.instance = new BetaNotifyManager();
        BetaReceiver.netListeners.clear();
        UpgradeDialog.instance = null;
        setNetwork(true);
    }

    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // Delivers the broadcast and waits for the receiver's background work.
    private void send(Intent intent) throws InterruptedException {
        if (intent != null) {
            app.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            W.c().a(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    // Taps the download notification's button (1) or body (2).
    private void button(int which) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        (which == 1 ? n.actions[0].actionIntent : n.contentIntent).send();
        send(null);
    }

    @Test
    public void networkChangeStopsAndResumesTheRegisteredDownload() throws Exception {
        RecordingTask task = new RecordingTask(2);
        BetaNotifyManager.instance.a(app, task);
        BetaReceiver.addTask(task);
        setNetwork(false);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        assertEquals(0, BetaReceiver.netStatus);
        setNetwork(true);
        task.status = 3;
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        assertEquals(1, BetaReceiver.netStatus);
        assertEquals("[stop, download]", task.calls.toString());
    }

    @Test
    public void downloadButtonFetchesTheFileThenInstallsIt() throws Exception {
        byte[] apk = "not really an apk".getBytes();
        File scratch = new File(app.getCacheDir(), "served.apk");
        Files.write(scratch.toPath(), apk);
        FileServer server = new FileServer(apk, 60_000);
        try {
            File save = new File(app.getCacheDir(), "upgrade/x.apk");
            DownloadTask task = new DownloadTask(server.url("x.apk"), save, ca.a(scratch, "MD5").toLowerCase());
            BetaNotifyManager.instance.a(app, task);
            UpgradeDialog.instance = new UpgradeDialog();

            button(1);
            assertEquals(1, task.getStatus());
            assertArrayEquals(apk, Files.readAllBytes(save.toPath()));
            assertEquals("the button showed the running download", 2, UpgradeDialog.instance.btnStatus);
            assertTrue(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
            assertNull(shadowOf(app).getNextStartedActivity());

            button(1);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(save), install.getData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void finishedDownloadWhoseMd5DiffersIsNotInstalled() throws Exception {
        File save = new File(app.getCacheDir(), "y.apk");
        Files.write(save.toPath(), new byte[]{1, 2, 3});
        RecordingTask task = new RecordingTask(1) {
            @Override
            public File getSaveFile() {
                return save;
            }

            @Override
            public String getMD5() {
                return "00000000000000000000000000000000";
            }
        };
        BetaNotifyManager.instance.a(app, task);
        button(1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buttonOnARunningDownloadStopsIt() throws Exception {
        RecordingTask task = new RecordingTask(2);
        BetaNotifyManager.instance.a(app, task);
        BetaReceiver.addTask(task);
        button(1);
        assertEquals("[stop]", task.calls.toString());
        assertFalse(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
    }

    @Test
    public void showActionOpensTheUpgradeDialog() throws Exception {
        BetaNotifyManager.instance.a(app, new RecordingTask(0));
        button(2);
        assertSame(BetaNotifyManager.instance.fragment, UpgradeDialog.instance);
    }
}
