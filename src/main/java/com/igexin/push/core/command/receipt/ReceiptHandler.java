package com.igexin.push.core.command.receipt;

import apkmanager.stringen.v1.H9f1e9d89;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.core.handler.BindHandler;
import com.igexin.push.core.handler.FeedbackHandler;
import com.igexin.push.core.handler.UnbindHandler;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.handler.packet.DataCommand;

import org.json.JSONObject;

// A data command (type 26) from the server: the receipt of a message the client sent, with its JSON for the bind, unbind and feedback handlers.
public final class ReceiptHandler extends BaseCommandHandler {
    private final BaseCommandHandler[] handlers = {new BindHandler(), new UnbindHandler(), new FeedbackHandler()};

    @Override
    public final boolean handle(Object packet) {
        if (!(packet instanceof DataCommand) || !((DataCommand) packet).hasContent()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(((DataCommand) packet).content));
            // the server has the message: it is not sent again
            String idKey = H9f1e9d89._se_v1("").intern();
            if (json.has(idKey)) {
                MessageStore.getInstance().deleteMessage(Long.parseLong(json.getString(idKey)), true);
            }
            for (BaseCommandHandler handler : handlers) {
                handler.handle(packet, json);
            }
            return true;
        } catch (Exception e) {
            PushLog.log(ReceiptHandler.class.getName() + e.toString());
            return false;
        }
    }
}
