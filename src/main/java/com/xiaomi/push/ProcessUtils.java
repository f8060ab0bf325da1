/*
 * Tells whether the calling process is the app's main one by finding its pid among the running
 * processes and comparing that process's name with the package name.
 */
package com.xiaomi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

// Process checks.
public class ProcessUtils {
    // True in the app's main process (the one named after the package).
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the phone gives no process list, or this pid is not in it, the answer is false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if(processes != null) {
            for(ActivityManager.RunningAppProcessInfo info : processes) {
                if(info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
