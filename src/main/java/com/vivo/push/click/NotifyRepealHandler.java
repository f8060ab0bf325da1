/*
 * Removes a notification that was shown earlier, once the request passes an optional signature
 * check. When checking is on and the inherited verifySignature rejects the verify key, the
 * timestamp string and the value, a MapCommand 1021 is sent with the message id and, if one
 * exists, the package tag, and nothing is removed. Otherwise the notification whose id is the
 * command's timestamp is repealed. Success is logged and reported as event 1031; failure is logged
 * and reported as an error.
 */
package com.vivo.push.click;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.TimeCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

final class NotifyRepealHandler extends PushHandler {
    public NotifyRepealHandler(PushMessage pushMessage) {
        super(pushMessage);
    }

    @Override
    public final void execute(PushMessage pushMessage) {
        TimeCommand timeCommand = (TimeCommand) pushMessage;
        boolean checkEnabled = PushClientManager.getInstance().isCheckEnabled();
        String tag = StringDecoder._se_v1("").intern();
        boolean rejected = false;
        // Verification runs only when checking is enabled; with it off every message goes straight
        // to the repeal step.
        if (checkEnabled && !verifySignature(AppUtils.getVerifyKey(this.mContext), timeCommand.getTimestampString(), timeCommand.getValue())) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            rejected = true;
        }
        if (rejected) {
            MapCommand mapCommand = new MapCommand(1021L);
            HashMap<String, String> params = new HashMap<>();
            String messageId = String.valueOf(timeCommand.getMsgId());
            params.put(StringDecoder._se_v1("").intern(), messageId);
            Context context = this.mContext;
            // An empty package tag leaves its key out of the extras, so only the message id is
            // sent.
            String packageTag = AppUtils.getPackageTag(context, context.getPackageName());
            if (!TextUtils.isEmpty(packageTag)) {
                params.put(StringDecoder._se_v1("").intern(), packageTag);
            }
            mapCommand.setExtras(params);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        // The timestamp value serves as the notification id, and the boolean result picks the
        // success or failure branch.
        boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(this.mContext, timeCommand.getTimestamp());
        Logger.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(timeCommand.getTimestamp()).append(StringDecoder._se_v1("").intern()).append(repealNotifyById).toString());
        if (repealNotifyById) {
            Logger.reportInfo(this.mContext, new StringBuilder(StringDecoder._se_v1("").intern()).append(timeCommand.getTimestamp()).toString());
            ReportUtils.reportEvent(this.mContext, timeCommand.getTimestamp(), 1031L);
            return;
        }
        Logger.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(timeCommand.getTimestamp()).toString());
        Logger.reportError(this.mContext, new StringBuilder(StringDecoder._se_v1("").intern()).append(timeCommand.getTimestamp()).toString());
    }
}
