package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action2.TaskConfigBean;
import com.igexin.push.core.request.BiUploadTask;
import com.igexin.push.core.request.BitmapDownloadTask;
import com.igexin.push.core.request.CoreRequests;
import com.igexin.push.core.request.DownloadCallback;
import com.igexin.push.extension.mod.BaseActionBean;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The core's HTTP requests go to the scheduler as SignedHttpTasks; with the hidden request method
// (setRequestMethod("") throws) no byte leaves, and each ends in its error path after its three tries.
@RunWith(RobolectricTestRunner.class)
public class CoreRequestsJobTest {

    @Test
    public void biUploadIdcConfigAndBitmapDownloadEndInTheirErrorPaths() throws Exception {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushCore.holder.getInstance().initialize();
        PushConfig.configTime = 0L;
        final CountDownLatch failed = new CountDownLatch(1);
        final BaseActionBean[] loaded = new BaseActionBean[1];
        TaskConfigBean notification = new TaskConfigBean();
        notification.url = "http://127.0.0.1:1/icon.png";

        // the BI upload service url is hidden (""), the other two name this machine
        SignedHttpTask bi = CoreRequests.uploadBi("records".getBytes());
        long before = System.currentTimeMillis();
        SignedHttpTask idc = CoreRequests.requestIdcConfig("http://127.0.0.1:1/config", new JSONArray("[\"a:1\",\"b:2\"]"));
        SignedHttpTask download = CoreRequests.downloadBitmap(notification, BitmapDownloadTask.TYPE_CACHE, new DownloadCallback() {
            @Override
            public void onSuccess(BaseActionBean actionBean) {
                loaded[0] = actionBean;
            }

            @Override
            public void onFailed() {
                failed.countDown();
            }
        });

        // the download's callback hears of the failure; the IDC request records when it failed
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        assertNull(loaded[0]);
        assertEquals("http://127.0.0.1:1/icon.png", notification.url);
        long deadline = System.currentTimeMillis() + 10000L;
        while (PushConfig.configTime == 0L && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        assertTrue(PushConfig.configTime >= before);
        // the BI upload ends without an answer: its records are not marked sent
        while (!download.finished && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        assertTrue(bi.finished && idc.finished && download.finished);
        assertFalse(((BiUploadTask) bi.request).success);
    }

    @Test
    public void bitmapDownloadTellsItsListenerWhenTheImageCannotBeWritten() throws Exception {
        // the image folder would lie under a plain file: it cannot be made
        File plain = File.createTempFile("plain", null);
        plain.deleteOnExit();
        PushConfig.imageDir = plain.getPath() + "/images/";
        final boolean[] failed = new boolean[1];
        new BitmapDownloadTask("http://127.0.0.1:1/icon.png", "icon", null, new TaskConfigBean(),
                BitmapDownloadTask.TYPE_CACHE, new DownloadCallback() {
            @Override
            public void onSuccess(BaseActionBean actionBean) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        }).onResponse(new byte[]{1, 2, 3});
        assertTrue(failed[0]);
    }
}
