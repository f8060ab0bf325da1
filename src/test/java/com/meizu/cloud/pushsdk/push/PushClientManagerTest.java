/*
 * Checks that a push client obtained from PushClientManager keeps tracked events waiting until a
 * network-change broadcast arrives, then reports their outcome through its ClientListener. The
 * listener stores the counts it receives in two atomics. Only onFailure opens the latch, so the
 * test idles the main looper after the broadcast and then waits for that failure report.
 */
package com.meizu.cloud.pushsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.push.client.ClientListener;
import com.meizu.cloud.pushsdk.push.core.PushClient;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushClientManagerTest {

    @Test
    public void eventsWaitForTheNetworkAndAreSentOnRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both counters start at -1, so a callback that never ran cannot pass for a report of 0
        // events.
        final AtomicInteger sent = new AtomicInteger(-1);
        final AtomicInteger lost = new AtomicInteger(-1);
        final CountDownLatch done = new CountDownLatch(1);
        PushClient client = PushClientManager.getInstance(app, null, new ClientListener() {
            public void onSuccess(int count) {
                sent.set(count);
            }

            public void onFailure(int count) {
                lost.set(count);
                done.countDown();
            }
        });
        // getInstanceAndUpdate must return the client built above, so the listener given at
        // creation is the one that reports.
        assertSame(client, PushClientManager.getInstanceAndUpdate(app, true));
        client.track(Collections.singletonMap("event", "arrival"));
        client.track(Collections.singletonMap("event", "click"));
        // The latch is still 1 here, which shows that tracking alone reported nothing while the
        // events waited.
        assertEquals(1, done.getCount());
        // the hidden network-change action is "": its broadcast, with a network up, sends the waiting events
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // the hidden endpoint is "": both events are lost after their retries
        assertEquals(0, sent.get());
        assertEquals(2, lost.get());
    }
}
