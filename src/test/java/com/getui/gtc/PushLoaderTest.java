/*
 * Checks that the push bridge loader finds an app's declared subclass of PushService and starts
 * the push service through it. A subclass is registered in the shadow package manager, and
 * PushLoader.findServiceInfo is checked to find it by supertype and to return a null class for a
 * type with no declared service. sendToHandler is then driven twice, once with a GtPushBridge set
 * on pushInterface and once without. The Loaded callback's latch lets the test wait for the
 * asynchronous onLoaded report before reading its flag, and the shadow application records which
 * service was started.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.util.Pair;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.push.bridge.LoadCallback;
import com.getui.gtc.push.bridge.PushLoader;
import com.igexin.push.GtPushBridge;
import com.igexin.sdk.PushService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLoaderTest {
    /**
     * Empty subclass registered as the app's declared service, so the lookup by supertype has a
     * concrete class to find.
     */
    public static class AppPushService extends PushService {
    }

    private static final class Loaded implements LoadCallback {
        /**
         * Counts down once when onLoaded runs, so await returns true only after the loader has
         * reported; the flag is read only after that await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean loaded;

        public void onLoaded(boolean loaded) {
            this.loaded = loaded;
            done.countDown();
        }
    }

    @Test
    public void pushLoaderHandsTheDeclaredSubclassToThePushSdkWhichStartsItsService() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo declared = new ServiceInfo();
        declared.name = AppPushService.class.getName();
        declared.packageName = app.getPackageName();
        // Only the shadow package manager learns of the service; without this call findServiceInfo
        // would find nothing extending PushService.
        shadowOf(app.getPackageManager()).addOrUpdateService(declared);

        Pair<ServiceInfo, Class> found = PushLoader.findServiceInfo(app, PushService.class);
        assertEquals(AppPushService.class, found.second);
        assertNull(PushLoader.findServiceInfo(app, Activity.class).second);

        Loaded loaded = new Loaded();
        PushLoader loader = new PushLoader(loaded);
        // Setting pushInterface is what lets the load succeed; the second loader below leaves it
        // unset and reports false.
        loader.pushInterface = new GtPushBridge(app);
        loader.sendToHandler("app-id", "app-key", "assist", found.first.name, "report");
        assertTrue(loaded.done.await(5, TimeUnit.SECONDS));
        assertTrue(loaded.loaded);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // the five hidden keys are all "": the last name stands
        assertEquals("report", started.getStringExtra(""));

        // a loader that the push SDK has not handed itself to reports a failed load
        Loaded failed = new Loaded();
        // Same arguments and no pushInterface: the callback still fires, so the await returns true
        // within five seconds and only the flag differs.
        new PushLoader(failed).sendToHandler("app-id", "app-key", "assist", found.first.name, "report");
        assertTrue(failed.done.await(5, TimeUnit.SECONDS));
        assertFalse(failed.loaded);
    }
}
