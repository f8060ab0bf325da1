/*
 * Binds to the push service and relays the log lines it sends back to a LogSink, which hands them
 * to the app's logger or buffers them until one exists. init binds, installs the logger, flushes
 * buffered lines and logs the SDK version. Once bound, onServiceConnected sends a what 1 message
 * carrying this Handler's Messenger as replyTo, and the service's what 2 messages are handled on
 * the main looper. One instance is shared through Holder.
 */
package com.igexin.b.a.log.relay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class RemoteLogger extends Handler implements ServiceConnection {

    private static final String EMPTY_KEY = "";
    public static final String EMPTY = "";

    public LogSink sink;

    private Messenger clientMessenger;
    private Messenger serviceMessenger;

    private RemoteLogger() {
        // Because this uses the main looper, handleMessage runs on the UI thread whatever thread
        // sends.
        super(Looper.getMainLooper());
        sink = new BufferedLogger();
    }

    public RemoteLogger(byte ignored) {
        this();
    }

    public static RemoteLogger getInstance() {
        return Holder.get();
    }

    public final void init(Context context, IUserLoggerInterface logger) {
        // Without a logger nothing is bound; only a logcat line is written.
        if (logger == null) {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        Context appContext = context.getApplicationContext();
        bindService(appContext);

        // Installing the logger before flush sends buffered lines ahead of the version line below.
        sink.setUserLogger(logger);
        sink.flush();

        log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(appContext));
    }

    public final void bindService(Context context) {
        PushLog.log(StringDecoder._se_v1("").intern());
        // Any failure resolving or binding the service is written to logcat, and init still
        // continues.
        try {
            final Intent intent = new Intent(context, PushContext.componentHolder.get().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            String msg = StringDecoder._se_v1("").intern() + e.toString();
            Log.e(StringDecoder._se_v1("").intern(), msg);
        }
    }

    public final void log(String logInfo) {
        LogSink current = sink;
        if (current != null) {
            current.log(logInfo);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what 2 carries log text, and a missing or empty line is dropped.
        if (msg.what == 2) {
            Bundle bundle = msg.getData();
            String line = bundle.getString(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(line)) return;

            String lineSeparator = StringDecoder._se_v1("").intern();
            // Each piece of a multi-line payload reaches the sink as its own entry.
            if (line.contains(lineSeparator)) {
                String[] lines = line.split(lineSeparator);
                for (String l : lines) {
                    sink.log(l);
                }
            } else {
                sink.log(line);
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        PushLog.log(StringDecoder._se_v1("").intern());
        try {
            serviceMessenger = new Messenger(service);
            // Created once and reused across reconnects, so the service keeps replying to the same
            // Handler.
            if (clientMessenger == null) {
                clientMessenger = new Messenger(this);
            }

            final Message msg = Message.obtain();
            msg.replyTo = clientMessenger;
            msg.what = 1;
            serviceMessenger.send(msg);
        } catch (Exception e) {
            // The failure goes through the sink, so it reaches the user logger or the buffer.
            log(StringDecoder._se_v1("").intern().concat(String.valueOf(e)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    /**
     * The holder class is initialized on the first getInstance call, which the JVM does once and
     * thread-safely.
     */
    public static final class Holder {
        private static final RemoteLogger INSTANCE = new RemoteLogger((byte) 0);

        private Holder() {}

        public static RemoteLogger get() {
            return INSTANCE;
        }
    }
}
