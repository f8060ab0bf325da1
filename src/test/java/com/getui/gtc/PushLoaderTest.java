package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.push.bridge.LoadCallback;
import com.getui.gtc.push.bridge.PushLoader;
import com.igexin.push.GtPushInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLoaderTest {
    public static class SdkService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class AppPushService extends SdkService {
    }

    private static final class Loaded implements LoadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        boolean loaded;

        public void onLoaded(boolean loaded) {
            this.loaded = loaded;
            done.countDown();
        }
    }

    @Test
    public void pushLoaderFindsTheDeclaredSubclassAndHandsOnTheNames() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo declared = new ServiceInfo();
        declared.name = AppPushService.class.getName();
        declared.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateService(declared);

        Pair<ServiceInfo, Class> found = PushLoader.findServiceInfo(app, SdkService.class);
        assertEquals(AppPushService.class, found.second);
        assertEquals(declared.name, found.first.name);
        assertNull(PushLoader.findServiceInfo(app, Activity.class).second);

        final Bundle[] handed = new Bundle[1];
        Loaded loaded = new Loaded();
        PushLoader loader = new PushLoader(loaded);
        loader.pushInterface = new GtPushInterface() {
            public boolean loadSdk(Bundle param) {
                handed[0] = param;
                return true;
            }
        };
        loader.sendToHandler("app-id", "app-key", "assist", declared.name, "report");
        assertTrue(loaded.done.await(5, TimeUnit.SECONDS));
        assertTrue(loaded.loaded);
        // the five hidden keys are all "": the last name stands
        assertEquals("report", handed[0].getString(""));

        Loaded failed = new Loaded();
        PushLoader broken = new PushLoader(failed);
        broken.pushInterface = new GtPushInterface() {
            public boolean loadSdk(Bundle param) {
                throw new IllegalStateException("not ready");
            }
        };
        broken.sendToHandler("app-id", "app-key", "assist", declared.name, "report");
        assertTrue(failed.done.await(5, TimeUnit.SECONDS));
        assertFalse(failed.loaded);
    }
}
