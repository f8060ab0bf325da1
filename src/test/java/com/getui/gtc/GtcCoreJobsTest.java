/*
 * Robolectric tests of the SDK core: start-up and client id delivery, module config requests, the
 * dim value cache and its config loading, client id creation, server fallback during a config
 * fetch, event reporting, file download and the retry of encrypted requests. Several tests set the
 * static ClientIdManager.clientId. setUp saves its value and tearDown restores it, so one test's
 * id does not carry into the next. GtcCoreManager and DimManager are used through their shared
 * instances.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.core.GtcCoreManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.entity.RemoteConfig;
import com.getui.gtc.http.client.ConfigFetcher;
import com.getui.gtc.http.client.EncryptedRequester;
import com.getui.gtc.http.client.EventReporter;
import com.getui.gtc.http.client.FileDownloader;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.SdkIdCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GtcCoreJobsTest {
    private Application app;
    private String clientId;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GtcProvider.class);
        app = RuntimeEnvironment.getApplication();
        clientId = ClientIdManager.clientId;
    }

    // the client id the tests set is put back
    @After
    public void tearDown() {
        ClientIdManager.clientId = clientId;
    }

    /**
     * Records the id it is given and releases a latch, so a test can wait with a timeout for the
     * asynchronous answer. Failures are ignored, so a failure shows up only as the wait timing
     * out.
     */
    private static final class IdCallback extends GtcIdCallback.Stub {
        final CountDownLatch done = new CountDownLatch(1);
        String cid;

        public void onSuccess(String cid) {
            this.cid = cid;
            done.countDown();
        }

        public void onFailure(String message) {
        }
    }

    @Test
    public void sdkStartRegistersModulesAndGivesTheClientId() throws Exception {
        // a client id kept from an earlier run; a new one would be made through the hidden db name
        ClientIdManager.clientId = "cid-1";
        GtcCoreManager manager = GtcCoreManager.InstanceHolder.getInstance();
        // Initializes the push module with a stub registered under "1", which the asserts on the
        // module and stub maps check below.
        manager.initSdk(new SdkInfo.Builder().moduleName("push").version("1").appid("app").cid("cid-1").addStub("1", true).build());
        // the push SDK's id callback broadcasts the id and loads its module through GtcManager
        new SdkIdCallback(app, "cid.action", 7, "app").onSuccess("cid-1");
        IdCallback callback = new IdCallback();
        // getCid returns the id directly and also delivers it to the callback, which is awaited
        // for up to 5 seconds.
        assertEquals("cid-1", manager.getCid(callback));
        assertTrue(callback.done.await(5, TimeUnit.SECONDS));
        assertEquals("cid-1", callback.cid);
        assertTrue(manager.service.modules.containsKey("push"));
        // The "7" module comes from the SdkIdCallback created with 7, not from initSdk.
        assertTrue(manager.service.modules.containsKey("7"));
        assertTrue(manager.service.stubs.containsKey("1"));
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Broadcasts are checked in the order they were sent: the first carries the package name
        // as its action, and the second carries the action given to SdkIdCallback.
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("cid.action", sent.get(1).getAction());
    }

    @Test
    public void moduleConfigRequestsEndAtTheHiddenMethodBeforeReachingTheServer() throws Exception {
        ClientIdManager.clientId = "cid-1";
        // A loopback server socket on an ephemeral port, with a backlog of 50, is the target of
        // both config URLs. It never accepts while the requests run, so any connection made would
        // wait in the backlog.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/config/";
            GtcCoreManager manager = GtcCoreManager.InstanceHolder.getInstance();
            manager.initSdk(new SdkInfo.Builder().moduleName("moduleA").version("1").appid("app").psUrl(url + "a").build());
            manager.initSdk(new SdkInfo.Builder().moduleName("moduleB").version("2").appid("app").psUrl(url + "b").build());
            // the manager's thread answers this after both requests have ended
            IdCallback callback = new IdCallback();
            manager.getCid(callback);
            // Waiting on the callback makes sure both module requests have finished before their
            // results are checked.
            assertTrue(callback.done.await(5, TimeUnit.SECONDS));
            assertTrue(manager.service.modules.containsKey("moduleA") && manager.service.modules.containsKey("moduleB"));
            // the method "" is refused before any connection, as in the neighbours' requests: no config
            assertNull(ConfigApi.getConfigMap(app, "moduleA"));
            assertNull(ConfigApi.getConfigMap(app, "moduleB"));
            // A connection waiting in the backlog would be returned at once by accept, so timing
            // out after 1 ms shows that none arrived.
            server.setSoTimeout(1);
            try {
                server.accept();
                fail();
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    @Test
    public void dimValueComesFromMemoryWhileFreshAndAsReserve() {
        DimManager dim = DimManager.getInstance();
        dim.set("dim.key", "dim.key", "value");
        long setBy = System.currentTimeMillis();
        DimRequest.Builder request = new DimRequest.Builder().key("dim.key").storageCacheValidTime(60000L);
        // With a RAM validity of 60 s, the value set just before is returned at once.
        assertEquals("value", dim.get(request.ramCacheValidTime(60000L).build()));
        // setBy is taken after set, and the loop exits only once the clock passes setBy + 1. With
        // set at t and setBy at t, the value is therefore at least 2 ms old when the 1 ms validity
        // is checked.
        while (System.currentTimeMillis() <= setBy + 1) {
            Thread.yield();
        }
        // older in memory than 1 ms: no value, unless expired ones are taken for reserve
        assertNull(dim.get(request.ramCacheValidTime(1L).build()));
        // The request is built from the same builder with only the reserve flag turned on, and
        // this brings the expired value back.
        assertEquals("value", dim.get(request.useExpiredCacheForReserve(true).build()));
    }

    @Test
    public void dimConfigIsHandedToTheDimManager() {
        // every hidden key is "": the interval and count entries fail to parse, the values are set
        DimConfigLoader.applyConfig(Collections.singletonMap("", "value"));
        // The value applied through the loader can be read from the DimManager instance under the
        // same key.
        assertEquals("value", DimManager.getInstance().get(""));
    }

    @Test
    public void newClientIdStopsAtTheHiddenDatabaseName() {
        // Clearing the id makes init create a new one, which is expected to throw
        // StringIndexOutOfBoundsException.
        ClientIdManager.clientId = null;
        try {
            ClientIdManager.init();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void configFetchTriesEachServerAndEndsAtTheHiddenClientKey() {
        // Two built-in servers, a and b, are registered under one key, and the config server map
        // is rebuilt from them.
        ServerManager.addBuildInServerMap(Collections.singletonMap("", Arrays.asList("a", "b")));
        ServerManager.updateConfigServerMap();
        try {
            ConfigFetcher.fetchConfig("1");
            fail();
        } catch (Exception e) {
            // The fetch must fail with an IOException whose cause is an InvalidKeySpecException.
            assertTrue(e instanceof IOException && e.getCause() instanceof InvalidKeySpecException);
        }
        // After the fetch, the server returned for that key is b, the second in the list.
        assertEquals("b", ServerManager.getServer(""));
    }

    @Test
    public void eventReportAndDownloadEndInTheirHiddenNames() throws Exception {
        try {
            // reportEvent is expected to throw UnsupportedEncodingException.
            EventReporter.reportEvent("data", 3);
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
        RemoteConfig.ConfigEntry entry = new RemoteConfig.ConfigEntry();
        entry.index = 2;
        entry.code = "http://localhost/plugin";
        try {
            // The download of this entry is expected to end in a ProtocolException.
            FileDownloader.downloadFile(entry, new File(app.getFilesDir(), "plugin").getPath());
            fail();
        } catch (ProtocolException expected) {
            // the hidden method name ""
        }
    }

    @Test
    public void encryptedRequestRetriesAfterAFailure() throws Exception {
        // The static retry counter is reset before the request, so the count that follows belongs
        // to this request alone.
        EncryptedRequester.resetRetryCount();
        EncryptedRequester.sendEncryptedRequest("", "", null);
        // The counter is polled up to 50 times at 100 ms intervals, 5 s at most, until it leaves
        // 0; exactly one retry is then expected.
        for (int i = 0; i < 50 && EncryptedRequester.getRetryCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, EncryptedRequester.getRetryCount());
    }
}
