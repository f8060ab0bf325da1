package com.igexin.push.channel;

import com.igexin.push.core.PushConfig;
import com.igexin.push.handler.RetryScheduler;
import com.igexin.push.handler.Scheduler;

// The push channel's policies.
public final class ChannelManager {

    // The reconnect back-off: each delay grows from the last (PushConfig.retryDelay).
    public static final class DelayPolicy {
        private static final DelayPolicy INSTANCE = new DelayPolicy();

        public final Scheduler backoff = new RetryScheduler();

        public static DelayPolicy getInstance() {
            return INSTANCE;
        }

        // the next delay starts from the shortest again
        public final void reset() {
            PushConfig.retryDelay = 0L;
        }
    }
}
