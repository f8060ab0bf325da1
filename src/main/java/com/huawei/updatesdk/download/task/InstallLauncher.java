/*
 * Starts the built-in package installer screen for a downloaded file and reports progress and
 * failure codes to listeners through the event bus. launchInstaller first announces the start with
 * reportStatus, then checks the file, then opens PackageInstallerActivity with the path and
 * signature. Each failure path publishes a final status of 4 with its own error code instead of
 * throwing.
 */
package com.huawei.updatesdk.download.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.event.EventBus;
import com.huawei.updatesdk.framework.log.support.trace.impl.TraceLogger;
import com.huawei.updatesdk.task.intent.SafeIntent;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

/**
 * 启动安装类，仅执行安装操作
 */
public class InstallLauncher {
    /**
     * Puts progress and status into one Bundle under two keys, wraps the Intent in a SafeIntent
     * and hands it to the shared EventBus instance, so each report travels as a single intent.
     */
    public static void reportStatus(int progress, int status) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(H9f1e9d89._se_v1("").intern(), progress);
        bundle.putInt(H9f1e9d89._se_v1("").intern(), status);
        intent.putExtras(bundle);
        SafeIntent safeIntent = SafeIntent.wrap(intent);
        EventBus.getInstance().publishFailed(safeIntent);
    }

    /**
     * 启动内置安装界面，执行安装操作
     * @param context 上下文
     * @param filePath 安装包路径
     */
    public static void launchInstaller(Context context, String filePath, String sign) {
        // Status (3, 1) is sent before any check, so listeners see the start even when the file
        // turns out to be unusable.
        reportStatus(3, 1);

        File file = new File(filePath);
        // A missing path, a directory or a zero-length file all end here with status (4, -10003),
        // and no activity is started.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            TraceLogger.logInfo(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + filePath);
            reportStatus(4, -10003);
            return;
        }

        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(H9f1e9d89._se_v1("").intern(), filePath);
        intent.putExtra(H9f1e9d89._se_v1("").intern(), sign);
        // On Android, starting an activity from a non-Activity context such as an Application or
        // Service needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, and it is reported as (4, -10002); a
            // successful start sends no further status from here.
            reportStatus(4, -10002);
            TraceLogger.logError(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), e);
        }
    }
}
