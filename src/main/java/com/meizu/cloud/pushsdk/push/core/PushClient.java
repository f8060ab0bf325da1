package com.meizu.cloud.pushsdk.push.core;

import android.content.Context;

import com.meizu.cloud.pushsdk.push.client.BaseClient;
import com.meizu.cloud.pushsdk.push.util.ReceiverHelper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Tracks events of the app under a namespace and hands them to its base client.
public abstract class PushClient {
    protected final BaseClient baseClient;
    protected final String namespace;
    protected final String appId;
    protected final Context context;
    // Sends each event at once; else events wait for refresh().
    protected final boolean enabled;
    protected ConfigBuilder config;
    // Where the tracked events go.
    protected final ReceiverHelper receiver;
    // Hands the waiting events on to the base client, off the caller's thread.
    protected final ExecutorService executor;

    public PushClient(Builder builder) {
        this.baseClient = builder.baseClient;
        this.namespace = builder.namespace;
        this.appId = builder.appId;
        this.context = builder.context;
        this.enabled = builder.enabled;
        this.config = builder.config;
        this.receiver = builder.receiver;
        this.executor = Executors.newFixedThreadPool(Math.max(1, builder.threadCount));
    }

    public void setConfig(ConfigBuilder config) {
        this.config = config;
    }

    public abstract void track(Map<String, String> event);

    // Sends the events that wait.
    public abstract void refresh();

    public static class Builder {
        private final BaseClient baseClient;
        private final String namespace;
        private final String appId;
        private final Context context;
        private ReceiverHelper receiver = ReceiverHelper.DEFAULT;
        private boolean enabled = true;
        private int threadCount = 1;
        private ConfigBuilder config;

        // The class is the implementation that the builder is for.
        public Builder(BaseClient baseClient, String namespace, String appId, Context context,
                Class<? extends PushClient> clientClass) {
            this.baseClient = baseClient;
            this.namespace = namespace;
            this.appId = appId;
            this.context = context;
        }

        public Builder setReceiver(ReceiverHelper receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setConfig(ConfigBuilder config) {
            this.config = config;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }
    }
}
