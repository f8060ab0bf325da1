package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * One dialog step of an update flow.
 */
public abstract class BaseDialog {
    public UpdateFlowBase flow;

    public AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public void show(UpdateFlowBase flow) {
        this.flow = flow;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public Activity getActivity() {
        return flow == null ? null : flow.getActivity();
    }

    /** The activity's own theme. */
    public int getDialogThemeId() {
        return 0;
    }

    public int getThemeId() {
        return getDialogThemeId();
    }

    /** The user accepted: the flow leaves this step. */
    public void onConfirm() {
        if (flow != null) {
            flow.onStateExited(this);
        }
    }

    /** The user declined: the flow handles the step's refusal. */
    public void onCancel() {
        if (flow != null) {
            flow.onStateEntered(this);
        }
    }
}
