package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.HMSLogger;

/**
 * Static log entry of the HMS code; hands each line to HMSLogger.
 */
public class HMSLog {
    public static final HMSLogger logger = new HMSLogger();

    public static void i(String tag, String msg) {
        logger.print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.print(Log.ERROR, tag, msg);
    }
}
