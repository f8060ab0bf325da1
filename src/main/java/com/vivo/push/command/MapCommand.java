/*
 * Command with id 2012 that carries a string map of extras and a message id, and can log a summary
 * of them. It extends PushMessage directly, so unlike the BaseCommand2 types it writes no tag or
 * code.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;
import com.vivo.push.util.BaseLogger;

import java.util.HashMap;

public final class MapCommand extends PushMessage {
    private HashMap<String, String> extras;
    private long msgId;

    public MapCommand() {
        super(2012);
    }

    /**
     * Chains to the no-argument constructor so the command id is set before msgId is stored.
     */
    public MapCommand(long msgId) {
        this();
        this.msgId = msgId;
    }

    public final void setExtras(HashMap<String, String> hashMap) {
        this.extras = hashMap;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put(StringDecoder._se_v1("").intern(), this.extras);
        bundle.put(StringDecoder._se_v1("").intern(), this.msgId);
    }

    /**
     * Builds a debug line. With no extras it logs a fixed text; otherwise it logs the message id
     * and then the extras entry under one key, or the entry under a second key when the first is
     * null or empty.
     */
    public final void logExtras() {
        HashMap<String, String> hashMap = this.extras;
        String tag = StringDecoder._se_v1("").intern();
        String message;
        if (hashMap == null) {
            message = StringDecoder._se_v1("").intern();
        } else {
            StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(this.msgId).append(StringDecoder._se_v1("").intern());
            String value = this.extras.get(StringDecoder._se_v1("").intern());
            // Falls back to the second key when the first one has no value
            message = stringBuilder.append(TextUtils.isEmpty(value)
                    ? this.extras.get(StringDecoder._se_v1("").intern()) : value).toString();
        }
        BaseLogger.d(tag, message);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        this.extras = (HashMap) bundle.getSerializable(StringDecoder._se_v1("").intern());
        // A missing msgId key leaves the value set by the constructor.
        this.msgId = bundle.getLong(StringDecoder._se_v1("").intern(), this.msgId);
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.msgId).append(StringDecoder._se_v1("").intern()).toString();
    }
}
