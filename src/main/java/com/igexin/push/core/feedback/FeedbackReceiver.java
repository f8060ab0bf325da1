/*
 * Accepts an incoming intent only when two of its string extras match this app's package name and
 * PushConfig.expectedProxy. It then replaces the proxy extra with PushConfig.proxyMark and passes
 * the intent to IntentDispatcher. Afterwards it builds a PushTaskBean from further extras and
 * reports an action id and a result string to FeedbackImpl. Any parse or reporting exception is
 * swallowed, so the dispatch still happens but nothing is reported.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.IntentDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackReceiver {

    private static FeedbackReceiver instance;

    private static final String EMPTY = "";

    /**
     * Creates the instance on the first call under the class lock; later calls return the same
     * object.
     */
    public static FeedbackReceiver getInstance() {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }
        return instance;
    }

    public static void dispatchIntent(Intent intent) {

        String appIdFromIntent = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String proxyForSub = StringDecoder._se_v1("").intern();
        String proxyFromIntent = intent.getStringExtra(proxyForSub);
        // If either extra is missing or does not match, the method returns before dispatching or
        // reporting anything.
        if (appIdFromIntent == null || proxyFromIntent == null || !appIdFromIntent.equals(PushConfig.context.getPackageName()) || !proxyFromIntent.equals(PushConfig.expectedProxy)) {
            return;
        }
        // The checked extra is overwritten before dispatch, so the dispatcher sees proxyMark
        // rather than the value just compared.
        intent.putExtra(proxyForSub, PushConfig.proxyMark);

        IntentDispatcher.getInstance().dispatch(intent);

        PushTaskBean pushTaskBean = new PushTaskBean();
        pushTaskBean.setAppid(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        pushTaskBean.setMessageId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        pushTaskBean.setTaskId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        pushTaskBean.setId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        // The success and error keys are kept so the result string can read the matching extra.
        String successKey = StringDecoder._se_v1("").intern();
        intent.getStringExtra(successKey);
        String errorKey = StringDecoder._se_v1("").intern();
        intent.getStringExtra(errorKey);
        try {
            // A missing or non-numeric extra throws NumberFormatException, which the catch below
            // swallows, so no feedback is sent.
            int target = Integer.parseInt(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            // The extra is offset into the action-id range, for example "3" becomes 30013; the
            // same number goes into the bean and, as a string, into the report.
            target = 30010 + target;

            pushTaskBean.setCurrentActionid(target);
            String bean = StringDecoder._se_v1("").intern();
            // A missing boolean extra counts as false, so the error-key text is used.
            boolean result = intent.getBooleanExtra(bean, false);
            String resultStr = result ? StringDecoder._se_v1("").intern() + intent.getStringExtra(successKey) : StringDecoder._se_v1("").intern() + intent.getStringExtra(errorKey);

            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, String.valueOf(target), resultStr);
        } catch (Exception e) {

        }

    }

}
