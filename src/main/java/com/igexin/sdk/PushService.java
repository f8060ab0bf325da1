package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.base.framework.log.relay.RelayLogger;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.PushCommandHandler;

// The SDK's push service (Consts.DEFAULT_SERVICE_CLASS): starts the core and its connection, takes the
// app's intents and serves the log relay to a bound RemoteLogger.
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.context = this;
        PushConfig.appContext = getApplicationContext();
        PushContext.appContext = getApplicationContext();
        // the core, the scheduler with its heartbeat and reconnect tasks, then the connection
        PushCommandHandler.initServices();
        PushCore.instance.pushController.tryConnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushCommandHandler.onIntentReceived(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return RelayLogger.getInstance().messenger.getBinder();
    }
}
