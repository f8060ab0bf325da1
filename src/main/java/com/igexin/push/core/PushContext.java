package com.igexin.push.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.push.util.DeviceHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

// The application context that the SDK runs in, and the push service it runs as.
public final class PushContext {
    public static Context appContext;
    public static final Holder componentHolder = new Holder();
    private static final PushContext INSTANCE = new PushContext();

    // the push service class the app runs, once known
    public volatile Class serviceClass;

    public static class Holder {
        public static PushContext getInstance() {
            return INSTANCE;
        }

        public final PushContext get() {
            return INSTANCE;
        }
    }

    // the app's service of the SDK's package or a subclass of its push service, as its manifest declares it
    private static ServiceInfo findService(Context context) {
        try {
            String sdkPackage = PushManager.class.getPackage().getName();
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services != null) {
                for (ServiceInfo info : services) {
                    if (info.name != null && info.name.startsWith(sdkPackage)) {
                        return info;
                    }
                }
            }
            // else the app's own subclass of the SDK's push service
            return DeviceHelper.findServiceSubclass(context, PushService.class).first;
        } catch (Exception e) {
        }
        return null;
    }

    public final Class getServiceClass(Context context) {
        Class cls = serviceClass;
        if (cls == null && context != null) {
            ServiceInfo info = findService(context);
            if (info != null) {
                try {
                    cls = Class.forName(info.name);
                    serviceClass = cls;
                } catch (ClassNotFoundException e) {
                }
            }
        }
        return cls;
    }

    public final Class getEntry(Context context) {
        return getServiceClass(context);
    }

    // the process the push service runs in
    public static String getTag(Context context) {
        ServiceInfo info = context == null ? null : findService(context);
        return info == null || info.processName == null ? "" : info.processName;
    }

    public static String getContextInfo(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
