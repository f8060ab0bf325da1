/*
 * Builds log records with the configured tag and hands the formatted text to one static logcat
 * printer shared by every instance. init sets the threshold level and tag and initialises the
 * printer; print and printWithThrowable drop levels below the threshold, while info always prints.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class HMSLogger {
    public static final LogPrinter printer = new LogcatPrinter();
    public String tag;

    public int level = Log.INFO;

    public final LogRecord createRecord(int level, String extra, String msg, Throwable tr) {
        LogRecord logRecord = new LogRecord(6, tag, level, extra);
        logRecord.appendValue(msg);
        logRecord.appendThrowable(tr);
        return logRecord;
    }

    public void print(int level, String extra, String msg) {
        if (isLoggable(level)) {
            LogRecord logRecord = createRecord(level, extra, msg, null);
            String plainMessage = logRecord.getHeader() + logRecord.getMessage();
            printer.println(plainMessage, level, extra, msg);
        }
    }

    /**
     * Init.
     *
     * @param context the context
     * @param level the level
     * @param tag the tag
     */
    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        printer.init(context, StringDecoder._se_v1("").intern());
    }

    public void info(String extra, String msg) {
        final LogRecord logRecord = createRecord(Log.INFO, extra, msg, null);
        // Unlike print, info skips the level check and puts a newline between header and message.
        String plainMessage = logRecord.getHeader() + "\n" + logRecord.getMessage();
        printer.println(plainMessage, Log.INFO, extra, msg);
    }

    public boolean isLoggable(int level) {
        // A level equal to the threshold is logged; with the default Log.INFO, debug and verbose
        // are dropped until init lowers it.
        return level >= this.level;
    }

    public void printWithThrowable(int level, String extra, String msg, Throwable tr) {
        if (isLoggable(level)) {
            LogRecord logRecord = createRecord(level, extra, msg, tr);
            String plainMessage = logRecord.getHeader() + logRecord.getMessage();
            // The raw message handed to the printer gets the throwable's stack trace appended
            // after a newline.
            printer.println(plainMessage, level, extra, msg + '\n' + Log.getStackTraceString(tr));
        }
    }
}
