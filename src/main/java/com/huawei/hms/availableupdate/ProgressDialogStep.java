/*
 * Shows a non-cancelable dialog with a progress bar and a percentage label for an update step. A
 * value stored with setProgress is applied when createDialog builds the views. After that,
 * updateProgress writes straight to the bar and the label, as long as the host activity is alive.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class ProgressDialogStep extends BaseDialog {

    /**
     * This is the value shown when the dialog is built; setProgress alone does not refresh views
     * that already exist.
     */
    public int progress = 0;

    /**
     * This field and messageView stay null until createDialog runs, and updateProgress leaves the
     * views alone until both are set.
     */
    public ProgressBar progressBar;

    public TextView messageView;

    public DialogInterface.OnKeyListener keyListener = new ProgressDialogStep.BackKeyListener();

    public void setProgress(int progressVal) {
        this.progress = progressVal;
    }

    public void updateProgress(int progressVal) {
        Activity activity = getActivity();
        // Updates are dropped once the host activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            HMSLog.w("",
                    H9f1e9d89._se_v1("").intern());
            return;
        }
        if (messageView != null && progressBar != null) {
            progressBar.setProgress(progressVal);
            NumberFormat percent = NumberFormat.getPercentInstance();
            // The value is read as a percentage: 45 becomes 0.45 and is shown as 45% in the
            // default locale's percent format.
            String progressMessage = percent.format(progressVal / 100.0F);
            messageView.setText(progressMessage);
        }
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeId());
        View layout = View.inflate(getActivity(),
                ResourceLoaderUtil.getLayoutId(H9f1e9d89._se_v1("").intern()),
                null);
        builder.setView(layout);
        // With cancelable off, the key listener below also consumes the first back press.
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);
        progressBar = layout.findViewById(ResourceLoaderUtil.getIdId(H9f1e9d89._se_v1("").intern()));
        messageView = layout.findViewById(ResourceLoaderUtil.getIdId(H9f1e9d89._se_v1("").intern()));
        // Pushes the stored progress into the new views so the dialog opens at the current value.
        updateProgress(progress);
        return builder.create();
    }

    /** Consumes the first back key press so the dialog cannot be dismissed. */
    public static class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Repeat events from a held back key, and all other keys, return false and get default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    }
}
