package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.base.core.task.api.ReadResult;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.net.socket.ConnectionManager;
import com.igexin.net.socket.SocketMessageHandler;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.PushController;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.handler.MessageRouter;
import com.igexin.push.handler.PushSession;
import com.igexin.push.handler.packet.BasePacket;
import com.igexin.push.handler.parser.FrameCodec;
import com.igexin.push.handler.parser.MessageConverter;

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
        if (PushConfig.appContext == null) {
            PushConfig.appContext = PushContext.appContext;
        }
        if (com.igexin.push.core.storage2.PushStore.database == null) {
            // the stores read their records once the database is open
            com.igexin.push.core.storage2.PushStore.database = dbHelper.getWritableDatabase();
            com.igexin.push.core.storage2.PushStore.getInstance().load(com.igexin.push.core.storage2.PushStore.database);
            com.igexin.push.core.storage2.MessageStore.getInstance().load(com.igexin.push.core.storage2.PushStore.database);
        }
        AlarmTaskReceiver scheduler = SchedulerHolder.getInstance();
        if (scheduler.router == null) {
            // packets go out through the message codec over the frame codec; what is read comes back to the command handler
            String address = SDKUrlConfig.getConnectAddress();
            scheduler.codec = new MessageConverter(address, new FrameCodec(address));
            scheduler.router = new MessageRouter(PushContext.appContext);
            ConnectionManager.getInstance().setConfig(scheduler.codec);
            scheduler.addHandler(new ResultHandler());
            // the address list is probed again at its interval when there is more than one server
            com.igexin.push.connection.ConnectionManager.startConnection();
        }
        PushConfig.initialized = true;
        return true;
    }

    // Hands each packet read, and each event and result, to the command handler.
    public static final class ResultHandler implements TaskHandler {

        @Override
        public long getId() {
            return 0L;
        }

        @Override
        public boolean handle(ReadResult result) {
            PushCommandHandler handler = PushCommandHandler.getInstance();
            if (result instanceof BasePacket) {
                return handler.onPushMessage((BasePacket) result);
            }
            handler.onEvent(result);
            return true;
        }
    }

    // the connection was reset: go offline until the next login
    public final void update() {
        PushConfig.online = false;
    }

    public final void stop() {
        pushController.disconnect();
    }
}
