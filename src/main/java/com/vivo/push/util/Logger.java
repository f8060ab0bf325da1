package com.vivo.push.util;

// The SDK's log under the name of the second naming pass.
public final class Logger extends BaseLogger {
    private Logger() {
    }
}
