/*
 * Message command with id 4 whose notification item travels as JSON under its own key, after the
 * value and message id written by AbstractMessageCommand. Both serialize and deserialize keep the
 * JSON text in a field, and getNotificationJson returns that stored text first.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.model.InsideNotificationItem;

public final class NotifyItemCommand extends AbstractMessageCommand {
    public InsideNotificationItem notification;
    private String json;

    public NotifyItemCommand() {
        super(4);
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
        // Refreshes the stored JSON from the current item, so later getNotificationJson calls
        // return it.
        this.json = com.vivo.push.util.NotificationItemParser.toJson(this.notification);
        bundle.put(StringDecoder._se_v1("").intern(), this.json);
    }

    public final InsideNotificationItem getNotification() {
        return this.notification;
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        // Must run first, because getMsgId below returns the id that the parent reads.
        super.deserialize(bundle);
        this.json = bundle.getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(this.json)) {
            this.notification = com.vivo.push.util.NotificationItemParser.fromJson(this.json);
            if (this.notification != null) {
                this.notification.setMsgId(getMsgId());
            }
        }
    }

    public final String getNotificationJson() {
        // With no stored JSON it converts the item on the spot without storing the result, or
        // returns null when there is no item.
        if (TextUtils.isEmpty(this.json)) {
            return this.notification == null ? null : com.vivo.push.util.NotificationItemParser.toJson(this.notification);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
