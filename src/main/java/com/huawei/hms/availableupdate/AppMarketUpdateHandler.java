/*
 * Drives an update through an app-market activity launched from the bridge activity. When the
 * bridge is created, the flow sets step 5. It then shows a ConfirmDialog if the update bean asks
 * for confirmation and a message exists; otherwise it launches the market at once. Leaving that
 * dialog also launches the market. The market's result comes back through onBridgeActivityResult,
 * which finishes with code 0 if the target package is up to date and 8 otherwise. A failed launch
 * finishes with 8, or passes 8 to the next flow if one exists.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUpdateHandler extends UpdateFlowBase {

    /** Pins the intent to a preferred package when several activities can handle it. */
    public final void selectMarketPackage(Intent intent) {
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && !list.isEmpty()) {
            List<String> pkgs = new ArrayList();
            pkgs.add(H9f1e9d89._se_v1("").intern());
            pkgs.add(H9f1e9d89._se_v1("").intern());
            pkgs.add(H9f1e9d89._se_v1("").intern());
            // A single match needs no pinning. With several matches, the first one in query order
            // whose package is in the preferred list wins; if none match, the intent is left
            // unpinned.
            if (list.size() == 1) {
                return;
            }
            for (ResolveInfo resolveInfo : list) {
                if (pkgs.contains(resolveInfo.activityInfo.packageName)) {
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    return;
                }
            }
        }
    }



    @Override
    public void onStateEntered(BaseDialog stepForm) {
        HMSLog.i(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern());
        // Only a ConfirmDialog entering this state ends the flow, with code 13 through
        // showUpdateDialog.
        if (stepForm instanceof ConfirmDialog) {
            showUpdateDialog();
        }
    }

    @Override
    public void setNextStep(Class<? extends BaseDialog> clz) {
        // Any current step is cancelled before the new one is created and shown.
        cancel();
        try {
            BaseDialog currentStepForm = clz.newInstance();
            // A non-empty message is replaced by a resource string for the confirm dialog, and the
            // field keeps that replacement.
            if (!TextUtils.isEmpty(message) && currentStepForm instanceof ConfirmDialog) {
                String confirmMsg = ResourceLoaderUtil.getString(H9f1e9d89._se_v1("").intern());
                message = confirmMsg;
                ((ConfirmDialog) currentStepForm).setMessage(confirmMsg);
            }
            currentStepForm.show(this);
            // currentDialog is set only after show succeeds; on a creation or show failure the
            // error is only logged and currentDialog is not updated.
            this.currentDialog = currentStepForm;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException ex) {
            String errorMessage = H9f1e9d89._se_v1("").intern() + ex.getMessage();
            HMSLog.e(H9f1e9d89._se_v1("").intern(), errorMessage);
        }
    }

    @Override
    public void onStateExited(BaseDialog stepForm) {
        HMSLog.i(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern());
        // Leaving the confirm dialog dismisses it and launches the market. The flow ends or hands
        // off here only when that launch fails.
        if (stepForm instanceof ConfirmDialog) {
            stepForm.dismiss();
            if (!startMarketActivity()) {
                if (!hasNextFlow(false)) {
                    finishWithResult(8, step);
                } else {
                    startNextFlow(8, step);
                }
            }
        }
    }

    /**
     * Returns true once a launch has been issued, and false when the activity is missing or
     * finishing, appPackage is empty, or no activity handles the intent. True does not mean the
     * update happened.
     */
    public final boolean startMarketActivity() {
        String tag = H9f1e9d89._se_v1("").intern();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(H9f1e9d89._se_v1("").intern());
            intent.putExtra(H9f1e9d89._se_v1("").intern(), appPackage);

            if (SystemUtils.isTVDevice()) {
                PackageManagerHelper pmh = new PackageManagerHelper(activity);
                int versionCode = pmh.getPackageVersionCode(H9f1e9d89._se_v1("").intern());
                HMSLog.i(tag, H9f1e9d89._se_v1("").intern() + versionCode);
                // On a TV where that package reports version code 1, the market starts in a new
                // task with no result requested, so onBridgeActivityResult never receives it.
                if (versionCode == 1) {
                    HMSLog.i(tag,
                            H9f1e9d89._se_v1("").intern());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selectMarketPackage(intent);
                    activity.startActivity(intent);
                    return true;
                }
            }

            HMSLog.i(tag, H9f1e9d89._se_v1("").intern());
            selectMarketPackage(intent);
            // Every other launch asks for a result under getRequestCode(), which
            // onBridgeActivityResult matches.
            activity.startActivityForResult(intent, getRequestCode());
            return true;
        } catch (ActivityNotFoundException e) {
            HMSLog.e(tag, H9f1e9d89._se_v1("").intern());
        }
        return false;
    }

    public void showUpdateDialog() {
        finishWithResult(13, step);
    }

    @Override
    public int getRequestCode() {
        // onBridgeActivityResult recognises the market's result only by this code.
        return 2005;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        // Without an update bean, nothing is launched and step is left unchanged.
        if (updateBean == null) {
            return;
        }
        // onBridgeActivityResult requires step 5 before it treats a result as the market's.
        step = 5;
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(message)) {
            setNextStep(ConfirmDialog.class);
        } else {
            if (!startMarketActivity()) {
                if (!hasNextFlow(false)) {
                    finishWithResult(8, step);
                } else {
                    startNextFlow(8, step);
                }
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // While a bridge delegate is in use, results go to it and this flow's own checks are
        // skipped.
        if (useBridge && bridgeDelegate != null) {
            return bridgeDelegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
        // The result code is ignored: success is judged only by isPackageUpToDate on appPackage
        // and versionCode. Returning true marks the result as consumed.
        if (step == 5 && requestCode == getRequestCode()) {
            if (isPackageUpToDate(appPackage, versionCode)) {
                finishWithResult(
                    0, step);
            } else {
                finishWithResult(8, step);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (useBridge && bridgeDelegate != null) {
            bridgeDelegate.onKeyUp(keyCode, event);
            return;
        }
        // Back finishes the bridge activity with RESULT_CANCELED unless it is already finishing;
        // other keys do nothing here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(H9f1e9d89._se_v1("").intern(),
                    H9f1e9d89._se_v1("").intern());
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.finish();
        }
    }
}
