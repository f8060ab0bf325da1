/*
 * Events wait in a list guarded by the instance lock. flush takes a snapshot and empties the list
 * under that lock, then posts the snapshot on the pool and reports counts to the listener once per
 * flush.
 */
package com.meizu.cloud.pushsdk.push.client.impl;

import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.network.HttpClient;
import com.meizu.cloud.pushsdk.push.client.BaseClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Queues events and posts each to the endpoint on its own threads, trying again up to the retry count.
public class BaseClientImpl extends BaseClient {
    private final List<Map<String, String>> queue = new ArrayList<Map<String, String>>();
    private final ExecutorService executor;

    public BaseClientImpl(Builder builder) {
        super(builder);
        // A thread count of 0 or less still gets one thread.
        executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    @Override
    public synchronized void add(Map<String, String> event) {
        queue.add(event);
    }

    @Override
    public void flush() {
        final List<Map<String, String>> events;
        synchronized (this) {
            // Events added after the snapshot wait for the next flush. An empty queue still
            // schedules a task, which reports 0 and 0.
            events = new ArrayList<Map<String, String>>(queue);
            queue.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int sent = 0;
                for (Map<String, String> event : events) {
                    // With retryCount 2, an event is posted up to three times and stops at the
                    // first success.
                    for (int attempt = 0; attempt <= retryCount; attempt++) {
                        Callback<String> callback = HttpClient.post(endpoint).params(event).build().call();
                        if (callback.isSuccess()) {
                            sent++;
                            break;
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccess(sent);
                    // With 5 events and 3 delivered, the listener gets onSuccess(3) and then
                    // onFailure(2).
                    listener.onFailure(events.size() - sent);
                }
            }
        });
    }
}
