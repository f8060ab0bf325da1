package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

/**
 * Activity tracker
 */
public class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();

    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        if (activityRef == null) {
            return null;
        }

        return activityRef.get();
    }

    /**
     * Register an activity.
     *
     * @param activity Activity to be registered.
     * @return true if the activity is registered; returns false otherwise.
     */
    public boolean register(Activity activity) {
        final String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    /**
     * Unregister an activity based on Activity.
     *
     * @param activity An activity.
     */
    public void unregister(Activity activity) {
        final String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        Activity currentActivity = getActivity();
        if (activity != null && activity.equals(currentActivity)) {
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            activityRef = null;
        }
    }
}
