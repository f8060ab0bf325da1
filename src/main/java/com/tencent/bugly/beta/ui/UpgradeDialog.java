package com.tencent.bugly.beta.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.proguard.ErrorLog;

import unnamed.app.R;

// The upgrade dialog; instance is the one on screen. Its button taps as the notification's button does; its label shows the
// download's status when the dialog opens and again after each tap of that button (BetaReceiver calls updateBtn).
public class UpgradeDialog extends DialogFragment {
    public static UpgradeDialog instance;

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Context context = getActivity();
        DownloadTask task = BetaNotifyManager.instance.task;
        return new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setPositiveButton(label(context, task == null ? 0 : task.getStatus()), null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
        // the dialog stays on screen when the button is tapped, so that the label can show the new status
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BetaNotifyManager.instance.action(1).send();
                } catch (PendingIntent.CanceledException ex) {
                    ErrorLog.log(ex);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (instance == this) {
            instance = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private static String label(Context context, int status) {
        return context.getResources().getStringArray(R.array.beta_upgrade_btn)[status];
    }

    public void updateBtn(final DownloadTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = (AlertDialog) getDialog();
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(label(dialog.getContext(), task.getStatus()));
                }
            }
        });
    }
}
