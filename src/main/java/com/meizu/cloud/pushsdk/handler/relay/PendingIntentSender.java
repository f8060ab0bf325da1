/*
 * Holds push-message intents until a broadcast with a fixed action arrives, then starts each of
 * them as a service. addPendingIntent queues intents, keeping one per upload package name, and the
 * receiver registered in the constructor drains the queue through sendAllPending. Each send is
 * scheduled on SerialExecutor after a one-second wait. Before sending, every intent except the
 * last queued one has its sound, lights and vibration turned off, so a burst of deferred messages
 * alerts only once.
 */
package com.meizu.cloud.pushsdk.handler.relay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* in some scenarios, need to postpone the push message display.
*/
public class PendingIntentSender {
    /**
     * Created lazily by addPendingIntent and emptied by sendAllPending, so it may still be null
     * when a broadcast arrives.
     */
    private List<Intent> pendingIntents;
    private Context context;
    private BroadcastReceiver receiver;

    public PendingIntentSender(Context context) {
        // The application context is used both for the receiver registration and for the later
        // startService calls.
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Sends every pending intent; only the last one keeps its sound, vibration and lights.
     */
    private void sendAllPending() {
        if (pendingIntents == null || pendingIntents.size() == 0) {
            return;
        }
        // The size is read before the loop because iterator.remove shrinks the list. With three
        // intents, indices 0 and 1 lose their effects and index 2 keeps them.
        int length = pendingIntents.size();
        int i = 0;
        Iterator<Intent> iterator = pendingIntents.iterator();
        while (iterator.hasNext()) {
            Intent intent = iterator.next();
            if (i != length - 1) {
                // disable all sound,vibrator and lights effect
                disableNotifyEffects(intent);
            }

            sendIntentDelayed(intent);
            // The intent leaves the queue as soon as it is scheduled, so a failed send is not
            // retried.
            iterator.remove();
            i++;
        }
    }

    private void sendIntentDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                String TAG = H9f1e9d89._se_v1("").intern();
                try {
                    // Each task waits 1000 ms before starting the service. Any exception is only
                    // logged, and that intent is lost.
                    Thread.sleep(1000);
                    DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + intent);
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(TAG, H9f1e9d89._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(H9f1e9d89._se_v1("").intern());
        // The receiver object is built only once per instance; the constructor is the caller here.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Broadcasts with any other action are ignored, and the comparison ignores
                    // case.
                    if (!H9f1e9d89._se_v1("").intern().equalsIgnoreCase(action)) {
                        return;
                    }
                    sendAllPending();
                }
            };
        }
        context.registerReceiver(receiver, filter);
    }

    private void disableNotifyEffects(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(H9f1e9d89._se_v1("").intern());
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Both settings must be present, otherwise the intent is sent with its effects unchanged.
        // getNotifyType is dereferenced without a null check.
        if (advanceSetting != null && advanceSettingEx != null) {
            advanceSettingEx.setSoundTitle(null);
            advanceSetting.getNotifyType().setSound(false);
            advanceSetting.getNotifyType().setLights(false);
            advanceSetting.getNotifyType().setVibrate(false);
        }

    }

    /**
     * Queues an intent to be sent later, replacing a queued one for the same package.
     */
    public void addPendingIntent(Intent intent, String packageName) {
        if (intent == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        if (pendingIntents != null) {
            for (Intent intent1 : pendingIntents) {
                MessageV3 messageV3 = intent1.getParcelableExtra(H9f1e9d89._se_v1("").intern());
                if (messageV3 != null && messageV3.getUploadDataPackageName() != null
                        && packageName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // Breaking right after the remove keeps the for-each iterator from throwing
                    // ConcurrentModificationException. Only the first match is replaced.
                    pendingIntents.remove(intent1);
                    break;
                }
            }

        } else {
            pendingIntents = new ArrayList<Intent>();
        }
        // Example: with queue [A for pkg x, B for pkg y], adding C for "X" drops A and yields [B,
        // C], so a replaced message moves to the end.
        pendingIntents.add(intent);
        String TAG = H9f1e9d89._se_v1("").intern();
        String message = H9f1e9d89._se_v1("").intern() + pendingIntents;
        DebugLogger.d(TAG, message);
    }
}
