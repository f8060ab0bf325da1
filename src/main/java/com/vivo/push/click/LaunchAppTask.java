/*
 * Runs when a notification click asks to open the app. It scans up to 100 running tasks for one
 * whose top activity belongs to this package and restarts that activity. If no task matches, it
 * starts the package's launch intent instead. In both paths the click's parameter map is copied
 * into the intent as string extras through NotifyClickHandler's static helper. If neither target
 * is found, it only logs.
 */
package com.vivo.push.click;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.util.BaseLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Brings the app's running task to the front, or starts its launch activity.
final class LaunchAppTask implements Runnable {
    public final NotifyClickHandler handler;
    public final Context context;
    /**
     * Key/value pairs copied into the started intent as extras; a null map adds none.
     */
    public final Map params;

    @Override
    public final void run() {
        String tag = H9f1e9d89._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(H9f1e9d89._se_v1("").intern());
        try {
            // Any exception in this block is logged and drops to the launch-intent fallback below
            // instead of ending the task, for example a null system service or a refused task
            // query.
            List runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                Iterator it = runningTasks.iterator();
                while (it.hasNext()) {
                    ComponentName componentName = ((ActivityManager.RunningTaskInfo) it.next()).topActivity;
                    // The first task in list order whose top activity is in this package wins, and
                    // the method returns right after starting it.
                    if (componentName.getPackageName().equals(packageName)) {
                        StringBuilder stringBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
                        stringBuilder.append(componentName.getClassName());
                        BaseLogger.debug(tag, stringBuilder.toString());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // NEW_TASK is required to start an activity from a non-activity context;
                        // CLEAR_TOP finishes any activities stacked above an existing instance of
                        // that component.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        NotifyClickHandler.addExtras(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            BaseLogger.error(tag, H9f1e9d89._se_v1("").intern(), e);
        }
        // Reached when the task list was null, no task matched, or the scan threw.
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifyClickHandler.addExtras(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        // No launchable activity exists for the package, so nothing is started.
        BaseLogger.error(tag, H9f1e9d89._se_v1("").intern());
    }

    public LaunchAppTask(NotifyClickHandler notifyClickHandler, Context context, Map map) {
        this.handler = notifyClickHandler;
        this.context = context;
        this.params = map;
    }
}
