/*
 * Reads the package path from the launching intent, streams the file into a new full-install
 * session and commits it with a pending intent that brings the result back to this same activity.
 * A failure before the commit abandons any session it created and reports failure. After the
 * commit, onNewIntent either opens the system confirmation screen or reports success or failure
 * and finishes. Each report goes through InstallLauncher with the first argument 4.
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.download.task.InstallLauncher;
import com.huawei.updatesdk.framework.log.support.trace.impl.TraceLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the downloaded package through a package installer session and reports the session's outcome.
 */
public class PackageInstallerActivity extends Activity {
    /**
     * Intent extra key under which the caller passes the package file's path.
     */
    public static final String EXTRA_PATH = H9f1e9d89._se_v1("").intern();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // An empty path, or one that is not a regular file, is reported as -10003 without creating
        // a session.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            InstallLauncher.reportStatus(4, -10003);
            finish();
            return;
        }
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        // -1 marks that no session exists yet, so the catch block abandons only a session that was
        // really created.
        int sessionId = -1;
        try {
            sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // The declared length lets the installer size the write for the whole file; the
                // copy then runs in 8 KB chunks.
                try (InputStream in = new FileInputStream(path); OutputStream out = session.openWrite("base.apk", 0, new File(path).length())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Forces the written bytes to storage before the session is committed.
                    session.fsync(out);
                }
                // the session answers to this activity (singleTop), in onNewIntent
                Intent result = new Intent(this, PackageInstallerActivity.class);
                // The session id doubles as the request code, so the pending intents of different
                // sessions stay distinct; the mutable flag lets the installer add its status
                // extras.
                session.commit(PendingIntent.getActivity(this, sessionId, result, PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
            // Returns without finish, so the activity stays alive to receive the outcome in
            // onNewIntent.
            return;
        } catch (IOException | RuntimeException e) {
            TraceLogger.logError("PackageInstallerActivity", "install failed", e);
            if (sessionId != -1) {
                installer.abandonSession(sessionId);
            }
            InstallLauncher.reportStatus(4, -10004);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result with no status extra counts as a failure.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // the user confirms the install on this screen; the outcome comes after
            startActivity((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
            return;
        }
        // Only STATUS_SUCCESS maps to 0; every other final status maps to -10004.
        InstallLauncher.reportStatus(4, status == PackageInstaller.STATUS_SUCCESS ? 0 : -10004);
        finish();
    }
}
