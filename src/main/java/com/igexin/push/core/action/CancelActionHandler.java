/*
 * Handles a push "cancel" action. parseAction builds a CancelActionBean from JSON, and
 * prepareExecuteAction always reports success. executeAction looks up the stored record for the
 * bean's actionKey and stops the matching in-memory task. It then deletes that record, cancels the
 * task's notification and drops a pending activity task with the same key. When no single
 * notification was cancelled and stopAll is set, it clears every notification and reflectively
 * calls a vendor push client. State is shared with the rest of the SDK through PushConfig.taskMap,
 * PushConfig.notificationIds and the PushCore database helper.
 */
package com.igexin.push.core.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.core.action2.CancelActionBean;
import com.igexin.push.core.activity.ActivityLauncher;
import com.igexin.push.core.activity.ActivityTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class CancelActionHandler implements PushMessageInterface {

    /**
     * Prefix for every log line written by this class: a fixed string followed by the class name.
     */
    private static final String logTag = StringDecoder._se_v1("").intern() + CancelActionHandler.class.getName();

    /**
     * Deletes the rows whose column equals actionKey. Any Throwable is logged and swallowed, so
     * callers never see a failure.
     */
    private static void deleteRecord(String actionKey) {
        try {
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + actionKey);
            PushCore.Holder.getInstance().dbHelper.delete(StringDecoder._se_v1("").intern(), new String[] { StringDecoder._se_v1("").intern() }, new String[] { actionKey });
        } catch (Throwable e) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean paramPushTaskBean, BaseActionBean paramBaseActionBean) {
        // No checks are made, so every cancel action is reported ready to run.
        return PushMessageInterface.ActionPrepareState.success;
    }

    @Override
    public boolean executeAction(PushTaskBean paramPushTaskBean, BaseActionBean paramBaseActionBean) {
        String column = StringDecoder._se_v1("").intern();
        String table = StringDecoder._se_v1("").intern();
        boolean bool = false;
        CancelActionBean bean = (CancelActionBean)paramBaseActionBean;
        String actionKey = bean.actionKey;
        // the same key names the notification service and the notification action type
        String notificationKey = StringDecoder._se_v1("").intern();
        NotificationManager nm = (NotificationManager) PushConfig.context.getSystemService(notificationKey);
        // The do/while(false) lets each failed step break out of the lookup while still reaching
        // the stopAll and doActionId steps below. Any break also skips the activity-task removal
        // at the end of the block.
        do {
            if (TextUtils.isEmpty(actionKey)) break;
            Cursor cursor1 = null;
            try {
                String intent = "";
                // Selects the row whose column matches actionKey. A null cursor ends the lookup,
                // and only the first row is read.
                cursor1 = PushCore.Holder.getInstance().dbHelper.query(table, new String[] { column }, new String[] { actionKey }, StringDecoder._se_v1("").intern());
                if (cursor1 == null) break;
                if (cursor1.moveToFirst()) {
                    String clientID = cursor1.getString(cursor1.getColumnIndex(StringDecoder._se_v1("").intern()));
                    PushCommandHandler.getInstance();
                    // The taskMap key joins actionKey with the stored client id. If no row exists,
                    // intent stays "" and the lookup stops at the next check.
                    intent = PushCommandHandler.joinKeys(actionKey, clientID);
                }
                if (intent.equals("")) break;
                PushTaskBean dbBean = PushConfig.taskMap.get(intent);
                if (dbBean == null) break;
                // The shared task object is marked stopped before its record is deleted, so it
                // stays stopped even if the deletion fails. A deletion failure is only logged.
                dbBean.setStop(true);
                try {
                    PushLog.log(logTag + StringDecoder._se_v1("") + actionKey);
                    PushCore.Holder.getInstance().dbHelper.delete(table, new String[] { column }, new String[] { actionKey });
                } catch (Throwable e) {
                    PushLog.log(logTag + StringDecoder._se_v1("") + e.toString());
                }
                String actionID = String.valueOf(dbBean.getPerActionid());
                // The notification is cancelled only when all three checks pass. The task's
                // per-action id must differ from the fixed sentinel, that action's type must equal
                // notificationKey, and an id must be recorded for actionKey. Setting bool then
                // suppresses the stopAll branch.
                if (!actionID.equals(StringDecoder._se_v1("").intern())
                        && dbBean.getBaseAction(actionID).getType().equals(notificationKey)
                        && PushConfig.notificationIds.containsKey(actionKey)) {
                    nm.cancel(PushConfig.notificationIds.get(actionKey));
                    PushConfig.notificationIds.remove(actionKey);
                    bool = true;
                }
            } catch (Throwable e) {
                // Any Throwable in the lookup ends the block; the finally below still closes the
                // cursor.
                break;
            } finally {
                if (cursor1 != null)
                    cursor1.close();
            }
            try {
                // Reached only if no break occurred. The activity task stored under id 11111111 is
                // removed only when its key equals actionKey, and errors are ignored.
                ActivityTask ai = ActivityLauncher.getInstance().getTask(Long.valueOf(11111111L));
                if (ai != null && ai.getKey().equals(actionKey)) {
                    ActivityLauncher.getInstance().removeTask(ai);
                }
            } catch (Throwable e) {
            }
        } while (false);
        try {
            // The stopAll path runs only when no individual notification was cancelled above.
            // cancelAll then removes every notification this app has posted.
            if (!(bool) && bean.stopAll) {
                PushLog.log(logTag + StringDecoder._se_v1(""));
                nm.cancelAll();
                AssistManager am = AssistManager.getInstance();
                Context context = PushConfig.context;
                AbstractPushManager pushManager = am.pushManager;
                // The vendor step needs an assist push manager that reports support. Its brand
                // code picks MiPushClient or PushManager, whose static method named by str and
                // taking a Context is invoked with a null receiver. Failures are logged with the
                // title prefix.
                if ((pushManager != null) && (pushManager.isSupport())) {
                    boolean useMiPush = am.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern());
                    String title = StringDecoder._se_v1("").intern();
                    String str = StringDecoder._se_v1("").intern();
                    if (useMiPush) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            MiPushClient.class.getDeclaredMethod(str, Context.class).invoke(null, context);
                        } catch (Throwable e) {
                            PushLog.log(title + e.toString());
                        }
                        PushLog.log(StringDecoder._se_v1(""));
                    } else if (am.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(str, Context.class).invoke(null, context);
                        } catch (Throwable e) {
                            PushLog.log(title + e.toString());
                        }
                        PushLog.log(StringDecoder._se_v1(""));
                    }
                }
            }
        } catch (Throwable ee) {
        }

        // The chained action runs whenever a doActionId is present, whether or not anything was
        // cancelled.
        if (!paramBaseActionBean.getDoActionId().equals("")) {
            PushCommandHandler.getInstance();
            PushCommandHandler.runCommand(paramPushTaskBean.getTaskId(), paramPushTaskBean.getMessageId(), paramBaseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject paramJSONObject) {
        String key = StringDecoder._se_v1("").intern();
        String actionid = StringDecoder._se_v1("").intern();
        String doactionid = StringDecoder._se_v1("").intern();
        try {
            if ((paramJSONObject.has(doactionid)) && (paramJSONObject.has(actionid)) && (paramJSONObject.has(key))) {
                CancelActionBean bean = new CancelActionBean();
                bean.setType(StringDecoder._se_v1("").intern());
                bean.setActionId(paramJSONObject.getString(actionid));
                bean.setDoActionId(paramJSONObject.getString(doactionid));
                bean.actionKey = paramJSONObject.getString(key);
                bean.stopAll = paramJSONObject.optBoolean(StringDecoder._se_v1("").intern());
                return bean;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
