/*
 * Writes each message to Android logcat under a tag formed from a fixed prefix plus extra, then
 * passes the same call on to the next printer.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * The type Logcat printer.
 */
public class LogcatPrinter implements LogPrinter {

    /**
     * Optional next printer in the chain; null ends the chain.
     */
    public LogPrinter next;

    @Override
    public void println(String plainMessage, int level, String extra, String msg) {
        // plainMessage is not written to logcat, only forwarded.
        Log.println(level, StringDecoder._se_v1("").intern() + extra, msg);
        if (next != null) {
            next.println(plainMessage, level, extra, msg);
        }
    }

    @Override
    public void init(Context context, String extra) {
        if (next != null) {
            next.init(context, extra);
        }
    }
}
