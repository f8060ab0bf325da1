/*
 * Provides static logging shortcuts backed by a single Logger built for the GtcProvider context.
 * Logcat output is off, and the log file suffix equals the global tag. The instance is created
 * when LoggerHolder is first loaded, so the context must be available by the first log call.
 */
package com.getui.gtc.log;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 日志打印帮助类
 *
 */
public final class LogHelper {
    public Logger logger;

    private LogHelper() {
        logger = new Logger(GtcProvider.context());
        String tag = H9f1e9d89._se_v1("").intern();
        logger.setGlobalTag(tag);
        logger.setFileEnableProperty(H9f1e9d89._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(tag);
        logger.setStackOffset(1);
    }

    public static void logDebug(String message) {
        LoggerHolder.getInstance().logger.d(message);
    }

    public static void logWarning(Throwable t) {
        LoggerHolder.getInstance().logger.w(t);
    }

    public static void logWarningMessage(String message) {
        LoggerHolder.getInstance().logger.w(message);
    }

    public static void logError(Throwable t) {
        LoggerHolder.getInstance().logger.e(t);
    }

    public static void logErrorMessage(String message) {
        LoggerHolder.getInstance().logger.e(message);
    }

    public static void logToFile(Throwable t) {
        LoggerHolder.getInstance().logger.filelog(2, null, null, t);
    }

    public static void logFileMessage(String message) {
        LoggerHolder.getInstance().logger.filelog(2, null, message, null);
    }

    /**
     * JVM class initialisation creates the one LogHelper lazily and thread-safely on the first
     * getInstance call.
     */
    public static final class LoggerHolder {
        private static LogHelper instance;

        public static LogHelper getInstance() {
            return instance;
        }

        static {
            instance = new LogHelper();
        }
    }

}
