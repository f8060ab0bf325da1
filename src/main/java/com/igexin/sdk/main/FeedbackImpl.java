/*
 * Builds a JSON feedback record for a push task's action, stores it in MessageStore as a type-3
 * event, then sends it through PushActions. The two-argument form passes a fixed default string as
 * the result.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.H9f1e9d89;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushActions;
import com.igexin.push.core.action2.PushEvent;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

// Reports to the server what became of a pushed message's action: kept for resending, and sent on the connection.
public class FeedbackImpl {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FeedbackImpl instance;

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackImpl.class) {
                if (instance == null) {
                    instance = new FeedbackImpl();
                }
            }
        }
        return instance;
    }

    public final void feedbackMessageAction(PushTaskBean bean, String actionId) {
        feedbackMessageAction(bean, actionId, H9f1e9d89._se_v1("").intern());
    }

    public final void feedbackMessageAction(PushTaskBean bean, String actionId, String result) {
        // Without a task bean or a client id, nothing is stored or sent.
        if (bean == null || PushConfig.clientId == null) {
            return;
        }
        // The millisecond time is the record id: it goes into the JSON twice and keys both the
        // stored event and the send, so two calls in one millisecond share it.
        long id = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            json.put(H9f1e9d89._se_v1("").intern(), String.valueOf(id));
            json.put(H9f1e9d89._se_v1("").intern(), PushConfig.appId);
            json.put(H9f1e9d89._se_v1("").intern(), bean.getMessageId());
            json.put(H9f1e9d89._se_v1("").intern(), bean.getTaskId());
            json.put(H9f1e9d89._se_v1("").intern(), actionId);
            json.put(H9f1e9d89._se_v1("").intern(), result);
            json.put(H9f1e9d89._se_v1("").intern(), String.valueOf(id));
        } catch (Exception e) {
            PushLog.log(FeedbackImpl.class.getName() + e.toString());
            return;
        }
        String content = json.toString();
        MessageStore.getInstance().addMessage(new PushEvent(id, content, (byte) 3, id));

        PushActions.sendData(id, content);
    }
}
