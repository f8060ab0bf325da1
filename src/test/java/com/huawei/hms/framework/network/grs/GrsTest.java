/*
 * Tests the country-based server lookup. synGetGrsUrl answers from a cached JSON entry until its
 * expiry passes. Both request tasks fail before any connection is made. CountryResolver picks a
 * country from the base info in a fixed order. GrsResponse derives expiry and back-off times from
 * response headers. Cached results and their expiry are written through GrsParams under the key
 * from ResultListener.key, the expiry under the key plus EXPIRY_SUFFIX. A 503 answer lands in
 * ResponseCache under the info's parameter tag, and advancing the simulated clock makes that entry
 * stale.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.cache.ResultListener;
import com.huawei.hms.framework.network.grs.config.CountryResolver;
import com.huawei.hms.framework.network.grs.params.GrsParams;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.request.GrsJsonMerger;
import com.huawei.hms.framework.network.grs.request.GrsQueryTask;
import com.huawei.hms.framework.network.grs.request.GrsRequestTask;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GrsTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the three country fields are set; an empty or null field counts as missing to
     * CountryResolver.
     */
    static GrsBaseInfo info(String ser, String reg, String issue) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(ser);
        info.setRegCountry(reg);
        info.setIssueCountry(issue);
        return info;
    }

    static Map<String, List<String>> header(String value) {
        // header names are hidden strings: the response reads them under ""
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    @Test
    public void synGetGrsUrlAnswersFromFreshCacheElseQueriesServers() {
        GrsBaseInfo info = info("DE", null, null);
        GrsClient client = new GrsClient(context, info);
        // The key is derived from the info and the context, so a client built from the same info
        // reads the entry written here.
        String key = ResultListener.key(info, context);
        // The cached value maps each service name to keys and URLs; synGetGrsUrl("push", "root")
        // selects the push root.
        GrsParams.getInstance(context).a().putString(key, "{\"update\":{\"root\":\"https://de.example/u\"},\"push\":{\"root\":\"https://de.example/p\"}}");
        // Expiry is an absolute wall-clock time in milliseconds, stored as a string; one minute
        // ahead keeps the entry fresh.
        GrsParams.getInstance(context).a().putString(key + ResultListener.EXPIRY_SUFFIX, String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://de.example/p", client.synGetGrsUrl("push", "root"));

        // expired: the local config's asset names are hidden and the server list is empty, so no answer
        GrsParams.getInstance(context).a().putString(key + ResultListener.EXPIRY_SUFFIX, String.valueOf(System.currentTimeMillis() - 1));
        assertNull(client.synGetGrsUrl("push", "root"));
    }

    @Test
    public void requestTasksStopAtTheHiddenTrustStoreName() throws Exception {
        GrsRequestTask get = new GrsRequestTask("https://localhost:1/grs", 0, null, context, "push", info("DE", null, null), null);
        GrsRequestTask post = new GrsRequestTask("https://localhost:1/grs", 0, null, context, "push", info("DE", null, null), GrsParams.getInstance(context).c());
        // Both the GET task and the POST task fail the same way, the IOException arriving as the
        // cause of an AssertionError.
        for (GrsRequestTask task : new GrsRequestTask[]{get, post}) {
            try {
                task.getCallable().call();
                fail();
            } catch (AssertionError expected) {
                // SslHelper cannot open the trust store asset, whose name is hidden
                assertTrue(expected.getCause() instanceof java.io.IOException);
            }
        }
    }

    @Test
    public void countryComesFromSourcesInOrderThenGrs() {
        GrsParams params = GrsParams.getInstance(context);
        // the source keys are hidden: a blank key (trimmed to "") stands for each of them
        assertEquals("CN", CountryResolver.resolveCountry(context, params, " ", info("CN", "DE", "FR"), false));
        assertEquals("DE", CountryResolver.resolveCountry(context, params, " ", info("", "DE", "FR"), false));
        assertEquals("FR", CountryResolver.resolveCountry(context, params, " ", info(null, null, "FR"), false));
        // An empty key, unlike the blank one, yields null even though a service country is set.
        assertNull(CountryResolver.resolveCountry(context, params, "", info("CN", null, null), false));
        // no source: the GRS lookup runs and finds nothing
        assertEquals("", CountryResolver.resolveCountry(context, params, " ", info(null, null, null), true));
    }

    @Test
    public void responseExpiryAndBackOff() throws Exception {
        long now = System.currentTimeMillis();
        // max-age=600 is seconds, so the expected expiry is now plus 600000 ms. 2592001 seconds,
        // like a missing header, gives one day, 86400000 ms. The 2000 ms delta allows for time
        // passing during the test.
        GrsResponse ok = new GrsResponse(200, header("max-age=600"), new byte[0], 5);
        assertTrue(ok.isOk());
        assertEquals(now + 600000, Long.parseLong(ok.a()), 2000);
        assertEquals(now + 86400000L, Long.parseLong(new GrsResponse(200, header("max-age=2592001"), new byte[0], 5).a()), 2000);
        Map<String, List<String>> other = Collections.singletonMap("Server", Collections.singletonList("x"));
        assertEquals(now + 86400000L, Long.parseLong(new GrsResponse(200, other, new byte[0], 5).a()), 2000);

        // On 503 the header value 120 is read as seconds of back-off, 120000 ms.
        GrsResponse busy = new GrsResponse(503, header("120"), new byte[0], 5);
        assertTrue(busy.isServiceUnavailable());
        assertEquals(120000, busy.getLocalTimeOffset());
        GrsBaseInfo info = info("IT", null, null);
        // Storing the busy answer keeps the tag's entry fresh for the back-off window; 121 s, just
        // past 120, makes it stale.
        new GrsQueryTask(new ReportInfo(info, context), null).onResult(busy);
        String tag = info.getGrsParasTag(false, true, context);
        assertTrue(ResponseCache.getEntry(tag).isFresh());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(121));
        assertFalse(ResponseCache.getEntry(tag).isFresh());

        // Arrays under the same key are merged without duplicates: a, b and c, three values in
        // all.
        JSONArray merged = new JSONObject(GrsJsonMerger.mergeJson("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}")).getJSONArray("");
        assertEquals(3, merged.length());
    }
}
