/*
 * Loads a push SDK through the pushInterface field on a dedicated HandlerThread and reports
 * success or failure through LoadCallback. It also finds the first declared service of the app
 * whose class descends from a given class. The constructor starts the thread and its Handler.
 * sendToHandler then queues one message carrying five strings, which the handler passes to loadSdk
 * before stopping the thread.
 */
package com.getui.gtc.push.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.log.LogHelper;
import com.igexin.push.GtPushInterface;

public final class PushLoader {

    private static PackageInfo packageInfo;
    /**
     * Must be set before the queued message is handled. If it is null, the resulting exception is
     * caught and the callback gets false.
     */
    public GtPushInterface pushInterface;
    public Handler handler;

    public PushLoader(final LoadCallback callback) {

        HandlerThread thread = new HandlerThread(H9f1e9d89._se_v1("").intern());
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // A negative what reports failure without calling loadSdk; sendToHandler
                    // itself always sends 0.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onLoaded(false);
                        }
                        return;
                    }
                    Bundle param = msg.getData();
                    boolean result = pushInterface.loadSdk(param);
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                } catch (Exception e) {
                    LogHelper.logWarning(e);
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                }
                // Quitting the looper after the first message that reaches this line means later
                // messages to this handler are not processed.
                thread.quit();
            }
        };
    }

    public final void sendToHandler(String appId, String appKey, String assistName, String serviceClassName, String reportClassName) {
        Bundle param = new Bundle();
        param.putString(H9f1e9d89._se_v1("").intern(), appId);
        param.putString(H9f1e9d89._se_v1("").intern(), appKey);
        param.putString(H9f1e9d89._se_v1("").intern(), assistName);
        param.putString(H9f1e9d89._se_v1("").intern(), serviceClassName);
        param.putString(H9f1e9d89._se_v1("").intern(), reportClassName);
        Message msg = Message.obtain();
        msg.setData(param);
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    public static Pair<ServiceInfo, Class> findServiceInfo(Context context, Class superClass) {
        ServiceInfo subService;
        Class subClass;
        try {
            // The PackageInfo is cached in a static field on the first call, so later calls reuse
            // the service list read then, whatever context they pass.
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            if (packageInfo.services != null && packageInfo.services.length > 0) {
                for (ServiceInfo service : packageInfo.services) {
                    try {
                        // Services whose class cannot be loaded are skipped by the inner catch,
                        // and a service declared as exactly superClass is skipped too.
                        subClass = Class.forName(service.name);
                        if (subClass == superClass) {
                            continue;
                        }
                        // Walk up to five levels of superclasses looking for superClass
                        boolean isSubClass = false;
                        if (subClass != null && superClass != null) {
                            // The loop compares at most five classes: the service class and four
                            // ancestors. For S extends A extends B with superClass B, it checks S,
                            // then A, then matches B with level at 3.
                            int level = 5;
                            Class current = subClass;
                            while (true) {
                                if (level <= 0) {
                                    break;
                                }
                                if (current == superClass) {
                                    isSubClass = true;
                                    break;
                                }
                                if (current.getSuperclass() == null) {
                                    break;
                                }
                                current = current.getSuperclass();
                                level--;
                            }
                        }
                        if (isSubClass) {
                            subService = service;
                            return Pair.create(subService, subClass);
                        }
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.LoggerHolder.getInstance().logger.e(H9f1e9d89._se_v1("").intern(), e);
        }
        // Returned when no service matches or the package lookup fails, so callers must check both
        // elements for null.
        return Pair.create(null, null);
    }

}
