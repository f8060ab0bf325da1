/*
 * Device and process checks for the push SDK: find a declared service that extends a given class,
 * detect an environment condition from a device-type string and shell output, set a launcher badge
 * through a content provider call, test whether the caller runs in the main process, and test
 * strings for emptiness. Package info and the environment result are kept in static fields after
 * they are first computed, so later changes are not picked up within the process. Most failures
 * become null pairs, empty strings or false rather than exceptions.
 */
package com.igexin.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.relay.RemoteLogger;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class DeviceHelper {
    private static final String EMPTY_NAME = "";
    private static final String EMPTY_VALUE = "";
    /**
     * Loaded once with GET_SERVICES by findServiceSubclass and never refreshed.
     */
    private static PackageInfo cachedPackageInfo;
    /**
     * Null until isSpecialEnvironment computes it; volatile so other threads see the stored value,
     * though two threads may both compute it.
     */
    private static volatile Boolean cachedEnvironmentState;

    /**
     * Returns the first declared service whose class inherits from baseClass, paired with its
     * ServiceInfo, or a pair of nulls. A service whose class is baseClass itself is skipped.
     */
    public static Pair<ServiceInfo, Class> findServiceSubclass(Context context, Class baseClass) {
        ServiceInfo[] services;
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            if ((services = cachedPackageInfo.services) == null || services.length <= 0) {
                return Pair.create(null, null);
            }
            for (ServiceInfo serviceInfo : services) {
                try {
                    // A class that fails to load only skips this service, because the inner catch
                    // lets the scan continue.
                    Class<?> serviceClass = Class.forName(serviceInfo.name);
                    if (serviceClass != baseClass) {
                        // Walk at most five levels up the class hierarchy
                        Class<?> current = serviceClass;
                        int depth = 5;
                        boolean found = false;
                        while (true) {
                            // The depth check comes before the comparison, so ancestors one to
                            // four steps above the service class can match. For C extends B
                            // extends baseClass: C (depth 5), then B (4), then baseClass (3)
                            // matches.
                            if (current != null && depth > 0) {
                                if (current == baseClass) {
                                    found = true;
                                    break;
                                } else if (current.getSuperclass() != null) {
                                    current = current.getSuperclass();
                                    depth--;
                                    continue;
                                }
                            }
                            break;
                        }
                        if (found) {
                            return Pair.create(serviceInfo, serviceClass);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            return Pair.create(null, null);
        } catch (Throwable t) {
            RemoteLogger remoteLogger = RemoteLogger.getInstance();
            remoteLogger.log(StringDecoder._se_v1("").intern() + t.toString());
            return Pair.create(null, null);
        }
    }

    /**
     * Gives the class name of the first activity that resolves the package's launch intent, or ""
     * when none resolves or any call throws.
     */
    private static String getLauncherActivityName(Context context) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(launchIntentForPackage, 0);
            if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                return "";
            }
            ResolveInfo resolveInfo = queryIntentActivities.get(0);
            return resolveInfo.activityInfo.name;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Runs a StringDecoder prefix plus the command and returns only the first output line. The
     * result is null when there is no output or an Exception occurs. Other Throwables are rethrown
     * after the reader is closed.
     */
    private static String runCommandLine(String command) {
        BufferedReader bufferedReader = null;
        String line;
        try {
            Process exec = Runtime.getRuntime().exec(StringDecoder._se_v1("").intern() + command);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            line = bufferedReader.readLine();
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
        try {
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return line;
    }

    /**
     * True when the device type matches a fixed name or either command prints a line. The result
     * is cached; a throw returns false and caches nothing.
     */
    public static boolean isSpecialEnvironment() {
        try {
            if (cachedEnvironmentState != null) {
                return cachedEnvironmentState.booleanValue();
            }
            String firstOutput = runCommandLine(StringDecoder._se_v1("").intern());
            String secondOutput = runCommandLine(StringDecoder._se_v1("").intern());
            String deviceType = PushConfig.deviceType;
            cachedEnvironmentState = Boolean.valueOf(StringDecoder._se_v1("").intern().equalsIgnoreCase(deviceType) || !TextUtils.isEmpty(firstOutput) || !TextUtils.isEmpty(secondOutput));
            return cachedEnvironmentState.booleanValue();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Acts only for two device types. The stored count defaults to 0; for example, with stored 3
     * and count 2, a non-absolute call saves and sends 5, and an absolute call sends 2.
     */
    public static synchronized boolean updateBadgeCount(int count, boolean absolute) {
        boolean updated;
        synchronized (DeviceHelper.class) {
            updated = false;
            try {
                if (PushConfig.appContext != null) {
                    String deviceType = PushConfig.deviceType;
                    if (StringDecoder._se_v1("").intern().equalsIgnoreCase(deviceType) || StringDecoder._se_v1("").intern().equalsIgnoreCase(deviceType)) {
                        int intValue = ((Integer) PreferenceManager.getInstance().get(StringDecoder._se_v1("").intern(), 0)).intValue();
                        // Without the absolute flag the count is added to the stored one
                        if (!absolute) {
                            count += intValue;
                        }
                        // The count is saved before the provider call, so if that call throws, the
                        // new count stays stored but false is returned.
                        PreferenceManager.getInstance().put(StringDecoder._se_v1("").intern(), Integer.valueOf(count));
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder._se_v1("").intern(), PushConfig.packageName);
                        bundle.putString(StringDecoder._se_v1("").intern(), getLauncherActivityName(PushConfig.appContext));
                        bundle.putInt(StringDecoder._se_v1("").intern(), count);
                        // The bundle carries the package name, the launcher activity and the count
                        // to a provider method, all named by StringDecoder strings.
                        PushConfig.appContext.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), null, bundle);
                        updated = true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return updated;
    }

    // the calling process is the app's main process, named after the package
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Finds this pid among the running processes and compares its name with the package name.
        // False when the manager or the list is unavailable, or when the pid is absent.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * True if any of the first values is null or empty. No arguments gives false; so does
     * anyEmpty("a","b","c","d","e",""), whose sixth value is never checked.
     */
    public static boolean anyEmpty(String... values) {
        // Only the first five values are checked
        for (int i = 0; i < 5 && i < values.length; i++) {
            String value = values[i];
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
