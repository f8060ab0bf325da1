/*
 * Holds one log entry: a message built by chained appends, plus the level, tag, extra label,
 * process and thread ids, timestamp and the caller's file and line, all captured when the record
 * is constructed. toString joins the bracketed header from appendHeader with the text from
 * appendMessage, which starts with a space. The header formats timeMillis with a date pattern and
 * turns the level into text through levelName. The caller location is read at stack index
 * stackDepth, so that value must match the number of frames between the logging call site and
 * captureCallerInfo.
 */
package com.huawei.hms.base.log;

import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {

    /**
     * Final, so appendValue and appendThrowable always write into this same builder.
     */
    public final StringBuilder message = new StringBuilder();

    /**
     * Index into the current thread's stack trace that selects the caller's frame.
     */
    public int stackDepth;

    /**
     * Stays null, and lineNumber stays 0, when the stack is shallower than stackDepth; the header
     * then shows those defaults.
     */
    public String fileName;

    public int lineNumber;

    public long timeMillis = 0;

    /**
     * Kept when the constructor receives a null extra.
     */
    public String extra = StringDecoder._se_v1("").intern();

    public int pid;

    public long threadId = 0;

    public int level;

    public String tag;

    /**
     * Instantiates a new Log record.
     *
     * @param sD the stack depth of the caller's frame
     * @param tag the tag
     * @param level the level
     * @param extra the extra
     */
    public LogRecord(int sD, String tag, int level, String extra) {
        stackDepth = sD;
        this.tag = tag;
        this.level = level;
        if (extra != null) {
            this.extra = extra;
        }
        // Runs last, so the timestamp and location reflect construction time, not the time the
        // message is appended.
        captureCallerInfo();
    }

    /**
     * Append a value to the message.
     *
     * @param <T> the type parameter
     * @param v the v
     * @return log record
     */
    public <T> LogRecord appendValue(T v) {
        message.append(v);
        return this;
    }

    /**
     * Trace the throwable's stacktrace.
     *
     * @param t the t
     * @return log record
     */
    public LogRecord appendThrowable(Throwable t) {
        // The newline places the stack trace below any text appended before it.
        appendValue('\n').appendValue(Log.getStackTraceString(t));
        return this;
    }

    public String getMessage() {
        final StringBuilder sb = new StringBuilder();
        appendMessage(sb);
        return sb.toString();
    }

    public final StringBuilder appendMessage(StringBuilder sb) {
        // The leading space separates the message from the header's closing bracket in toString.
        sb.append(' ');
        sb.append(message.toString());
        return sb;
    }

    public final LogRecord captureCallerInfo() {
        timeMillis = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        threadId = thread.getId();
        pid = Process.myPid();
        final StackTraceElement[] stackTraceElements = thread.getStackTrace();
        // Only record the caller's location when the stack is deep enough.
        if (stackTraceElements.length > stackDepth) {
            // Index 0 is the top of the stack, so a larger stackDepth reaches further toward the
            // caller.
            StackTraceElement stackTraceElement = stackTraceElements[stackDepth];
            fileName = stackTraceElement.getFileName();
            lineNumber = stackTraceElement.getLineNumber();
        }
        return this;
    }

    public String getHeader() {
        final StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        return sb.toString();
    }

    public final StringBuilder appendHeader(StringBuilder sb) {
        final Locale locale = Locale.getDefault();
        final String pattern = StringDecoder._se_v1("").intern();
        // A new formatter is built on each call instead of being shared, because SimpleDateFormat
        // is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        sb.append('[');
        // DateFormat.format(Object) accepts the long as a Number of milliseconds since the epoch.
        sb.append(format.format(timeMillis));
        String paddedLevel = levelName(level);
        sb.append(' ');
        sb.append(paddedLevel);
        sb.append('/');
        sb.append(extra);
        sb.append('/');
        sb.append(tag);
        sb.append(' ');
        sb.append(pid);
        sb.append(':');
        sb.append(threadId);
        sb.append(' ');
        sb.append(fileName);
        sb.append(':');
        sb.append(lineNumber);
        sb.append(']');
        return sb;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        appendMessage(sb);
        return sb.toString();
    }

    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return StringDecoder._se_v1("").intern();
            case Log.INFO:
                return StringDecoder._se_v1("").intern();
            case Log.WARN:
                return StringDecoder._se_v1("").intern();
            case Log.ERROR:
                return StringDecoder._se_v1("").intern();
            default:
                // Levels without a case fall back to their number, for example Log.VERBOSE prints
                // as 2.
                return String.valueOf(level);
        }
    }
}
