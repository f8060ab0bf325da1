package com.vivo.push.util;

import com.vivo.push.command.BaseCommand;

// The error that a request was refused with before it was sent; 0 lets it go.
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static int getErrorCode(BaseCommand command) {
        return command.getCode();
    }
}
