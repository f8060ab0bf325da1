/*
 * Maps an exception to a report code, testing timeouts, refused connections, unknown hosts and SSL
 * errors before any other IOException (10000105); the order matters because all four are
 * IOExceptions. Anything else, including null, gives 10000100.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Report codes of network exceptions.
 */
public class ExceptionCode {
    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return 10000101;
        } else if (e instanceof ConnectException) {
            return 10000102;
        } else if (e instanceof UnknownHostException) {
            return 10000103;
        } else if (e instanceof SSLException) {
            return 10000104;
        } else if (e instanceof IOException) {
            return 10000105;
        }
        return 10000100;
    }
}
