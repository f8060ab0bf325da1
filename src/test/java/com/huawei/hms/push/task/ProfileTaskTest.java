/*
 * Checks how ProfileTask.doExecute completes its result holder. An error code of 0 completes it
 * with no exception, while a nonzero code such as 907 leaves an ApiException carrying that code.
 * The test also fixes the task's minimum APK version at 50004300.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskResultHolder;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    @Test
    public void profileTaskGivesResultOrApiException() {
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        ProfileTask task = new ProfileTask("push.profile", "{}", "tx1");
        TaskResultHolder<Void> ok = new TaskResultHolder<>();
        task.doExecute(client, new ResponseErrorCode(0, ""), "{}", ok);
        assertTrue(ok.complete);
        assertNull(ok.exception);

        TaskResultHolder<Void> failed = new TaskResultHolder<>();
        // The exception's status code comes from the error code passed in, 907, not from its
        // message text.
        task.doExecute(client, new ResponseErrorCode(907, "bad token"), "{}", failed);
        assertEquals(907, ((ApiException) failed.exception).getStatusCode());
        assertEquals(50004300, task.getMinApkVersion());
    }
}
