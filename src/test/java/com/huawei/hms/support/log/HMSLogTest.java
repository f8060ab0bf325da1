package com.huawei.hms.support.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HMSLogTest {
    @Test
    public void linesReachLogcatAtOrAboveInfo() {
        ShadowLog.clear();
        HMSLog.i("Update", "started");
        HMSLog.e("Update", "failed");
        HMSLog.logger.print(Log.DEBUG, "Update", "hidden below the level");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Update");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("started", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }
}
