/*
 * Message command with id 3 that carries an UnvarnishedMessage as JSON text, after the value and
 * message id from AbstractMessageCommand. Deserialize rebuilds the message from that text and
 * gives it the command's message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedCommand extends AbstractMessageCommand {
    public UnvarnishedMessage message;

    public UnvarnishedCommand() {
        super(3);
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
        // Expects message to be set before serializing, since it is dereferenced here without a
        // check.
        bundle.put(StringDecoder._se_v1("").intern(), this.message.unpackToJson());
    }

    public final String unpackToJson() {
        if (this.message == null) {
            return null;
        }
        return this.message.unpackToJson();
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        String json = bundle.getString(StringDecoder._se_v1("").intern());
        // An empty or absent string leaves message unchanged.
        if (!TextUtils.isEmpty(json)) {
            this.message = new UnvarnishedMessage(json);
            this.message.setMsgId(getMsgId());
        }
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
