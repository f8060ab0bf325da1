/*
 * Applies a ComponentStateCommand to this app's own components. When the current process name
 * differs from the package name, it maps the service state and then the receiver state onto
 * PackageManager settings: 2 disables, 1 enables, 0 restores the manifest default, and any other
 * value leaves that component alone. Each branch finds the component by querying the app's own
 * package, takes the first match, and writes the setting only when it differs, with DONT_KILL_APP.
 * The static disableService and enableService repeat the service branches and report whether they
 * changed anything.
 */
package com.vivo.push.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BasePushMessage;
import com.vivo.push.BasePushTask;
import com.vivo.push.command.ComponentStateCommand;
import com.vivo.push.sdk.a;
import com.vivo.push.util.p;
import com.vivo.push.util.SystemUtils;

import java.util.List;

final class ComponentStateTask extends BasePushTask {
    public ComponentStateTask(BasePushMessage pushMessage) {
        super(pushMessage);
    }

    @Override // com.vivo.push.BasePushTask
    public final void process(BasePushMessage pushMessage) {
        // In the process named after the package the command is ignored; the settings are applied
        // only when the names differ, and a null process name also counts as different.
        String processName = SystemUtils.getProcessName(this.taskContext);
        if (this.taskContext.getPackageName().equals(processName)) {
            return;
        }
        // The cast throws ClassCastException if any other message type reaches this task.
        ComponentStateCommand command = (ComponentStateCommand) pushMessage;
        int serviceState = command.getServiceState();
        int receiverState = command.getReceiverState();
        String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(serviceState).append(StringDecoder._se_v1("").intern()).append(receiverState).toString();
        String tag = StringDecoder._se_v1("").intern();
        p.d(tag, message);
        // Shared by both state-0 branches for the case where the component is already at its
        // default.
        String unchangedMessage = StringDecoder._se_v1("").intern();
        // Example: serviceState 2 with the service currently enabled writes DISABLED; if it is
        // already disabled only a log line is written.
        if (serviceState == 2) {
            Context context = this.taskContext;
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            // Disabled services are included in the query, so a service switched off earlier can
            // still be found and switched back on.
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            String serviceTag = StringDecoder._se_v1("").intern();
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                p.a(serviceTag, StringDecoder._se_v1("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                // Only the first resolved service is changed; the ComponentName ties its class
                // name to this app's package.
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    // DONT_KILL_APP keeps the app's process running while the setting changes.
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    p.d(serviceTag, StringDecoder._se_v1("").intern());
                } else {
                    p.d(serviceTag, StringDecoder._se_v1("").intern());
                }
            }
        } else if (serviceState == 1) {
            Context context = this.taskContext;
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            String serviceTag = StringDecoder._se_v1("").intern();
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                p.a(serviceTag, StringDecoder._se_v1("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                // Checking the current setting first skips a redundant write and lets the log tell
                // a change from no change.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    p.d(serviceTag, StringDecoder._se_v1("").intern());
                } else {
                    p.d(serviceTag, StringDecoder._se_v1("").intern());
                }
            }
        } else if (serviceState == 0) {
            Context context = this.taskContext;
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                p.a(tag, StringDecoder._se_v1("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                // DEFAULT hands the decision back to the enabled flag declared in the manifest.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    p.d(tag, StringDecoder._se_v1("").intern());
                } else {
                    p.d(tag, unchangedMessage);
                }
            }
        }
        // The receiver part runs whatever happened to the service, including when no service was
        // found or the service state was outside 0 to 2.
        if (receiverState == 2) {
            Context context = this.taskContext;
            // findReceivers may return null or an empty list; either case is only logged.
            List<ResolveInfo> receivers = findReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                p.a(tag, StringDecoder._se_v1("").intern());
            } else {
                // Receivers resolve through activityInfo; again only the first match is used.
                String receiverName = receivers.get(0).activityInfo.name;
                String emptyNameMessage = StringDecoder._se_v1("").intern();
                // An empty receiver name is logged and the setting is left alone.
                if (TextUtils.isEmpty(receiverName)) {
                    p.d(tag, emptyNameMessage);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        p.d(tag, StringDecoder._se_v1("").intern());
                    } else {
                        p.d(tag, StringDecoder._se_v1("").intern());
                    }
                }
            }
            // a.a().b() runs for receiver state 2 even when no receiver was found or its name was
            // empty.
            a.a().b();
        } else if (receiverState == 1) {
            Context context = this.taskContext;
            List<ResolveInfo> receivers = findReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                p.a(tag, StringDecoder._se_v1("").intern());
            } else {
                String receiverName = receivers.get(0).activityInfo.name;
                String emptyNameMessage = StringDecoder._se_v1("").intern();
                if (TextUtils.isEmpty(receiverName)) {
                    p.d(tag, emptyNameMessage);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        p.d(tag, StringDecoder._se_v1("").intern());
                    } else {
                        p.d(tag, StringDecoder._se_v1("").intern());
                    }
                }
            }
        } else if (receiverState == 0) {
            Context context = this.taskContext;
            List<ResolveInfo> receivers = findReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                p.a(tag, StringDecoder._se_v1("").intern());
            } else {
                String receiverName = receivers.get(0).activityInfo.name;
                String emptyNameMessage = StringDecoder._se_v1("").intern();
                if (TextUtils.isEmpty(receiverName)) {
                    p.d(tag, emptyNameMessage);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        p.d(tag, StringDecoder._se_v1("").intern());
                    } else {
                        p.d(tag, unchangedMessage);
                    }
                }
            }
        }
    }

    /**
     * Queries this package's receivers for one action, then for a second; query errors are
     * swallowed, so the result can be null, empty or a list, and callers treat null and empty
     * alike.
     */
    private static List<ResolveInfo> findReceivers(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = null;
        try {
            // Disabled receivers are included so receiver state 1 can find and re-enable one.
            list = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
        } catch (Exception e) {
        }
        // Fall back to the second action when the first finds no receiver
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(StringDecoder._se_v1("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                list = context.getPackageManager().queryBroadcastReceivers(intent2, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Returns true only when it actually disabled the first matching service; no matching service
     * or one already disabled gives false.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
        String tag = StringDecoder._se_v1("").intern();
        // Example: when no service matches, it logs and returns false without reading or writing
        // any component setting.
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            p.a(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            p.d(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        p.d(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Mirror of disableService: true only when the setting was changed to ENABLED, false when no
     * service matched or it was already enabled.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
        String tag = StringDecoder._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            p.a(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            p.d(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        p.d(tag, StringDecoder._se_v1("").intern());
        return false;
    }
}
