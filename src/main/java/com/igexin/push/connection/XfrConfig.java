package com.igexin.push.connection;

import java.util.concurrent.TimeUnit;

// Settings of the server address list and its probing.
public final class XfrConfig {
    // how old a saved address list may be before it is probed again
    public static final long TIMEOUT_MS = TimeUnit.HOURS.toMillis(24L);
    // how long a probed address stays valid
    public static long addressTimeout = TimeUnit.HOURS.toMillis(24L);
    // how often the address list is checked
    public static long heartbeatInterval = TimeUnit.MINUTES.toMillis(15L);

    // which list a manager keeps: the default list or the alternate one
    public static final class Mode {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;
    }

    public static final class ConnectionMode {
        public static final int MODE_MULTIPLE_CHANNEL = Mode.PRIMARY;
        public static final int MODE_HTTPS = Mode.SECONDARY;
    }

    // what a probe reports: the server answered, or it did not
    public enum XfrState {
        PROCESS_WILL_START_UP,
        PROCESS_DIED
    }
}
