package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.net.socket.SocketMessageHandler;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.control.PushController;
import com.igexin.push.handler.PushSession;

// The SDK core: the socket handler thread, the controller, the database; reached under several holder names.
public class PushCore {
    public static final PushCore instance = new PushCore();
    public static final Holder holder = new Holder();
    private static volatile boolean processing;

    public final Handler handler;
    public final PushController pushController = new PushController();
    // the controller under its connection name
    public final PushController connection = pushController;
    public DbHelper dbHelper;

    public static class Holder {
        public static PushCore getInstance() {
            return instance;
        }
    }

    public static class SingletonHolder extends Holder {
    }

    public static class Session {
        public static PushSession getInstance() {
            return PushSession.Holder.getInstance();
        }
    }

    private PushCore() {
        HandlerThread thread = new HandlerThread("push-core");
        thread.start();
        handler = new SocketMessageHandler(thread.getLooper());
    }

    // false while a command is being handled, true when done
    public static void setFlag(boolean done) {
        processing = !done;
    }

    // opens the database and starts the scheduler in the SDK's context
    public final synchronized boolean initialize() {
        if (PushConfig.context == null) {
            return false;
        }
        if (dbHelper == null) {
            dbHelper = new DbHelper(PushConfig.context);
        }
        if (PushContext.appContext == null) {
            PushContext.appContext = PushConfig.context.getApplicationContext();
        }
        SchedulerHolder.getInstance();
        PushConfig.initialized = true;
        return true;
    }

    // the connection was reset: go offline until the next login
    public final void update() {
        PushConfig.online = false;
    }

    public final void stop() {
        pushController.disconnect();
    }
}
