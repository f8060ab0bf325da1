package com.igexin.base.framework.log.relay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import apkmanager.stringen.v1.StringDecoder;

// The push service's side of the log relay: a bound app's RemoteLogger sends what=1 with its
// messenger as replyTo; send(line) then hands each line to it as what=2 with the line in a Bundle.
public final class RelayLogger extends Handler {

    // what the push service's onBind returns
    public final Messenger messenger = new Messenger(this);
    private Messenger client;

    private RelayLogger() {
        super(Looper.getMainLooper());
    }

    public static RelayLogger getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1 && msg.replyTo != null) {
            client = msg.replyTo;
        }
    }

    // dropped while no logger is bound
    public final void send(String line) {
        Messenger target = client;
        if (target == null) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder._se_v1("").intern(), line);
            msg.setData(bundle);
            target.send(msg);
        } catch (Exception e) {
            client = null;
        }
    }

    private static final class Holder {
        private static final RelayLogger INSTANCE = new RelayLogger();
    }
}
