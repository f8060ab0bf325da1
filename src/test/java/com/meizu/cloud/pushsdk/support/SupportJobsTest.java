/*
 * Exercises the SDK's support helpers under Robolectric: the executors, the alarm timer, the
 * logger and its file cleaner, the reflection invokers and the device look-ups. Each test builds
 * its inputs, drives one helper and asserts on what that helper observably did. The checks cover
 * task order and thread priority, files left on disk, counters bumped by callbacks, and the
 * success flag and value of a ReflectResult.
 */
package com.meizu.cloud.pushsdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.alarm.AlarmTimer;
import com.meizu.cloud.pushsdk.executor.CachedThreadExecutor;
import com.meizu.cloud.pushsdk.executor.PriorityExecutor;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.reflect.ConstructorInvoker;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.reflect.ReflectClass;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    @Test
    public void priorityAndSerialExecutorsRunTasksOneAfterAnother() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final List<Integer> priorities = Collections.synchronizedList(new ArrayList<Integer>());
        // Six counts, three from the priority tasks and three from the serial ones, so the single
        // wait below covers both executors.
        final CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            PriorityExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    order.add(n);
                    // Only the first recorded priority is asserted, and it must equal
                    // Thread.MAX_PRIORITY.
                    priorities.add(Thread.currentThread().getPriority());
                    done.countDown();
                }
            });
        }
        for (int i = 3; i < 6; i++) {
            final int n = i;
            SerialExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    order.add(n);
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Thread.MAX_PRIORITY, (int) priorities.get(0));
        List<Integer> serial = new ArrayList<Integer>();
        List<Integer> priority = new ArrayList<Integer>();
        // order interleaves both executors' tasks. Splitting by n < 3 keeps each executor's
        // relative order, and that order must be 0,1,2 and 3,4,5 even if the two run side by side.
        for (int n : order) {
            (n < 3 ? priority : serial).add(n);
        }
        assertEquals(List.of(0, 1, 2), priority);
        assertEquals(List.of(3, 4, 5), serial);
    }

    @Test
    public void cachedThreadExecutorRunsTasksInParallel() throws Exception {
        final CountDownLatch both = new CountDownLatch(2);
        final AtomicInteger met = new AtomicInteger();
        for (int i = 0; i < 2; i++) {
            CachedThreadExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    // Each task counts down and then waits for the other. If the executor ran them
                    // on one thread, the first would block until the 5-second timeout and met
                    // would stay below 2.
                    both.countDown();
                    try {
                        if (both.await(5, TimeUnit.SECONDS)) {
                            met.incrementAndGet();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        assertTrue(both.await(5, TimeUnit.SECONDS));
        // The main thread's await can return before the tasks' own awaits return and increment
        // met, so the sleep gives them time to do so.
        Thread.sleep(100);
        assertEquals(2, met.get());
    }

    @Test
    public void alarmTimerWithHiddenServiceName() {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicInteger fired = new AtomicInteger();
        AlarmTimer timer = new AlarmTimer(context, new Runnable() {
            public void run() {
                fired.incrementAndGet();
            }
        }, 1000L);
        try {
            // start is expected to throw a RuntimeException, and fail() catches the case where it
            // returns normally.
            timer.start();
            fail();
        } catch (RuntimeException expected) {
            // getSystemService("") gives no alarm manager
        }
        // Even though start threw, a broadcast of the empty action still reaches the timer's
        // receiver and runs the Runnable exactly once.
        context.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertEquals(1, fired.get());
        // the receiver is gone once it fired
        context.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertEquals(1, fired.get());
    }

    @Test
    public void pushLoggerFlushWithHiddenFileName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "pushlog");
        PushLogger logger = PushLogger.getInstance();
        logger.initialize(context, dir.getPath());
        // The second initialize must leave the first directory in place, because the assertions
        // below still inspect that path.
        logger.initialize(context, "ignored once initialized");
        logger.info("tag", "one");
        logger.error("tag", "two", new IllegalStateException("x"));
        // flush comes after one info entry and one error entry with a throwable, yet the directory
        // is still empty afterwards.
        logger.flush(false);
        // the hidden file name makes the log file the directory itself, so nothing is written
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void logFileWriterKeepsTheSevenNewestFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        dir.mkdirs();
        // Nine files get modification times 1,000,000 ms apart, log0 the oldest and log8 the
        // newest, so ordering by age is unambiguous.
        for (int i = 0; i < 9; i++) {
            File f = new File(dir, "log" + i);
            f.createNewFile();
            f.setLastModified(1000000L * (i + 1));
        }
        // Keeping seven of the nine files must remove the two oldest, log0 and log1.
        new LogFileWriter().cleanOldFiles(dir);
        assertEquals(7, dir.list().length);
        assertFalse(new File(dir, "log0").exists());
        assertFalse(new File(dir, "log1").exists());
        assertTrue(new File(dir, "log8").exists());
    }

    @Test
    public void invokersCallWhatTheyAreGivenAndReportFailure() {
        // The constructor is found by its declared parameter types. StringBuilder(String) exists,
        // so create("ab") succeeds and value holds "ab".
        ReflectResult<StringBuilder> made = new ConstructorInvoker(ReflectClass.forName("java.lang.StringBuilder"),
            String.class).create("ab");
        assertTrue(made.success);
        assertEquals("ab", made.value.toString());
        // StringBuilder has no constructor taking a Thread, so the failure is reported as success
        // false rather than as an exception reaching the test.
        assertFalse(new ConstructorInvoker(ReflectClass.forName("java.lang.StringBuilder"), Thread.class)
            .create(Thread.currentThread()).success);

        // With String.class given as the parameter type, Integer.parseInt is found and invoked
        // statically on Integer, yielding 42.
        ReflectResult<Integer> parsed = new MethodInvoker(ReflectClass.forName("java.lang.Integer"), "parseInt",
            String.class).invoke(Integer.class, new Object[] {"42"});
        assertEquals(Integer.valueOf(42), parsed.value);
        // parameter types taken from the arguments, primitives matched by their boxes
        ReflectResult<Integer> abs = new MethodInvoker(ReflectClass.forName("java.lang.Math"), "abs")
            .invoke(Math.class, new Object[] {-5});
        assertEquals(Integer.valueOf(5), abs.value);
        // Math has no method named nope, so invoke reports success false.
        assertFalse(new MethodInvoker(ReflectClass.forName("java.lang.Math"), "nope").invoke(Math.class,
            new Object[] {1}).success);
        // A class that cannot be loaded also gives success false, even for the no-argument invoke.
        assertFalse(new MethodInvoker(ReflectClass.forName("no.such.Type"), "x").invoke().success);
    }

    @Test
    public void deviceAnswersWithHiddenNames() {
        // the class and property names are hidden, so every reflective look-up fails
        assertNull(SystemPropertyReader.getSystemProperty("ro.serialno"));
        assertFalse(FeatureChecks.queryPushSwitch().success);
        // isSerialUnavailable answers true, and getDeviceId then yields null for the application
        // context.
        assertTrue(DeviceIdUtils.isSerialUnavailable());
        assertNull(DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
