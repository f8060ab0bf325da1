/*
 * Handles an incoming PushMessage by syncing the shared PushConfig state with it and then
 * answering with a fresh request. A sequence id that differs from the stored lastTimestamp marks
 * the client as unsynced. The stored task and message ids advance and are persisted only when the
 * message carries both ids; otherwise only the server time is recorded. Whatever the comparison, a
 * request built by RequestManager is sent back over the core connection.
 */
package com.igexin.push.core.command.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.core.RequestManager;

public final class SessionAction extends BaseCommandHandler {

    private static final String TAG = "";

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        if (t instanceof PushMessage) {
            PushMessage psMsg = (PushMessage) t;
            // Any push message resets the idle counter, even one whose sequence id matches.
            PushConfig.idleTime = 0;
            PushLog.log(StringDecoder._se_v1("").intern() + psMsg.sequenceId
                    + StringDecoder._se_v1("").intern() + PushConfig.lastTimestamp);
            PushLog.log(StringDecoder._se_v1("").intern() + psMsg.taskId
                    + StringDecoder._se_v1("").intern() + psMsg.messageId);

            // The received sequence id differs from the stored one: update the local state
            if (psMsg.sequenceId != PushConfig.lastTimestamp) {

                PushConfig.isSynced = false;
                String separator = StringDecoder._se_v1("").intern();
                String suffix = StringDecoder._se_v1("").intern();
                PushLog.log(StringDecoder._se_v1("").intern() + PushConfig.lastTimestamp + separator
                        + psMsg.sequenceId + suffix);
                PushLog.log(StringDecoder._se_v1("").intern() + PushConfig.lastTaskId + separator
                        + psMsg.taskId + suffix);

                // Example: the stored lastTimestamp is 100 and the incoming value is 105. With
                // both ids set, lastTimestamp becomes 105 and the store saves. With either id
                // empty, setServerTime(105) is called and lastTimestamp stays 100, so a later
                // message with 105 is again treated as differing.
                if (!TextUtils.isEmpty(psMsg.taskId) && !TextUtils.isEmpty(psMsg.messageId)) {
                    PushStore store = PushStore.getInstance();
                    PushConfig.lastTimestamp = psMsg.sequenceId;
                    // Only the first message id is kept
                    if (TextUtils.isEmpty(PushConfig.savedMessageId)) {
                        PushConfig.savedMessageId = psMsg.messageId;
                    }
                    PushConfig.lastTaskId = psMsg.taskId;
                    store.save();
                } else {
                    PushStore.getInstance().setServerTime(psMsg.sequenceId);
                }

                // Reset on both branches once a differing sequence id has been handled.
                PushConfig.syncTime = 0;
            }
            PushLog.log(StringDecoder._se_v1("").intern() + PushConfig.lastTimestamp
                    + StringDecoder._se_v1("").intern() + PushConfig.lastTaskId
                    + StringDecoder._se_v1("").intern() + PushConfig.savedMessageId);

            RequestManager.getInstance();
            PushMessage psMsgNew = RequestManager.createRequest();

            // The first argument joins a decoded prefix with the new request's sequence id.
            PushCore.Holder.getInstance().connection
                    .sendMessage(StringDecoder._se_v1("").intern() + psMsgNew.sequenceId, psMsgNew, true);
        }

        return true;
    }

    @Override
    public final void release() {}

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
