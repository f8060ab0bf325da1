/*
 * Checks how the SDK recognises a vendor push service through the package manager. It covers
 * BrandDetector's device type, ServiceUtils caching the service's package and class names into
 * CoreGlobals, and BinderCompat reading a binder from a Bundle. installService registers one
 * resolvable service, so tests can compare answers before and after it exists. The tests write
 * CoreGlobals fields directly, and these static values persist between calls.
 */
package com.quaberel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectionTest {

    // Every intent action the code resolves is hidden, so the service answers the action "".
    private static void installService(Application app) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.vendor.service";
        info.serviceInfo.name = "com.vendor.service.Main";
        // Only the package and class names are set, and cacheServiceInfo is expected to copy
        // exactly these into CoreGlobals.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), info);
    }

    @Test
    public void deviceTypeIsSonyOnceTheServiceResolvesAndIsThenCached() {
        Application app = RuntimeEnvironment.getApplication();
        // getDeviceType takes no context argument, so the test sets CoreGlobals.appContext before
        // calling it.
        CoreGlobals.appContext = app;
        // Brand "robolectric" is not the hidden brand, and the hidden package resolves nothing.
        assertEquals(CoreConsts.Device.NONE.code, BrandDetector.getDeviceType());
        installService(app);
        assertEquals(CoreConsts.Device.SONY.code, BrandDetector.getDeviceType());
        // After the resolve info is removed the answer stays SONY, so a positive result is kept
        // rather than looked up again.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(""), "com.vendor.service");
        assertEquals(CoreConsts.Device.SONY.code, BrandDetector.getDeviceType());
    }

    @Test
    public void serviceInfoIsCachedAndAppLabelRead() {
        Application app = RuntimeEnvironment.getApplication();
        // The field is cleared first, so the null assertion shows that a failed lookup leaves it
        // unset.
        CoreGlobals.servicePackageName = null;
        assertFalse(ServiceUtils.cacheServiceInfo(app));
        assertNull(CoreGlobals.servicePackageName);
        installService(app);
        assertTrue(ServiceUtils.cacheServiceInfo(app));
        assertEquals("com.vendor.service", CoreGlobals.servicePackageName);
        assertEquals("com.vendor.service.Main", CoreGlobals.serviceClassName);
        assertEquals("App", ServiceUtils.getAppLabel(app));
    }

    @Test
    public void binderReaderFindsNoAccessorUnderTheHiddenName() {
        Bundle bundle = new Bundle();
        bundle.putBinder("binder", new Binder());
        // The Bundle really holds a binder under this key, so the null comes from the reader's
        // failed accessor lookup, not from a missing entry.
        assertNull(BinderCompat.BundleBinderReader.getBinder(bundle, "binder"));
    }
}
