/*
 * Handles the intent sent when a push notification is clicked. matches accepts an intent only when
 * its action and category equal decoded constants. parseMessage rebuilds a MessageV3 from a JSON
 * string extra, a Parcelable extra or a serialized MPushMessage, in that order of preference.
 * handleMessage then launches the target screen, tells the callback, reports the click and runs
 * the base class's afterHandleMessage. buildIntent picks the launch target from the click type,
 * and every intent it builds carries the task's cached extra title.
 */
package com.meizu.cloud.pushsdk.handler.intent.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageV3Parser;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.intent.payload.ExtraInfoCache;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.PushSettings;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import java.util.Map;

public class ClickMessageHandler extends BaseHandler {

    /**
     * The same context given to the base constructor; only afterHandleMessage reads it here, while
     * the other calls use getContext().
     */
    private Context context;
    public ClickMessageHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the category from getCategory must equal their decoded constants. A
        // null action fails equals and yields false.
        if(StringDecoder._se_v1("").intern().equals(action)) {
            String category = getCategory(intent);
            if(StringDecoder._se_v1("").intern().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    /**
     * 从Intent解析出消息
     */
    public MessageV3 parseMessage(Intent intent) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String msgJson = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty JSON string extra wins; an empty or absent one falls back to the Parcelable
        // and serialized extras.
        if(!TextUtils.isEmpty(msgJson)) {
            return parseMessageJson(msgJson);
        } else {
            return readMessageFromExtras(intent);
        }
    }

    private MessageV3 parseMessageJson(String msgJson) {
        return MessageV3Parser.parseJson(msgJson);
    }

    private MessageV3 readMessageFromExtras(Intent intent) {
        MessageV3 messageV3 = null;
        try{
            // Unmarshalling the Parcelable can throw; the catch logs it and leaves messageV3 null
            // so the finally block takes over.
            messageV3 = intent.getParcelableExtra(StringDecoder._se_v1("").intern());
            if(messageV3 != null) {
                return messageV3;
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } finally {
            // 没有可用的Parcelable消息时，改从序列化的MPushMessage解析
            if(messageV3 == null) {
                // The finally block also runs after the return above, but it acts only when no
                // Parcelable message was found. It then builds one from the serialized
                // MPushMessage, the intent's package name and device id, and that message's task
                // id.
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                MPushMessage mpushMessage = (MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
                messageV3 = MessageV3.parse(getPackageName(intent), getDeviceId(intent), mpushMessage.getTaskId(), mpushMessage);
            }
        }
        return messageV3;
    }

    @Override
    public void handleMessage(Object messageV3, NotificationShower notificationShower) {
        handleMessage((MessageV3) messageV3, notificationShower);
    }

    /**
     * 处理点击消息，拉起对应页面并回调给开发者
     */
    public void handleMessage(MessageV3 messageV3, NotificationShower notificationShower) {
        // A null result from parsing skips the launch, the callback and the report.
        if(messageV3 == null) return;
        // The launch happens whether or not title and content are set; only the callback below
        // depends on them.
        startClickIntent(messageV3);
        // The callback fires only when both title and content are non-empty, but the report and
        // afterHandleMessage run in every case.
        if(!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent())) {
            if(getCallback() != null) {
                getCallback().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
            }
        }
        report(messageV3);//上报打开
        afterHandleMessage(context, messageV3);
    }


    /**
     * 拉起Intent，跳转到对应页面
     */
    private void startClickIntent(MessageV3 messageV3) {
        // Resets the stored timestamp for the message's package to 0. ReportMessageHandler stores
        // the current time through the same setter when an ad is shown.
        PushSettings.setPackageTimestamp(getContext(), messageV3.getPackageName(), 0);
        Intent intent = buildIntent(getContext(),messageV3);
        if (intent != null) {
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Launch failures, such as a missing activity, are only logged, so handleMessage
                // still goes on to report the click.
                getContext().startActivity(intent);
            } catch (Exception e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    /**
     * 按点击类型构建要拉起的Intent
     */
    private Intent buildIntent(Context context, MessageV3 messageV3) {
        Intent intent = null;
        String packageName = messageV3.getUriPackageName();
        // The URI package name is preferred; the upload-data package name is used when it is
        // empty.
        if(TextUtils.isEmpty(packageName)) {
            packageName = messageV3.getUploadDataPackageName();
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + packageName);
        if(0 == messageV3.getClickType()) {
            // Click type 0 opens the app's launcher activity. This is null when the package has no
            // launch intent, and then nothing is added or started.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if(intent != null && messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
                    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + entry.getKey()+ StringDecoder._se_v1("").intern() + entry.getValue());
                    // Entries with an empty key or value are skipped. For example, {a:"1", b:""}
                    // adds only a=1.
                    if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        Object value = entry.getValue();
                        intent.putExtra(entry.getKey(), (String) value);
                    }
                }
            }
        } else if(1 == messageV3.getClickType()) {
            // Click type 1 targets an explicit activity, built from packageName and the message's
            // activity name, carrying the same filtered params.
            intent = new Intent();
            if(messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
                    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + entry.getKey()+ StringDecoder._se_v1("").intern() + entry.getValue());
                    if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        Object value = entry.getValue();
                        intent.putExtra(entry.getKey(), (String) value);
                    }
                }
            }
            intent.setClassName(packageName, messageV3.getActivity());
            DebugLogger.i(StringDecoder._se_v1("").intern(), intent.toUri(Intent.URI_INTENT_SCHEME));
        } else if(2 == messageV3.getClickType()) {
            // Click type 2 builds an intent with a decoded action and the parsed web URL as data.
            // It is restricted to the URI package only when one is given.
            Uri uri = Uri.parse(messageV3.getWebUrl());
            intent = new Intent(StringDecoder._se_v1("").intern(), uri);
            String pkgName = messageV3.getUriPackageName();
            if(!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + pkgName);
            }
        } else if(3 == messageV3.getClickType()) {
            // Click type 3, and any other value, leaves intent null, so startClickIntent launches
            // nothing.
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        if(intent != null) {
            //有拉起则附带该任务的扩展信息
            String value = ExtraInfoCache.getInstance().get(messageV3.getTaskId()).getExtra().getTitle();
            intent.putExtra(StringDecoder._se_v1("").intern(), value);
        }
        return intent;
    }

    @Override
    public void report(Object messageV3) {
        reportClickEvent((MessageV3) messageV3);
    }

    /**
     * 上报点击打开事件
     */
    public void reportClickEvent(MessageV3 messageV3) {
        // When the message has no device id, the one from getDeviceId with a null intent is
        // reported instead.
        ReportUtil.reportClick(getContext(), messageV3.getUploadDataPackageName(), TextUtils.isEmpty(messageV3.getDeviceId())?getDeviceId((Intent) null):messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp());
    }

    @Override
    public boolean verify(Object messageV3, String uri) {
        return verify((MessageV3) messageV3, uri);
    }

    /**
     * 校验消息是否合法
     */
    public boolean verify(MessageV3 messageV3, String uri) {
        return verifyMessage(messageV3, uri);
    }

    @Override
    public int getFlag() {
        // A fixed flag value for this handler. The three handlers here use distinct powers of two:
        // 64, 131072 and 1048576.
        return 64;
    }
}
