package com.tencent.bugly.beta.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.global.BetaState;

// Shows the upgrade UI.
public class UiManager {
    // The dialog that BetaActivity puts on screen.
    static UpgradeDialog dialog;

    // Puts the dialog on screen after the delay, in an activity of its own.
    public static void show(UpgradeDialog dialog, boolean a, boolean b, long delay) {
        if (dialog == null) {
            return;
        }
        UiManager.dialog = dialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BetaState.instance.context.startActivity(new Intent(BetaState.instance.context, BetaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, delay);
    }
}
