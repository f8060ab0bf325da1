/*
 * Copies an event client's settings once from its Builder into final fields. Subclasses then read
 * those fields while they implement add, to collect events, and flush, to send them.
 */
package com.meizu.cloud.pushsdk.push.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.net.http.ConnectionConfig;

import java.util.Map;

// Collects events and sends them to its endpoint.
public abstract class BaseClient {
    protected final String endpoint;
    protected final Context context;
    /**
     * This may be null; BaseClientImpl then reports nothing.
     */
    protected final ClientListener listener;
    protected final ConnectionConfig config;
    /**
     * Not checked here; BaseClientImpl raises any value below 1 to 1.
     */
    protected final int threadCount;
    protected final ClientType type;
    /**
     * Milliseconds. It defaults to the DEFAULT type's 30000, and setType does not change it.
     */
    protected final int timeout;
    /**
     * Extra attempts after the first. BaseClientImpl tries each event retryCount + 1 times, so the
     * default of 0 means a single try.
     */
    protected final int retryCount;

    public BaseClient(Builder builder) {
        this.endpoint = builder.endpoint;
        this.context = builder.context;
        this.listener = builder.listener;
        this.config = builder.config;
        this.threadCount = builder.threadCount;
        this.type = builder.type;
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
    }

    public abstract void add(Map<String, String> event);

    // Sends what was collected.
    public abstract void flush();

    /**
     * Each setter returns this for chaining. Unset fields keep their defaults: one thread, the
     * DEFAULT type and its timeout, no listener or config, and zero retries.
     */
    public static class Builder {
        private final String endpoint;
        private final Context context;
        private ClientListener listener;
        private ConnectionConfig config;
        private int threadCount = 1;
        private ClientType type = ClientType.DEFAULT;
        private int timeout = ClientType.DEFAULT.getTimeout();
        private int retryCount;

        // The class is the implementation that the builder is for.
        public Builder(String endpoint, Context context, Class<? extends BaseClient> clientClass) {
            // Endpoint and context are the only settings with no default, and neither is checked
            // for null.
            this.endpoint = endpoint;
            this.context = context;
        }

        public Builder setListener(ClientListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfig(ConnectionConfig config) {
            this.config = config;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setType(ClientType type) {
            this.type = type;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
