/*
 * Exercises the stats pipeline under Robolectric. Each test resets three singletons and starts the
 * dispatcher with events and/or perfs enabled. It then records data through StatsDispatcher and
 * moves time forward with settle. Assertions read the manager's in-memory caches, the files in the
 * external files directory and the upload time kept in TimeStore. settle drains the manager's
 * executor and the scheduler's looper on both sides of a main-looper clock advance, so work handed
 * between them finishes before any check. One test points uploads at a local StatsServer through a
 * system property and checks what arrives.
 */
package com.xiaomi.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.cache.CacheManager;
import com.xiaomi.cache.MessageCache;
import com.xiaomi.stats.StatsServer;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.task.StatsDispatcher;
import com.xiaomi.stats.task.StatsManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    private Context ctx;
    private StatsManager manager;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance field of each singleton by reflection, so no manager,
        // scheduler or time store carries over from an earlier test. getInstance then builds a
        // fresh one for this test's application. The field name must match exactly, or
        // getDeclaredField throws NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{StatsManager.class, TaskScheduler.class, TimeStore.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ctx = RuntimeEnvironment.getApplication();
    }

    private void start(boolean events, boolean perfs) {
        // The manager is fetched only after initialize has run with this config; the tests then
        // read its caches and listener fields directly.
        StatsConfig config = new StatsConfig.StatsConfigBuilder().setEventEnabled(events).setPerfEnabled(perfs).build(ctx);
        StatsDispatcher.initialize(ctx, config, new MessageCache(ctx), new CacheManager(ctx));
        manager = StatsManager.getInstance(ctx);
    }

    // Lets the clock run on by the given seconds and waits for the scheduler and the executor.
    private void settle(int seconds) throws Exception {
        // An empty task submitted and waited on proves every earlier executor task has finished,
        // and idling the scheduler looper runs what those tasks posted. A second round catches
        // work that the first round's looper tasks passed back to the executor.
        for (int i = 0; i < 2; i++) {
            StatsManager.getExecutor(manager).submit(() -> { }).get();
            shadowOf(TaskScheduler.getInstance(ctx).handler.getLooper()).idle();
        }
        // Moving the main looper's clock by the given seconds fires delayed tasks due in that
        // window; with 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The same drain after the clock moves, in reverse order, so work fired by the advance and
        // passed between the scheduler looper and the executor completes before the caller
        // asserts.
        for (int i = 0; i < 2; i++) {
            shadowOf(TaskScheduler.getInstance(ctx).handler.getLooper()).idle();
            StatsManager.getExecutor(manager).submit(() -> { }).get();
        }
    }

    private long lastUpload() {
        // Reads the time the tests seed with putTime under the same two keys; an upload replaces
        // it with a later value.
        return TimeStore.getInstance(ctx).getTime("", "");
    }

    private int queued() {
        // Counts every event waiting in memory, summed over all lists in the event cache whatever
        // their key.
        int n = 0;
        for (List<BaseRecord> l : manager.eventCache.values()) {
            n += l.size();
        }
        return n;
    }

    @Test
    public void startAfterARecentUploadWaitsForThePeriod() throws Exception {
        // The last upload was one second ago, so after 86000 s only 86001 s have passed and the
        // 86400 s period is not reached. After 400 s more, 86401 s have passed and the periodic
        // job must upload.
        long recent = System.currentTimeMillis() - 1000;
        TimeStore.getInstance(ctx).putTime("", "", recent);
        start(true, false);
        // With events enabled, the manager's event listener is a MessageCache.
        assertTrue(manager.eventListener instanceof MessageCache);
        settle(86000);
        assertEquals("no upload before the period (the default 86400 s) has passed", recent, lastUpload());
        settle(400);
        assertTrue("the periodic job uploads after its period", lastUpload() > recent);
    }

    @Test
    public void startAfterAnOldUploadUploadsOnceSoon() throws Exception {
        // 86401 s ago is one second past the period, so start triggers a single catch-up upload.
        // It has not happened after 5 s, has happened by 15 s, and no second upload follows in the
        // next hour.
        long old = System.currentTimeMillis() - 86401 * 1000L;
        TimeStore.getInstance(ctx).putTime("", "", old);
        start(true, false);
        settle(5);
        assertEquals(old, lastUpload());
        settle(10);
        long first = lastUpload();
        assertTrue("the start's check uploads after 10 s", first > old);
        settle(3600);
        assertEquals("and only once", first, lastUpload());
    }

    @Test
    public void recordEventsQueuesThenFlushesOnTheDelayOrAtTen() throws Exception {
        start(true, false);
        // Three records are below the flush count, so settle(0) leaves them queued; the 30 s
        // advance lets the delayed flush empty the queue.
        for (int i = 0; i < 3; i++) {
            StatsDispatcher.recordEvent(ctx, manager.createEvent("e" + i));
        }
        settle(0);
        assertEquals(3, queued());
        settle(30);
        assertEquals(0, queued());
        // the hidden file mode makes the locked write fail: the file is made but stays empty
        File cache = new File(ctx.getExternalFilesDir(""), "10000");
        assertTrue(cache.exists());
        assertEquals(0, cache.length());

        // Ten records reach the flush count, so the queue empties with no clock advance.
        for (int i = 0; i < 10; i++) {
            StatsDispatcher.recordEvent(ctx, manager.createEvent("e" + i));
        }
        settle(0);
        assertEquals("the tenth record flushes at once", 0, queued());
    }

    @Test
    public void recordEventIsIgnoredWhenEventsAreOff() throws Exception {
        // Events are off and perfs on, so recordEvent drops the record and the event cache stays
        // empty even after draining.
        start(false, true);
        StatsDispatcher.recordEvent(ctx, manager.createEvent("e"));
        settle(0);
        assertEquals(0, queued());
    }

    /**
     * buildKey must ignore count and duration, since the test finds the merged code-7 entry using
     * perf(7, 0, 0).
     */
    private static PerfRecord perf(int code, long count, long duration) {
        PerfRecord p = new PerfRecord();
        p.type = 1;
        p.appVersion = "1.0";
        p.code = code;
        p.count = count;
        p.duration = duration;
        return p;
    }

    @Test
    public void recordPerfMergesPerKeyAndPersistsAtTen() throws Exception {
        // Two code-7 records merge into one entry, with count 3 + 2 = 5 and duration 100 + 50 =
        // 150. Code 8 stays a separate entry, so the first group map holds two.
        start(false, true);
        StatsDispatcher.recordPerf(ctx, perf(7, 3, 100));
        StatsDispatcher.recordPerf(ctx, perf(7, 2, 50));
        StatsDispatcher.recordPerf(ctx, perf(8, 1, 5));
        settle(0);
        HashMap<String, BaseRecord> items = manager.perfCache.values().iterator().next();
        assertEquals(2, items.size());
        PerfRecord merged = (PerfRecord) items.get(com.xiaomi.cache.CacheFile.buildKey(perf(7, 0, 0)));
        assertEquals(5, merged.count);
        assertEquals(150, merged.duration);

        // The counts now total 5 + 1 + 4 = 10, the sum at which the perf cache is written to a
        // file and cleared.
        StatsDispatcher.recordPerf(ctx, perf(8, 4, 5));
        settle(0);
        assertTrue("a sum of ten persists the cache", manager.perfCache.isEmpty());
        assertTrue(new File(ctx.getExternalFilesDir(""), "11.00").exists());
    }

    @Test
    public void uploadSendsTheOversizeEventToTheServerAndDeletesOnlyCacheFiles() throws Exception {
        // Setting StatsHelper.SERVER to this server's url redirects uploads to it. The finally
        // block clears the property and stops the server, so later tests are unaffected.
        StatsServer server = new StatsServer(60_000);
        System.setProperty(StatsHelper.SERVER, server.url());
        try {
            start(true, false);
            // Draining once first lets the start's own scheduling run before any record arrives.
            settle(0);
            for (int i = 0; i < 3; i++) {
                StatsDispatcher.recordEvent(ctx, manager.createEvent("e" + i));
            }
            settle(30);
            File cache = new File(ctx.getExternalFilesDir(""), "10000");
            File other = new File(ctx.getExternalFilesDir(""), "other.log");
            assertTrue(other.createNewFile());
            // Grows the cache file to 6 MiB. Resetting the stored upload time to 0 then makes the
            // next periodic check due.
            try (RandomAccessFile raf = new RandomAccessFile(cache, "rw")) {
                raf.setLength(6L * 1024 * 1024);
            }
            TimeStore.getInstance(ctx).putTime("", "", 0L);

            // A full period of 86400 s runs the upload. Exactly one line reaches the server and
            // names the file; the oversized file is deleted while the unrelated file stays.
            settle(86400);
            List<String> lines = server.lines();
            assertEquals(1, lines.size());
            assertTrue(lines.get(0), lines.get(0).contains("10000"));
            assertFalse(cache.exists());
            assertTrue("files the cache did not write stay", other.exists());
            assertTrue(lastUpload() > 0);
        } finally {
            System.clearProperty(StatsHelper.SERVER);
            server.stop();
        }
    }

    @Test
    public void cacheFrameHeaderAndLengthRoundTrip() {
        // The expected array shows toBytes writes the most significant byte first, and toInt
        // reverses it.
        byte[] magic = ByteUtils.toBytes(-573785174);
        assertArrayEquals(new byte[]{(byte) 0xDD, (byte) 0xCC, (byte) 0xBB, (byte) 0xAA}, magic);
        assertEquals(-573785174, ByteUtils.toInt(magic));
        assertEquals(4096, ByteUtils.toInt(ByteUtils.toBytes(4096)));
        byte[] payload = StringUtils.toUtf8("{\"a\":1}");
        assertEquals("{\"a\":1}", StringUtils.fromUtf8(payload));
        // assertSame on two ints compares autoboxed Integers by identity. It holds because the
        // length 7 falls in the cached Integer range of -128 to 127.
        assertSame(payload.length, ByteUtils.toInt(ByteUtils.toBytes(payload.length)));
    }
}
