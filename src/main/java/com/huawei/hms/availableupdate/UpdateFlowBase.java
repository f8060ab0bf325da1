package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.utils.PackageManagerHelper;

import java.lang.ref.WeakReference;

/**
 * An update flow that a bridge activity drives: it gets the activity's life and finishes it with a result code.
 */
public abstract class UpdateFlowBase {
    public static final String EXTRA_UPDATE_BEAN = "update_bean";

    public static final String EXTRA_RESULT = "result";

    public static final String EXTRA_STEP = "step";

    public WeakReference<Activity> activityRef;

    public UpdateBean updateBean;

    public String appPackage;

    public int versionCode;

    public String message;

    public int step;

    public boolean useBridge;

    public UpdateFlowBase bridgeDelegate;

    public BaseDialog currentDialog;

    public abstract int getRequestCode();

    public abstract void onStateEntered(BaseDialog stepForm);

    public abstract void onStateExited(BaseDialog stepForm);

    public abstract void setNextStep(Class<? extends BaseDialog> clz);

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /** Takes the activity and the update that its intent carries. */
    public void onBridgeActivityCreate(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Intent intent = activity.getIntent();
        if (intent != null && intent.getSerializableExtra(EXTRA_UPDATE_BEAN) instanceof UpdateBean) {
            updateBean = (UpdateBean) intent.getSerializableExtra(EXTRA_UPDATE_BEAN);
            appPackage = updateBean.packageName;
            versionCode = updateBean.versionCode;
            message = updateBean.message;
        }
    }

    public void onBridgeActivityDestroy() {
        cancel();
        activityRef = null;
    }

    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Builds the shown dialog again for the new configuration. */
    public void onBridgeConfigurationChanged() {
        if (currentDialog != null) {
            setNextStep(currentDialog.getClass());
        }
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    /** Closes the shown dialog. */
    public void cancel() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /** Only the market flow is in this build, so no flow follows it. */
    public boolean hasNextFlow(boolean ignored) {
        return false;
    }

    public void startNextFlow(int result, int step) {
        finishWithResult(result, step);
    }

    /** Ends the bridge activity with the flow's result code and step. */
    public void finishWithResult(int result, int step) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        data.putExtra(EXTRA_STEP, step);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public boolean isPackageUpToDate(String packageName, int minVersion) {
        Activity activity = getActivity();
        if (activity == null || packageName == null) {
            return false;
        }
        int installed = new PackageManagerHelper(activity).getPackageVersionCode(packageName);
        return installed > 0 && installed >= minVersion;
    }
}
