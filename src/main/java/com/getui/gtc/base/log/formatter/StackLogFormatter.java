/*
 * Turns a log call into a tag and message pair for a wrapped destination, adding no timestamp or
 * process details. log builds the tag from the given or default tag plus the caller's class and
 * method, read from the thread stack at index stackDepth. formatMessage then adds a printed stack
 * trace or the caller line and pretty-prints JSON text before the pair is handed on.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.DefaultLogDestination;
import com.getui.gtc.base.log.util.SynchronizedLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志格式化输出器；
 * 尝试自动格式化JSONObject和JSONArray类型的日志输出。
 */
public final class StackLogFormatter implements ILogFormatter {

    /** 输出目标 */
    private ILogDestination destination;

    /** 默认日志标签 */
    public String tag = "";

    /** 调用栈深度 */
    public int stackDepth = 8;

    /**
     * Without an argument it writes to a DefaultLogDestination, which the other constructor still
     * wraps.
     */
    public StackLogFormatter() {
        this(new DefaultLogDestination());
    }

    public StackLogFormatter(ILogDestination destination) {
        this.destination = SynchronizedLogDestination.wrap(destination);
    }

    /**
     * 输出日志
     * @param logLevel 日志等级
     * @param tag 日志标签
     * @param message 日志内容
     * @param stackTrace 堆栈跟踪 （为空表示没有堆栈）
     */
    @Override
    public final void log(int logLevel, String tag, String message, Throwable stackTrace) {
        final String method = callerMethodTag();
        // An empty tag falls back to the default tag. If both are empty, the tag becomes only the
        // caller method string.
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        tag = !TextUtils.isEmpty(tag) ? (tag + StringDecoder._se_v1("").intern() + method) : method;
        message = formatMessage(message, stackTrace);
        // The destination receives the combined tag, and the message gets no terminator added.
        this.destination.log(logLevel, tag, message);
    }

    /**
     * 调用者方法名称（通过获取当前调用栈方式实现）
     */
    private String callerMethodTag() {
        try {
            // stackDepth must match how many frames lie between the real caller and this call. A
            // stack shorter than stackDepth + 1 throws, and the catch returns an empty string.
            StackTraceElement callerTrace = Thread.currentThread().getStackTrace()[this.stackDepth];
            // If the class name lacks the separator, lastIndexOf gives -1, so substring(0) keeps
            // the full name.
            return String.format(
                    StringDecoder._se_v1("").intern(),
                    callerTrace.getClassName().substring(callerTrace.getClassName().lastIndexOf(
                            StringDecoder._se_v1("").intern()) + 1), callerTrace.getMethodName());
        } catch (Throwable error) {
        }
        return "";
    }

    /**
     * 调用者行号（通过获取当前调用栈方式实现）
     */
    private String callerLineTag() {
        try {
            // Any failure, such as a too-short stack, yields an empty line tag.
            StackTraceElement callerTrace = Thread.currentThread().getStackTrace()[this.stackDepth];
            return String.format(StringDecoder._se_v1("").intern(),
                    callerTrace.getClassName().substring(callerTrace.getClassName().lastIndexOf(StringDecoder._se_v1("").intern()) + 1)
                            + StringDecoder._se_v1("").intern(), callerTrace.getLineNumber());
        } catch (Throwable error) {
        }
        return "";
    }

    /**
     * 格式化日志信息
     */
    private String formatMessage(String message, Throwable stackTrace) {
        // supports outputting stack traces.
        if (stackTrace != null && message != null) {
            // With both present, the message is followed by a separator and the printed trace;
            // with only a trace, the trace replaces the message.
            message += StringDecoder._se_v1("").intern() + stackTraceToString(stackTrace);
        }
        if (stackTrace != null && message == null) {
            message = stackTraceToString(stackTrace);
        }

        if (TextUtils.isEmpty(message)) {
            // A null or empty message with no trace gets a default text, so trim and the prefix
            // checks never see null.
            message = StringDecoder._se_v1("").intern();
        }
        message = message.trim();

        // supports outputting JSONObjects with indents.
        if (message.startsWith(StringDecoder._se_v1("").intern()) && message.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                // A parse failure leaves the trimmed text as is; success re-serialises it with
                // two-space indentation.
                message = new JSONObject(message).toString(2);
            } catch (Throwable error) {
            }
        }

        // supports outputting JSONArrays with indents.
        if (message.startsWith(StringDecoder._se_v1("").intern()) && message.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                message = new JSONArray(message).toString(2);
            } catch (Throwable error) {
            }
        }

        // the caller's line tag.
        String line = callerLineTag();

        // supports line numbers for non stack traces.
        if (stackTrace == null) {
            // The line tag is added only without a trace, since the printed trace already names
            // its frames.
            message = message + StringDecoder._se_v1("").intern() + line;
        }

        return message;
    }

    /**
     * 堆栈跟踪转换为可供阅读的字符串
     */
    private static String stackTraceToString(Throwable ex) {
        if (ex == null) {
            return "";
        }
        Throwable cause = ex;
        while (cause != null) {
            cause = cause.getCause();
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // The trace is written to memory and flushed before conversion, so no buffered text is
        // lost.
        PrintWriter printWriter = new PrintWriter(byteStream, false);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        return byteStream.toString();
    }

}
