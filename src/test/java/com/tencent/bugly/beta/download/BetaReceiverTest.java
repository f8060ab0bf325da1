/*
 * Drives the upgrade download through its notification and the connectivity broadcast. A local
 * FileServer serves a 64 KiB APK, and taps on the notification's button or body go to
 * BetaReceiver. The tests check the DownloadTask's status codes as it starts, stops, resumes,
 * fails or hands the file to the installer; the assertions use 2 for running, 3 for stopped, 1 for
 * done and 5 for failed. setUp resets the static notify manager, the receiver's net-listener map
 * and the dialog singleton, because all of them outlive a single test. send and tap drain the main
 * looper and the background executor, so each assertion sees the receiver's work.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Button;

import com.tencent.bugly.FileServer;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.BackgroundExecutor;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private Application app;
    /**
     * Filled with 7s in setUp, so a whole download can be compared with it byte for byte.
     */
    private final byte[] apk = new byte[64 * 1024];
    private File save;
    private FileServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BetaNotifyManager.instance = new BetaNotifyManager();
        BetaReceiver.netListeners.clear();
        UpgradeDialog.instance = null;
        setNetwork(true);
        Arrays.fill(apk, (byte) 7);
        // The download target, which the tests read back to check the file is complete.
        save = new File(app.getCacheDir(), "upgrade/x.apk");
    }

    @After
    public void tearDown() {
        // Resets the VM policy to LAX because the install test turns on a policy that kills the
        // process on file-URI exposure, and that policy would otherwise carry into later tests.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        if (server != null) {
            server.stop();
        }
    }

    private static String md5(byte[] b) throws Exception {
        // Hex of the MD5 digest, zero-padded to 32 characters by %032x so a leading zero byte is
        // not dropped.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    // Serves the APK (slow: half of it, the rest once released) to a task whose notification is up.
    private DownloadTask serve(boolean slow, String md5) throws Exception {
        server = new FileServer(apk, slow, 60_000);
        DownloadTask task = new DownloadTask(server.url("x.apk"), save, md5);
        BetaNotifyManager.instance.showNotification(app, task);
        return task;
    }

    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the absence of any connection is presented to the code.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // Delivers the broadcast and waits for the receiver's background work.
    private void send(Intent intent) throws InterruptedException {
        if (intent != null) {
            app.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The marker task counts down only when the background executor reaches it, and the
        // assertion treats that as the receiver's earlier work being done.
        BackgroundExecutor.getInstance().execute(done::countDown);
        assertTrue("the receiver's thread is free", done.await(5, TimeUnit.SECONDS));
        // The looper is idled a second time because the background work may have posted results
        // back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the download notification's button (1) or body (2).
    private void tap(int which) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        (which == 1 ? n.actions[0].actionIntent : n.contentIntent).send();
        send(null);
    }

    // Waits for the running download to end and returns its status.
    private static int end(DownloadTask task) throws InterruptedException {
        // Polls every 10 ms for up to 500 rounds, about 5 seconds, while the status is 2. It then
        // returns the current status, so a download that never ends shows up as 2 in the
        // assertion.
        for (int i = 0; i < 500 && task.getStatus() == 2; i++) {
            Thread.sleep(10);
        }
        return task.getStatus();
    }

    @Test
    public void downloadButtonStartsStopsResumesThenInstalls() throws Exception {
        DownloadTask task = serve(true, md5(apk));
        tap(1);
        // awaitHalf confirms that the slow server has sent half the file and is holding back the
        // rest.
        assertTrue(server.awaitHalf());
        assertEquals(2, task.getStatus());
        // While the task runs, a network listener is registered under its URL, and stopping the
        // task must remove it.
        assertTrue(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));

        tap(1);
        assertEquals("a tap while it runs stops it", 3, task.getStatus());
        assertFalse(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
        // The server is released only after the stop, so the stop happened in the middle of the
        // transfer.
        server.release();

        tap(1);
        // The third tap resumes the download, which ends with status 1 and writes exactly the
        // served bytes.
        assertEquals(1, end(task));
        assertArrayEquals(apk, Files.readAllBytes(save.toPath()));
        // Finishing the download starts no installer by itself; only a later tap does that.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the file-URI check of an app that targets SDK 24 or later; Android runs it when the intent leaves the app, Robolectric does not
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        tap(1);
        Intent install = shadowOf(app).getNextStartedActivity();
        install.prepareToLeaveProcess(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI serves the downloaded bytes.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }

        // With the file deleted, the next tap must not start an installer.
        assertTrue(save.delete());
        tap(1);
        assertNull("no downloaded file, no installer", shadowOf(app).getNextStartedActivity());
    }

    // The task's fetch threads that are alive now.
    private static List<Thread> fetches() {
        // Keeps the threads that have any stack frame from DownloadTask or its nested classes,
        // matched by class-name prefix.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(DownloadTask.class.getName())))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Test
    public void downloadStoppedBeforeItsAnswerLeavesTheNextOnesFileWhole() throws Exception {
        DownloadTask task = serve(false, md5(apk));
        // holdFirst withholds the answer to the first request until answerFirst is called.
        server.holdFirst();
        tap(1);
        assertTrue(server.awaitHeld());
        tap(1);
        assertEquals(3, task.getStatus());
        // The third tap starts a new fetch that completes with status 1 while the first fetch is
        // still blocked.
        tap(1);
        assertEquals(1, end(task));
        List<Thread> fetches = fetches();
        assertFalse("the stopped fetch still waits for its answer", fetches.isEmpty());

        // The stopped fetch now receives its answer, and its thread must not overwrite or truncate
        // the file the newer fetch finished.
        server.answerFirst();
        for (Thread fetch : fetches) {
            // Each join waits at most 5 seconds, so any late write from the old fetch has happened
            // before the file is checked.
            fetch.join(5000);
        }
        assertArrayEquals(apk, Files.readAllBytes(save.toPath()));
        assertEquals(1, task.getStatus());
        tap(1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void networkLossStopsTheRunningDownloadAndItsReturnResumesIt() throws Exception {
        DownloadTask task = serve(true, md5(apk));
        tap(1);
        assertTrue(server.awaitHalf());

        // Losing the network while running sets netStatus to 0 and stops the task; the network's
        // return sets it to 1 and resumes the task to completion.
        setNetwork(false);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        assertEquals(0, BetaReceiver.netStatus);
        assertEquals(3, task.getStatus());
        server.release();

        setNetwork(true);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        assertEquals(1, BetaReceiver.netStatus);
        assertEquals(1, end(task));
        assertArrayEquals(apk, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void md5MismatchEndsFailedAndTheNextTapDownloadsAgain() throws Exception {
        // The expected MD5 belongs to other bytes, so the finished download fails the check with
        // status 5.
        DownloadTask task = serve(false, md5(new byte[]{1, 2, 3}));
        tap(1);
        assertEquals(5, end(task));
        // A one-byte file replaces the download, so the next tap's result shows whether the file
        // was fetched again.
        Files.write(save.toPath(), new byte[]{1});

        // the saved file's MD5 is read with a hidden algorithm name (null): it never matches
        tap(1);
        assertEquals(5, end(task));
        assertArrayEquals("fetched again", apk, Files.readAllBytes(save.toPath()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bodyTapShowsTheUpgradeDialogWhoseButtonTapsAndShowsTheNewStatus() throws Exception {
        DownloadTask task = serve(true, md5(apk));
        tap(2);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, BetaActivity.class), show.getComponent());
        // setup takes the activity through its lifecycle so that it shows the upgrade dialog.
        Robolectric.buildActivity(BetaActivity.class, show).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The notify manager's fragment and the dialog singleton are the same object, so both
        // refer to the same upgrade state.
        assertSame(BetaNotifyManager.instance.fragment, UpgradeDialog.instance);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download", button.getText().toString());

        // Clicking the positive button acts like a notification tap: the task runs with status 2
        // and the label changes to Pause while the dialog stays open.
        button.performClick();
        send(null);
        assertEquals(2, task.getStatus());
        assertEquals("Pause", button.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
