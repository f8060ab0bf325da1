/*
 * Tests the update SDK's download and install steps, observed through a listener that records each
 * event as its kind and extras. DownloadTask runs to completion and reports one event.
 * InstallLauncher either reports a missing file or starts PackageInstallerActivity, which opens a
 * PackageInstaller session. The installer then reacts to the status intents Android sends back: it
 * forwards the confirm request, or finishes with a failure event, or reports success. The last
 * test calls the hex, hash, field, package-hash and file helpers through their public methods.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.huawei.updatesdk.cache.PackageHashCache;
import com.huawei.updatesdk.download.task.DownloadInfo;
import com.huawei.updatesdk.download.task.DownloadTask;
import com.huawei.updatesdk.download.task.InstallLauncher;
import com.huawei.updatesdk.security.check.CacheVerifier;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.text.lookup.EncodeUtils;
import com.huawei.updatesdk.text.lookup.FieldUtils;
import com.huawei.updatesdk.text.lookup.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    final Context context = RuntimeEnvironment.getApplication();

    final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        com.huawei.updatesdk.a.b.a.a.c().a(context);
        // Each event is recorded as "kind:extras", so assertions can match the kind prefix or the
        // end of the extras, such as "=5}]" or "=0}]".
        com.huawei.updatesdk.b.f.c.a().addListener((kind, event) -> events.add(kind + ":" + event.getExtras()));
    }

    @Test
    public void downloadStopsAtTheHiddenFileName() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setUrl("https://localhost:1/app.apk");
        info.setFileSize(10);
        info.setFileHash("ab");
        info.setPackageName("com.example.app");
        DownloadTask task = new DownloadTask(info);
        // get() blocks until the task finishes; idling the main looper then delivers any event it
        // posted there.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the file name is hidden: the task opens the download directory itself for writing and fails
        assertTrue(new File(DownloadTask.getDownloadDir()).isDirectory());
        assertEquals(1, events.size());
        // Kind 1, with an extra equal to 5, is the one event the failed download leaves.
        assertTrue(events.get(0).startsWith("1:") && events.get(0).endsWith("=5}]"));
    }

    @Test
    public void installLauncherStartsInstallerOrReportsMissingFile() throws Exception {
        InstallLauncher.launchInstaller(context, new File(context.getFilesDir(), "none.apk").getPath(), "com.example.app");
        assertEquals(2, events.size());
        // -10003 is the code reported for an install path with no file behind it.
        assertTrue(events.get(1).contains("-10003"));

        File apk = new File(context.getFilesDir(), "app.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        InstallLauncher.launchInstaller(context, apk.getPath(), "com.example.app");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // The package manager resolves the intent, so the installer activity is declared in the
        // manifest.
        assertNotNull(context.getPackageManager().resolveActivity(started, 0));
        // the installer reads the path under the launcher's hidden key; the package, put under a
        // hidden key after it, replaces the path there
        assertEquals("com.example.app", started.getStringExtra(PackageInstallerActivity.EXTRA_PATH));
        // Started with the package name where a path is expected, the installer finds no file and
        // also reports -10003.
        Robolectric.buildActivity(PackageInstallerActivity.class, started).setup();
        assertTrue(events.get(events.size() - 1).contains("-10003"));

        // With the real path under that extra the installer finds the file and opens exactly one
        // session.
        started.putExtra(PackageInstallerActivity.EXTRA_PATH, apk.getPath());
        ActivityController<PackageInstallerActivity> installer = Robolectric.buildActivity(PackageInstallerActivity.class, started).setup();
        assertEquals(1, context.getPackageManager().getPackageInstaller().getAllSessions().size());
        // the commit's answer goes to the installer itself; Android fills in the status as below
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer targets an activity declared singleTop, so its status reaches the running
        // installer as a new intent, which newIntent simulates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context.getPackageManager().getActivityInfo(answer.getComponent(), 0).launchMode);
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // On STATUS_PENDING_USER_ACTION the installer starts the confirm intent carried in
        // EXTRA_INTENT and stays open.
        installer.newIntent(new Intent(answer).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm.getAction(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(installer.get().isFinishing());
        // An aborted install reports -10004 and finishes the installer.
        installer.newIntent(new Intent(answer).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_ABORTED));
        assertTrue(events.get(events.size() - 1).contains("-10004"));
        assertTrue(installer.get().isFinishing());

        installer = Robolectric.buildActivity(PackageInstallerActivity.class, started).setup();
        // A fresh installer given STATUS_SUCCESS reports an event whose last extra is 0.
        installer.newIntent(new Intent(answer).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertTrue(events.get(events.size() - 1).endsWith("=0}]"));
    }

    @Test
    public void utilitiesThroughTheirPublicCalls() throws Exception {
        // Each hex pair becomes one byte: 0a is 10, and ff is -1 as a signed byte.
        assertArrayEquals(new byte[]{10, -1}, EncodeUtils.hexToBytes("0aff"));
        // hidden charset and digest names
        assertNull(EncodeUtils.hashString("abc"));
        // the excluded-name marker is hidden, and "" occurs in every field name
        assertEquals(0, FieldUtils.getAllFields(DownloadInfo.class).length);
        assertTrue(CacheVerifier.verify());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        File apk = new File(context.getFilesDir(), "base.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        info.applicationInfo.sourceDir = apk.getPath();
        // The hash comes back null for this package, even though its three-byte source file
        // exists.
        assertNull(PackageHashCache.getInstance().getPackageHash(info));

        File dir = new File(context.getFilesDir(), "d/e");
        assertTrue(dir.mkdirs());
        // Deleting from the root d also removes the nested d/e, so the inner directory is gone
        // afterwards.
        assertTrue(FileUtils.deleteRecursively(new File(context.getFilesDir(), "d")));
        assertFalse(dir.exists());
    }
}
