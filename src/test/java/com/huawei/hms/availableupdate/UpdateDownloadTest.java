/*
 * Tests three parts of the update download. First, a ThreadSwitchingDownloader wrapping
 * UpdateDownloader, whose status callbacks are tagged with the thread they run on. Second,
 * UpdateStatusReceiver, which turns a matching broadcast into a Handler message. Third,
 * CacheFileHelper, which maps cache files to content URIs and back and rejects URIs that lead out
 * of its directory. Callbacks collect in seen, and await polls that list while idling the main
 * looper, because Robolectric runs posted main-thread work only when the looper is idled.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download reports its codes on the main thread; status broadcasts become messages. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    final List<String> seen = new ArrayList<>();

    /**
     * Up to 500 rounds of a 10 ms sleep, about five seconds, idling the main looper each round so
     * posted callbacks run. It stops early once count entries are seen and never fails itself,
     * leaving a timeout to the assertion.
     */
    void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadReportsStatusOnMainThread() throws Exception {
        DownloadTask task = new ThreadSwitchingDownloader(new UpdateDownloader(RuntimeEnvironment.getApplication()));
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadStatus(int status, int progress, int total, File file) {
                seen.add(status + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
            }

            @Override
            public void onRequestStatus(int status, DownloadRequest request) {
            }
        };
        // An empty URL makes the request invalid, which is reported as status 2201.
        task.download(callback, new DownloadRequest("com.example.app", "", 10, "ab"));
        await(1);
        // valid request: the mounted state is compared with a hidden string, so the check fails
        task.download(callback, new DownloadRequest("com.example.app", "https://localhost/a.apk", 10, "ab"));
        await(2);
        // The " main" tag on both entries shows the wrapper delivers each status through the main
        // looper.
        assertEquals("[2201 main, 2204 main]", seen.toString());
    }

    @Test
    public void statusReceiverTurnsBroadcastIntoMessage() {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        UpdateStatusReceiver receiver = new UpdateStatusReceiver(handler);
        Bundle extras = new Bundle();
        extras.putInt("progress", 40);
        // the three actions are hidden strings: all are "", so the first, 101, answers
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtras(extras));
        // An action that does not match, and a matching one with no extras, both produce no
        // message, so exactly one arrives.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtras(extras));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        // The message's obj is the broadcast's extras bundle, so the progress of 40 comes through.
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void cacheFileUriStopsAtTheHiddenPrefix() {
        CacheFileHelper helper = new CacheFileHelper();
        helper.init(RuntimeEnvironment.getApplication());
        // cacheFile resolves the relative path under the helper's cache directory.
        File file = helper.cacheFile("a/b.apk");
        // the prefix and the separator after it are hidden: the path's first name is read as the prefix
        android.net.Uri uri = helper.buildUri(file, "auth");
        // The URI path is the file's path relative to the cache directory.
        assertEquals("/a/b.apk", uri.getEncodedPath());
        assertNull(helper.fileFromUri(uri));
        // under the blank prefix a path resolves in the cache directory, and never outside it
        assertEquals(file, helper.fileFromUri(android.net.Uri.parse("content://auth//a/b.apk")));
        // Both escapes resolve to null: one climbs two levels, the other enters a sibling whose
        // name starts with the cache directory's name. The sibling case shows the check compares
        // directories, not just string prefixes.
        assertNull(helper.fileFromUri(android.net.Uri.parse("content://auth//../../etc")));
        String sibling = new File(helper.getCachePath()).getName() + "Other";
        assertNull(helper.fileFromUri(android.net.Uri.parse("content://auth//../" + sibling + "/f.apk")));
    }
}
