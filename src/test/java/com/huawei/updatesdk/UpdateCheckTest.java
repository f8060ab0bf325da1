/*
 * Exercises the update SDK's check path under Robolectric. One test runs an update check against
 * an unreachable URL and then with no active network, and expects a failure to reach the
 * registered result handler each time. Another expects the server-URL strategy to prefer a fresh
 * GRS cache entry and otherwise fall back to the address in application metadata. A third expects
 * the service verifier to resolve both installed market packages but verify none. Dispatcher
 * callback, request URL, verify config and service country are global. init saves them before each
 * test and restore puts them back afterwards.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.ResultListener;
import com.huawei.hms.framework.network.grs.params.GrsParams;
import com.huawei.updatesdk.b.e.ServerUrlStrategy;
import com.huawei.updatesdk.b.e.b;
import com.huawei.updatesdk.b.e.c;
import com.huawei.updatesdk.core.util.PackageUtils;
import com.huawei.updatesdk.core.verify.VerifyConfig;
import com.huawei.updatesdk.core.verify.VerifyConfigFactory;
import com.huawei.updatesdk.download.task.UpdateDispatcher;
import com.huawei.updatesdk.framework.task.exec.bean.NetRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.UpdateResultHandler;
import com.huawei.updatesdk.serverurl.StrategyRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ServiceVerifier;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The Robolectric application, shared by every test in the class for system services, the
     * package manager and the strategies' lookups.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * These four fields hold the global values found before each test, so that restore can write
     * them back after it.
     */
    private UpdateResultHandler callback;
    private String serverUrl;
    private VerifyConfig verifyConfig;
    private String serviceCountry;

    @Before
    public void init() {
        callback = UpdateDispatcher.getCallback();
        serverUrl = NetRequest.serverUrl;
        verifyConfig = VerifyConfigFactory.getConfig();
        serviceCountry = OtaUpdateConfig.getInstance().getServiceCountry();
        com.huawei.updatesdk.a.b.a.a.c().a(context);
        // The service country is cleared so that the strategy test starts with no country and sets
        // one only when it needs it.
        OtaUpdateConfig.getInstance().setServiceCountry(null);
    }

    // the settings the tests change are put back
    @After
    public void restore() {
        UpdateDispatcher.setCallback(callback);
        NetRequest.setServerUrl(serverUrl);
        VerifyConfigFactory.setConfig(verifyConfig);
        OtaUpdateConfig.getInstance().setServiceCountry(serviceCountry);
    }

    /**
     * Polls at most 500 times. Each pass sleeps 10 ms and then idles the main looper, so callbacks
     * posted to the main thread get delivered. The loop gives up after about five seconds. It
     * asserts an exact count: if a call expecting 2 finds 3 entries, it fails.
     */
    static void await(List<String> seen, int count) throws InterruptedException {
        for (int i = 0; i < 500 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seen.size());
    }

    @Test
    public void updateCheckEndsInCheckFailed() throws Exception {
        List<String> seen = new ArrayList<>();
        // Each outcome is recorded as a string, so both the order of callbacks and a failure's
        // message can be asserted.
        UpdateDispatcher.setCallback(new UpdateResultHandler() {
            @Override
            public void onUpdateAvailable(AppDetail detail) {
                seen.add("available");
            }

            @Override
            public void onNoResult(String message) {
                seen.add("none");
            }

            @Override
            public void onCheckFailed(String message) {
                seen.add("failed " + message);
            }
        });
        // Port 1 on localhost is set as the check URL, so no real server is contacted.
        NetRequest.setServerUrl("https://localhost:1/check");
        UpdateDispatcher.requestUpdateCheck(true);
        await(seen, 1);
        // the trust store asset's name is hidden, so each of the four tries fails before connecting
        assertTrue(seen.get(0), seen.get(0).startsWith("failed java.io.FileNotFoundException"));

        // Clearing the shadow's active network info makes the second check report NO_NETWORK
        // rather than attempt a connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        UpdateDispatcher.requestUpdateCheck(false);
        // The list keeps the first result, so waiting for 2 means waiting for one new callback.
        await(seen, 2);
        assertEquals("failed NO_NETWORK", seen.get(1));
    }

    @Test
    public void strategiesGiveGrsThenDefaultAddress() {
        // the verified strategy's key is hidden, and an empty key always gives a fresh asset strategy
        assertTrue(StrategyRegistry.getStrategy("") instanceof c);
        // A non-empty key gives back the same cached instance on every call, and an unknown key's
        // strategy yields an empty URL.
        assertTrue(StrategyRegistry.getStrategy("other") == StrategyRegistry.getStrategy("other"));
        assertEquals("", StrategyRegistry.getStrategy("other").getUrl(context));
        ServerUrlStrategy verified = new b();

        // The default address is written into the app's own package metadata through the shadow
        // package manager. With no country set, the strategy is expected to return this value.
        Bundle meta = new Bundle();
        meta.putString("", "https://default.example/check");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("https://default.example/check", verified.getUrl(context));

        // The GRS cache entry is keyed from a GrsBaseInfo with the same country as the config, so
        // the lookup under "DE" finds it. Its expiry is set one minute ahead, so the entry counts
        // as current.
        OtaUpdateConfig.getInstance().setServiceCountry("DE");
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        String key = ResultListener.key(info, context);
        GrsParams.getInstance(context).a().putString(key, "{\"\":{\"\":\"https://de.example/check\"}}");
        GrsParams.getInstance(context).a().putString(key + ResultListener.EXPIRY_SUFFIX, String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://de.example/check", verified.getUrl(context));
        // Emptying the cached entry while its expiry is still ahead is expected to send the
        // strategy back to the metadata address.
        GrsParams.getInstance(context).a().putString(key, "");
        assertEquals("https://default.example/check", verified.getUrl(context));
    }

    @Test
    public void prepareUrlVerifiesInstalledMarkets() {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Each package gets a signature built from its name's bytes, plus an activity with an
        // intent filter for an empty action. This lets the empty-action intent below resolve both
        // packages.
        for (String pkg : Arrays.asList("com.example.market", "com.example.other")) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.signatures = new Signature[]{new Signature(pkg.getBytes())};
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.metaData = new Bundle();
            pm.installPackage(info);
            pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
            pm.addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), new IntentFilter(""));
        }
        // The fingerprint is computed with the same utility the SDK uses, and only the market
        // package is listed with it in the verify config.
        String fingerprint = PackageUtils.getPackageSignature(context, "com.example.market");
        VerifyConfigFactory.setConfig(new VerifyConfig("com.example.market", Collections.singletonList(fingerprint)));

        ServiceVerifier verifier = new ServiceVerifier(context);
        // Everything except the empty-action intent and the ACTIVITY component type is left empty,
        // null or zero, so the query depends only on the installed filters.
        verifier.configure("", null, null, null, null, Collections.emptyMap(), Collections.emptyMap(), 0,
            new ArrayList<>(), new ArrayList<>(), 0, null, null, new android.content.Intent(""),
            com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
        assertEquals(2, verifier.queryResolveInfos(context.getPackageManager()).size());
        // the certificate digest's name is hidden: no package passes, then the fallback query fails too
        assertEquals(0, verifier.findVerifiedPackages().size());
        // prepareUrl gets the market package, yet the strategy is expected to end with no country
        // code.
        ServerUrlStrategy strategy = new b();
        strategy.prepareUrl(Collections.singletonList("com.example.market"));
        assertNull(strategy.getCountryCode());
    }
}
