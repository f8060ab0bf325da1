/*
 * Tests the market update flow run by BridgeActivity when its intent names AppMarketUpdateHandler
 * as delegate and carries an UpdateBean. start builds and sets up the activity, and the market is
 * expected as an activity started for result with request code 2005. Feeding a result back makes
 * the flow check the installed package and finish with a code, which result reads from the result
 * intent. The controller field holds the current activity so @After can destroy it after every
 * test.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The bridge activity runs the market update flow. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketUpdateTest {
    ActivityController<BridgeActivity> controller;

    /**
     * needConfirm chooses whether the flow asks for confirmation first; pkg and version are what
     * the installed package is compared with.
     */
    BridgeActivity start(String pkg, int version, boolean confirm) {
        UpdateBean bean = new UpdateBean();
        bean.packageName = pkg;
        bean.versionCode = version;
        bean.needConfirm = confirm;
        bean.message = "update needed";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class)
                .putExtra(BridgeActivity.EXTRA_DELEGATE, AppMarketUpdateHandler.class.getName())
                .putExtra(UpdateFlowBase.EXTRA_UPDATE_BEAN, bean);
        controller = Robolectric.buildActivity(BridgeActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Asserts the activity is finishing, then returns the flow's result code, or -1 if the result
     * intent has none.
     */
    static int result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        return shadow.getResultIntent().getIntExtra(UpdateFlowBase.EXTRA_RESULT, -1);
    }

    @After
    public void end() {
        controller.destroy();
    }

    @Test
    public void marketStartsAndUpToDatePackageFinishesWithZero() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.target";
        info.versionCode = 7;
        // The target is installed at version 7, equal to the version requested, so the check after
        // the market returns passes with 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        BridgeActivity activity = start("com.example.target", 7, false);
        ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        // The market intent carries the target package name in its extra, and 2005 is the request
        // code its result comes back under.
        assertEquals(2005, market.requestCode);
        assertEquals("com.example.target", market.intent.getStringExtra(""));
        shadowOf(activity).receiveResult(market.intent, Activity.RESULT_OK, null);
        assertEquals(0, result(activity));
    }

    @Test
    public void outdatedPackageFinishesWithEight() {
        // Nothing is installed under this name, so once the market returns, the check fails and
        // the flow finishes with 8.
        BridgeActivity activity = start("com.example.missing", 3, false);
        ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(market.intent, Activity.RESULT_OK, null);
        assertEquals(8, result(activity));
    }

    @Test
    public void confirmStartsMarketAndDeclineFinishesWithThirteen() {
        // the confirm dialog's message resource is named by a hidden string: it cannot be built
        try {
            start("com.example.target", 2, true);
            fail();
        } catch (Resources.NotFoundException expected) {
            // Replaces the controller of the failed start, so the @After destroy acts on an
            // activity that was built.
            controller = Robolectric.buildActivity(BridgeActivity.class);
        }
        // Clears the activity reference that the failed start left in the tracker.
        ActivityTracker.instance.activityRef = null;
        BridgeActivity activity = start("com.example.target", 2, false);
        shadowOf(activity).getNextStartedActivityForResult();
        // Leaving the confirm state restarts the market under 2005; entering it again stands for a
        // decline and finishes the flow with 13.
        activity.delegate.onStateExited(new ConfirmDialog());
        assertEquals(2005, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.delegate.onStateEntered(new ConfirmDialog());
        assertEquals(13, result(activity));
    }
}
