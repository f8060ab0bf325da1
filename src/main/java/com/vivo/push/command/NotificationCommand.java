/*
 * Command with id 5 that moves a notification item through a DataBundle together with a token, a
 * message id, an extra string and a raw byte payload. The item is stored as JSON text: serialize
 * converts it with NotificationItemParser.toJson and deserialize parses it back with fromJson.
 * After parsing, the command's message id is copied into the item so both hold the same id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;

public final class NotificationCommand extends PushMessage {
    private InsideNotificationItem notification;
    private String extra;
    private byte[] payload;
    private String token;
    private long msgId;

    public NotificationCommand() {
        super(5);
    }

    /**
     * Sets the fields that serialize writes; extra and payload stay null with this constructor.
     */
    public NotificationCommand(String token, long msgId, InsideNotificationItem notification) {
        super(5);
        this.token = token;
        this.msgId = msgId;
        this.notification = notification;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put(StringDecoder._se_v1("").intern(), token);
        bundle.put(StringDecoder._se_v1("").intern(), this.msgId);
        bundle.put(StringDecoder._se_v1("").intern(), com.vivo.push.util.NotificationItemParser.toJson(this.notification));
        bundle.put(StringDecoder._se_v1("").intern(), this.extra);
        bundle.put(StringDecoder._se_v1("").intern(), this.payload);
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        this.token = bundle.getString(StringDecoder._se_v1("").intern());
        // A missing message id reads back as -1, and that -1 is then also copied into the
        // notification.
        this.msgId = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
        this.extra = bundle.getString(StringDecoder._se_v1("").intern());
        this.payload = bundle.getByteArray(StringDecoder._se_v1("").intern());
        String json = bundle.getString(StringDecoder._se_v1("").intern());
        // An empty or absent JSON string leaves notification unchanged, so it keeps any earlier
        // value instead of becoming null.
        if (!TextUtils.isEmpty(json)) {
            this.notification = com.vivo.push.util.NotificationItemParser.fromJson(json);
        }
        if (this.notification != null) {
            this.notification.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getNotification() {
        return this.notification;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
