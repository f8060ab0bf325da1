/*
 * Tests the logging front end. HMSLog writes through HMSLogger's LogcatPrinter, which drops lines
 * below INFO and forwards each printed line to a next printer when one is set. The second test
 * hooks that next printer to capture formatted lines, and checks that each header names the source
 * file of the code that logged. The @After method clears the hook because the printer is static
 * and shared by every test.
 */
package com.huawei.hms.support.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.availableupdate.ActivityTracker;
import com.huawei.hms.availableupdate.ProgressDialogStep;
import com.huawei.hms.base.log.LogPrinter;
import com.huawei.hms.base.log.LogcatPrinter;
import com.huawei.hms.base.log.HMSLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HMSLogTest {
    final List<String> lines = new ArrayList<>();

    @After
    public void unchain() {
        ((LogcatPrinter) HMSLogger.printer).next = null;
    }

    @Test
    public void linesReachLogcatAtOrAboveInfo() {
        // Logs recorded earlier in the run would inflate the count for this tag, so they are
        // cleared first.
        ShadowLog.clear();
        HMSLog.i("Update", "started");
        HMSLog.e("Update", "failed");
        // A DEBUG line through the same logger is filtered out, so only two of the three lines
        // reach logcat.
        HMSLog.logger.print(Log.DEBUG, "Update", "hidden below the level");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Update");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("started", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }

    @Test
    public void headersNameTheClassThatLogged() {
        ((LogcatPrinter) HMSLogger.printer).next = new LogPrinter() {
            @Override
            public void println(String plainMessage, int level, String extra, String msg) {
                lines.add(plainMessage);
            }

            @Override
            public void init(Context context, String extra) {
            }
        };
        // Three log calls from three classes: the tracker's register, the progress step's update
        // and this test. Each captured header carries " <File>.java:" of the class that logged,
        // not of the logging classes.
        new ActivityTracker().register(Robolectric.buildActivity(Activity.class).get());
        new ProgressDialogStep().updateProgress(50);
        HMSLog.e("Update", "failed");
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains(" ActivityTracker.java:"));
        assertTrue(lines.get(1), lines.get(1).contains(" ProgressDialogStep.java:"));
        assertTrue(lines.get(2), lines.get(2).contains(" HMSLogTest.java:"));
    }
}
