/*
 * Exercises the AlarmTaskReceiver that SchedulerHolder hands out as a singleton. Tasks may run at
 * once, after a delay, repeatedly, or off the dispatcher thread. Results are routed to a handler
 * by id once a broadcast wakes the waiting dispatcher. Probe records the thread, time and number
 * of its runs and releases a latch. Handler collects the results it is given. setUp clears Task's
 * static scheduler and sets PushContext.appContext before asking the holder for the scheduler, so
 * both tests start from the same state.
 */
package com.igexin.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.base.core.task.api.ReadResult;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.push.core.PushContext;
import com.igexin.push.handler.packet.BasePacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchedulerJobsTest {
    private AlarmTaskReceiver scheduler;

    // a task that records the thread and time it ran on
    static class Probe extends Task {
        final boolean async;
        final CountDownLatch ran;
        /**
         * The run fields are volatile because the scheduler's threads write them while the test
         * thread reads them.
         */
        volatile Thread thread;
        volatile long ranAt;
        volatile int runs;
        long every;

        /**
         * The latch count is the number of runs expected, so await returns true only after that
         * many runs.
         */
        Probe(boolean async, int times) {
            this.async = async;
            this.ran = new CountDownLatch(times);
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            ranAt = System.currentTimeMillis();
            runs++;
            // repeating is inherited from Task. A repeating probe sets its own next run time,
            // every milliseconds ahead, on each run.
            if (repeating) {
                setTime(every, TimeUnit.MILLISECONDS);
            }
            // The latch is counted down last, so a thread returning from await sees the thread,
            // time and count already recorded.
            ran.countDown();
        }

        @Override
        public boolean isAsync() {
            return async;
        }
    }

    /**
     * A packet that reports a fixed handler id, used to check which handler a result reaches.
     */
    static class Result extends BasePacket {
        final long handlerId;

        Result(long handlerId) {
            this.handlerId = handlerId;
        }

        @Override
        public long getHandlerId() {
            return handlerId;
        }
    }

    /**
     * Results are stored in a CopyOnWriteArrayList because the scheduler adds them on its own
     * thread while the test reads them.
     */
    static class Handler implements TaskHandler {
        final long id;
        final List<ReadResult> got = new CopyOnWriteArrayList<>();

        Handler(long id) {
            this.id = id;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public boolean handle(ReadResult result) {
            got.add(result);
            return true;
        }
    }

    @Before
    public void setUp() {
        Task.scheduler = null;
        PushContext.appContext = RuntimeEnvironment.getApplication();
        scheduler = SchedulerHolder.getInstance();
    }

    @Test
    public void tasksRunNowDelayedRepeatingAndOnTheWorkerPool() throws Exception {
        assertSame(scheduler, SchedulerHolder.getInstance());
        Probe now = new Probe(false, 1);
        Probe later = new Probe(false, 1);
        Probe repeating = new Probe(true, 3);
        Probe async = new Probe(true, 1);
        long start = System.currentTimeMillis();
        // later is due 400 ms out. repeating first runs after 10 ms and then every 50 ms.
        later.setTime(400, TimeUnit.MILLISECONDS);
        repeating.repeating = true;
        repeating.every = 50;
        repeating.setTime(10, TimeUnit.MILLISECONDS);
        // later is queued before now but must run after it, so the queue orders tasks by due time,
        // not by insertion.
        assertTrue(scheduler.executeTask(later, false, false));
        assertTrue(scheduler.executeTask(now, false, false));
        assertTrue(scheduler.executeTask(repeating, false, false));
        assertTrue(scheduler.executeTask(async, false, false));

        assertTrue(now.ran.await(2, TimeUnit.SECONDS));
        // A task whose isAsync is false runs on the dispatcher thread itself. The async probe must
        // run on some other thread.
        assertSame(scheduler.dispatcher, now.thread);
        assertTrue(async.ran.await(2, TimeUnit.SECONDS));
        assertNotSame(scheduler.dispatcher, async.thread);
        // Three runs of repeating take about 10, 60 and 110 ms from the start.
        assertTrue(repeating.ran.await(2, TimeUnit.SECONDS));
        assertTrue(later.ran.await(2, TimeUnit.SECONDS));
        assertTrue(later.ranAt - start >= 400);
        assertTrue(now.finished);
        // the worker puts a repeating task back in the queue for its next time, no busy re-run
        Thread.sleep(200);
        // The bound is elapsed time over 50 ms plus 2. After about 600 ms, for example, at most 14
        // runs are allowed, which a busy re-run loop would exceed.
        assertTrue(repeating.runs <= (System.currentTimeMillis() - start) / 50 + 2);
        repeating.cancel();
        int runs = repeating.runs;
        Thread.sleep(200);
        // One more run is tolerated, since a run may already have started when cancel was called.
        assertTrue(repeating.runs <= runs + 1);
    }

    @Test
    public void resultsReachTheHandlerWithTheirIdAndBroadcastsWakeTheDispatcher() throws Exception {
        Handler seven = new Handler(7);
        Handler eight = new Handler(8);
        assertTrue(scheduler.addHandler(seven));
        assertTrue(scheduler.addHandler(eight));
        // a task an hour away: the dispatcher waits on it until something wakes it
        Probe far = new Probe(false, 1);
        // A task an hour away gives the dispatcher a long wait, so results are not handled until
        // something wakes it.
        far.setTime(1, TimeUnit.HOURS);
        scheduler.executeTask(far, false, false);
        Thread.sleep(100);

        Result toSeven = new Result(7);
        Result toNobody = new Result(99);
        // submitFailed accepts a result even when no handler has its id, as with 99.
        assertTrue(scheduler.submitFailed(toSeven));
        assertTrue(scheduler.submitFailed(toNobody));
        Thread.sleep(100);
        // The first check confirms nothing is delivered while the dispatcher is still waiting.
        assertTrue(seven.got.isEmpty());

        // with the hidden action names the receiver listens to the package name, and any action wakes it
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast goes to the main looper, which must be idled before the receiver runs.
        app.sendBroadcast(new Intent(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most 50 times, 20 ms apart, until handler 7 has a result and the ready queue
        // has drained.
        for (int i = 0; i < 50 && (seven.got.isEmpty() || !scheduler.readyQueue.isEmpty()); i++) {
            Thread.sleep(20);
        }
        // The result reaches handler 7 once and as the same object. Handler 8 gets nothing, the
        // unmatched result leaves the queue too, and waking does not run the far task early.
        assertEquals(1, seven.got.size());
        assertSame(toSeven, seven.got.get(0));
        assertTrue(eight.got.isEmpty());
        assertTrue(scheduler.readyQueue.isEmpty());
        assertEquals(0, far.runs);
    }
}
