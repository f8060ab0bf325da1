/*
 * Checks that PushLog appends formatted lines to a file named after the package only while debug
 * is on and its expiry lies ahead. The lines logged before debug is enabled and after the expiry
 * passes must both be absent. The test sets the static PushContext.appContext,
 * PushConfig.debugEnabled and PushConfig.debugExpireTime, and switches debug off again before
 * asserting.
 */
package com.igexin.b.a.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLogFileTest {

    @Test
    public void debugLinesGoToTheFileUntilTheDebugExpiry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushContext.appContext = app;
        // the hidden file suffix is "": the file is named after the package, beside the external files dir
        File file = new File(app.getExternalFilesDir("") + app.getPackageName());
        // Removing any file left by an earlier run means the assertion sees only this run's lines;
        // on a missing file delete just returns false.
        file.delete();

        PushLog.log("before debug");
        PushConfig.debugEnabled = true;
        PushConfig.debugExpireTime = System.currentTimeMillis() + 60_000L;
        PushLog.log("line %d", 1);
        PushLog.logFormat("line %s", "two");
        // An expiry one millisecond in the past is enough to stop writing even though debugEnabled
        // is still true.
        PushConfig.debugExpireTime = System.currentTimeMillis() - 1L;
        PushLog.log("after expiry");
        PushConfig.debugEnabled = false;

        assertTrue(file.exists());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Both log with arguments and logFormat format their message, and each line ends with a
        // newline.
        assertEquals("line 1\nline two\n", text);
    }
}
