package com.igexin.push.core;

import apkmanager.stringen.v1.H9f1e9d89;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.action2.PushEvent;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.protocol.packet.DataPacket;
import com.igexin.push.util.NetworkUtil;

import org.json.JSONObject;

// What the app asks of the SDK through the service: send its message upstream, set silent hours.
public final class PushActions {

    // an app command can come before the core ran: open it first
    public static void prepare() {
        if (!PushConfig.initialized) {
            PushCore.holder.getInstance().initialize();
        }
    }

    // sends the app's message (an action message when asked) and keeps it for resending when keep is set
    public static void sendMessage(String content, String sn, boolean isAction, boolean keep) {
        long id = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(H9f1e9d89._se_v1("").intern(), isAction ? H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern());
            json.put(H9f1e9d89._se_v1("").intern(), String.valueOf(id));
            json.put(H9f1e9d89._se_v1("").intern(), PushConfig.clientId);
            json.put(H9f1e9d89._se_v1("").intern(), PushConfig.appId);
            json.put(H9f1e9d89._se_v1("").intern(), content);
            json.put(H9f1e9d89._se_v1("").intern(), sn);
        } catch (Exception e) {
            PushLog.log(PushActions.class.getName() + e.toString());
            return;
        }
        String text = json.toString();
        if (keep) {
            MessageStore.getInstance().addMessage(new PushEvent(id, text, (byte) 7, id));
        }
        sendData(id, text);
    }

    // sends JSON content to the server as a data packet from this client
    public static void sendData(long id, String content) {
        DataPacket packet = new DataPacket();
        packet.command = 0x80;
        packet.id = (int) id;
        packet.action = H9f1e9d89._se_v1("").intern();
        packet.content = content;
        packet.clientId = PushConfig.clientId;
        PushCore.holder.getInstance().pushController.sendMessage(
                H9f1e9d89._se_v1("").intern() + PushConfig.clientId, packet, false);
    }

    // silent hours from begin for duration hours: the connection closes in them and opens after
    public static void setSilentTime(int begin, int duration) {
        NetworkUtil.silentBegin = begin;
        NetworkUtil.silentDuration = duration;
        PushCore core = PushCore.holder.getInstance();
        if (NetworkUtil.isSilentTime(System.currentTimeMillis())) {
            core.pushController.disconnect();
        } else {
            core.pushController.tryConnect();
        }
    }
}
