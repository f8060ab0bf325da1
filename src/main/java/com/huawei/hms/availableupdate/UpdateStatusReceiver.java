/*
 * Forwards update-status broadcasts to a Handler. Each of three recognised actions becomes a
 * message with code 101, 102 or 103 and the intent's extras as obj. Broadcasts with any other
 * action, or without extras, are dropped. The intent is wrapped in SafeIntent before its action
 * and extras are read.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.ui.SafeIntent;

public class UpdateStatusReceiver extends BroadcastReceiver {
    public Handler handler;

    /**
     * The handler is dereferenced in onReceive without a check, so it must not be null; messages
     * are delivered on the handler's Looper thread.
     */
    public UpdateStatusReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Intent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                Bundle extras = safeIntent.getExtras();
                if (extras == null) {
                    return;
                }
                Message message = new Message();
                // The handler tells the three actions apart only by these codes (101, 102, 103),
                // so they must match the codes it handles.
                message.what = 101;
                message.obj = extras;
                // The Bundle itself is passed as obj, so the handler reads the status values from
                // the extras directly.
                this.handler.sendMessage(message);
            } else if (H9f1e9d89._se_v1("").intern().equals(action)) {
                Bundle extras2 = safeIntent.getExtras();
                if (extras2 == null) {
                    return;
                }
                Message message2 = new Message();
                message2.what = 102;
                message2.obj = extras2;
                this.handler.sendMessage(message2);
            } else if (H9f1e9d89._se_v1("").intern().equals(action)) {
                Bundle extras3 = safeIntent.getExtras();
                if (extras3 == null) {
                    return;
                }
                Message message3 = new Message();
                message3.what = 103;
                message3.obj = extras3;
                this.handler.sendMessage(message3);
            }
        }
    }
}
