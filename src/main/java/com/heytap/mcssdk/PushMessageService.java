/*
 * Parses each intent from the phone's push app into messages and hands every message to both
 * handlers, in array order, with the app's data-message callback from PushService. onCreate
 * initialises PushService first, so its context is set before any start request is handled.
 */
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.dispatch.MessageHandler;
import com.heytap.mcssdk.dispatch.PushCallbackDispatcher;
import com.heytap.mcssdk.parser.AbstractModeParser;
import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

// Receives the phone's push app's intents: parses them and hands each message to the dispatchers.
public class PushMessageService extends Service {
    private final MessageHandler[] handlers = {new PushCallbackDispatcher(), new DataMessageHandler()};

    @Override
    public void onCreate() {
        super.onCreate();
        PushService.getInstance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService service = PushService.getInstance();
        List<BaseMode> modes = AbstractModeParser.parseAll(getApplicationContext(), intent);
        if (modes != null) {
            for (BaseMode mode : modes) {
                for (MessageHandler handler : handlers) {
                    handler.processMessage(getApplicationContext(), mode, service.getDataMessageCallBack());
                }
            }
        }
        // Stopping by startId keeps the service running if a newer start request arrived
        // meanwhile; a null parse result still reaches this stop.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
