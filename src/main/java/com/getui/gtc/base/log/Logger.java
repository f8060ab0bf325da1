/*
 * Entry point for logging. Each d, w or e call goes to the logcat stack formatter when logcat is
 * enabled. It also goes to the file path, which writes through the process formatter to the
 * encrypted destination. The file path only writes after setFileEnableProperty has created the
 * property controller and that controller allows the record. The setters change the shared
 * formatters and destination in place, so they affect every later record.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.controller.PropertyLogController;
import com.getui.gtc.base.log.destination.EncryptedLogDestination;
import com.getui.gtc.base.log.formatter.ProcessLogFormatter;
import com.getui.gtc.base.log.formatter.StackLogFormatter;

import java.io.File;

/**
 * Logs to logcat through the stack formatter and to the encrypted file through the process
 * formatter, as the property controller allows.
 */
public class Logger {
    private final StackLogFormatter logcatFormatter = new StackLogFormatter();
    private final ProcessLogFormatter fileFormatter;
    private final EncryptedLogDestination fileDestination;
    /**
     * Null until setFileEnableProperty is called; until then filelog drops every record.
     */
    private PropertyLogController fileController;
    private final Context context;
    private boolean logcatEnable = true;

    public Logger(Context context) {
        // Keeps the application context so that no short-lived context is held.
        this.context = context.getApplicationContext();
        this.fileDestination = new EncryptedLogDestination(this.context);
        this.fileFormatter = new ProcessLogFormatter(this.context, fileDestination);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        fileFormatter.tag = tag;
    }

    public void setFileEnableProperty(String property) {
        if (fileController == null) {
            // Created on the first call only; later calls just reload its configuration from the
            // new property.
            fileController = new PropertyLogController(context, fileFormatter);
        }
        fileController.loadConfig(property);
    }

    public void setLogcatEnable(boolean enable) {
        this.logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        // The suffix is appended on every call, so two calls with "_a" give a name ending in
        // "_a_a". The file stays in the same directory.
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setStackOffset(int offset) {
        // The offset is added to the current depth, so repeated calls add up.
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    public void d(String message) {
        log(Log.DEBUG, message, null);
    }

    public void w(String message) {
        log(Log.WARN, message, null);
    }

    public void w(Throwable t) {
        log(Log.WARN, null, t);
    }

    public void e(String message) {
        log(Log.ERROR, message, null);
    }

    public void e(String message, Throwable t) {
        log(Log.ERROR, message, t);
    }

    public void e(Throwable t) {
        log(Log.ERROR, null, t);
    }

    /**
     * Writes to the file only.
     */
    public void filelog(int priority, String tag, String message, Throwable t) {
        // This check does not depend on logcatEnable, so turning logcat off leaves file logging as
        // it was.
        if (fileController != null && fileController.isLoggable(priority, tag)) {
            fileController.log(priority, tag, message, t);
        }
    }

    private void log(int priority, String message, Throwable t) {
        if (logcatEnable) {
            // The message is null for w(Throwable) and e(Throwable), and the throwable is null for
            // message-only calls.
            logcatFormatter.log(priority, null, message, t);
        }
        filelog(priority, null, message, t);
    }
}
