/*
 * A process-wide singleton that forwards every Logger call to the delegate chosen by
 * DelegateHolder, by default a new BufferedLogger. initialize runs its body only once. It sets
 * debug echoing from the app's debuggable flag and picks the log directory, either the one passed
 * in or a per-package default that depends on the Android version.
 */
package com.meizu.cloud.pushsdk.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushLogger extends DelegateHolder<Logger> implements Logger {
    private static PushLogger instance;
    private boolean initialized;

    private PushLogger(Logger logger) {
        super(logger);
        this.initialized = false;
    }

    /**
     * Created lazily on the first call; the null check is repeated under the class lock so that
     * two threads racing here build only one instance.
     */
    public static PushLogger getInstance() {
        if (instance == null) {
            synchronized(PushLogger.class) {
                if (instance == null) {
                    instance = new PushLogger(new BufferedLogger());
                }
            }
        }

        return instance;
    }

    /**
     * Passing null makes initialize choose the default directory.
     */
    public void init(Context context) {
        this.initialize(context, (String)null);
    }

    public void initialize(Context context, String logDirectory) {
        // After the first call, later calls do nothing, including those that pass a different
        // directory.
        if (!this.initialized) {
            this.initialized = true;
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so debuggable builds also echo entries to
            // logcat.
            boolean isDebuggable = 0 != (context.getApplicationInfo().flags & 2);
            this.setDebugEnabled(isDebuggable);
            if (logDirectory == null) {
                // On Android 10 and later the base is the documents path from MzSystemUtils;
                // earlier versions use the external storage root. Both append the package name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    logDirectory = MzSystemUtils.getDocumentsPath(context) + StringDecoder._se_v1("").intern() + context.getPackageName();
                } else {
                    logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern() + context.getPackageName();
                }
            }

            this.setLogDirectory(logDirectory);
        }
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        this.getDelegate().setLogDirectory(logDirectory);
    }

    @Override
    public void debug(String tag, String message) {
        this.getDelegate().debug(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        this.getDelegate().error(tag, message, t);
    }

    @Override
    public void flush(boolean async) {
        this.getDelegate().flush(async);
    }

    @Override
    public boolean isDebugEnabled() {
        return this.getDelegate().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message) {
        this.getDelegate().info(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean flag) {
        this.getDelegate().setDebugEnabled(flag);
    }

    @Override
    public void warn(String tag, String message) {
        this.getDelegate().warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        this.getDelegate().error(tag, message);
    }
}
