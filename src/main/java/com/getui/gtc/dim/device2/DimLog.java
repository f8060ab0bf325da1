/*
 * Funnels the module's debug, warning and error logging through a single Logger instance. The
 * private constructor configures it with a global tag, a file-logging property, logcat output
 * turned off, a file name suffix and a stack offset of 1. SingletonHolder builds the one DimLog
 * when the holder class is first initialized. GtcProvider.context() must therefore be usable by
 * the first logging call.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLog {

    /**
     * Field initializers run before the constructor body, so the Logger exists when the setters
     * below configure it.
     */
    private Logger logger = new Logger(GtcProvider.context());

    private DimLog(){
        logger.setGlobalTag(H9f1e9d89._se_v1("").intern());
        logger.setFileEnableProperty(H9f1e9d89._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(H9f1e9d89._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void debug(String msg){
        SingletonHolder.getInstance().logger.d(msg);
    }

    public static void warnThrowable(Throwable throwable){
        SingletonHolder.getInstance().logger.w(throwable);
    }

    public static void warnMessage(String msg){
        SingletonHolder.getInstance().logger.w(msg);
    }

    public static void logError(Throwable t){
        SingletonHolder.getInstance().logger.e(t);
    }

    public static final class SingletonHolder {

        /**
         * The JVM initializes the holder class once and thread-safely, on the first getInstance
         * call, which gives lazy creation without locking.
         */
        private static DimLog instance = new DimLog();

        public static DimLog getInstance(){
            return instance;
        }
    }
}
