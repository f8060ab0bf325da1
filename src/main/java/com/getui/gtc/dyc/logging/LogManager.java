/*
 * Wraps one Logger behind static helpers. The holder class creates the instance on first use and
 * reads GtcProvider.context() at that moment, so the context in effect then is the one the logger
 * is built with. The logger gets a fixed global tag, a file-enable property and a file name
 * suffix, and its logcat output is turned off.
 */
package com.getui.gtc.dyc.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class LogManager {
    private Logger logger;
    private LogManager() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return SingletonHolder.getInstance().logger;
    }


    public static void logError(String msg) {
        SingletonHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable t) {
        SingletonHolder.getInstance().logger.w(t);
    }

    public static void logError(Throwable t) {
        SingletonHolder.getInstance().logger.e(t);
    }

    /**
     * The static field is set when this class is first initialized, which the JVM does once and
     * under a lock, so every caller sees the same instance.
     */
    public static class SingletonHolder {
        private static LogManager instance = new LogManager();

        public static LogManager getInstance() {
            return instance;
        }
    }
}
