/*
 * Finishes delivery of a notification after NotifyMessageHandler's checks, running on
 * TaskExecutor. It first offers the converted item to the handler's callback. If that returns
 * true, it reports code 2120 and stops. Otherwise a positive code from checkNotifyState is
 * reported under that code as the report id. Failing both, it starts an ImageLoadTask with the
 * icon URL and a big-picture URL, and NotifyCallbackImpl receives the result. When the item does
 * not allow big pictures on mobile data and the device is on mobile data, the picture URL is
 * dropped and cleared from the item first.
 */
package com.vivo.push.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.command.NotifyItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.ConnectivityUtils;
import com.vivo.push.util.ImageLoadTask;
import com.vivo.push.util.NotificationItemParser;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;
import java.util.List;

final class NotifyArrivedTask implements Runnable {
    /**
     * The handler supplies the context, the callback and checkNotifyState. NotifyCallbackImpl
     * reaches through this field to the context.
     */
    public final NotifyMessageHandler handler;
    public final InsideNotificationItem item;
    public final NotifyItemCommand message;

    public NotifyArrivedTask(NotifyMessageHandler notifyMessageHandler, InsideNotificationItem insideNotificationItem, NotifyItemCommand notifyItemCommand) {
        this.handler = notifyMessageHandler;
        this.item = insideNotificationItem;
        this.message = notifyItemCommand;
    }

    @Override
    public final void run() {
        // The callback receives the item after NotificationItemParser.convert, not the internal
        // InsideNotificationItem itself.
        boolean onNotificationMessageArrived = this.handler.callback.onNotificationMessageArrived(this.handler.context, NotificationItemParser.convert(this.item));
        String appIdKey = H9f1e9d89._se_v1("").intern();
        String msgIdKey = H9f1e9d89._se_v1("").intern();
        String logPrefix = H9f1e9d89._se_v1("").intern();
        String tag = H9f1e9d89._se_v1("")
                .intern();
        // A true result ends delivery here: nothing is loaded and the task reports code 2120 with
        // the message id and app id.
        if (onNotificationMessageArrived) {
            BaseLogger.logWarn(tag,
                    new StringBuilder(logPrefix).append(this.handler.context.getPackageName())
                    .append(H9f1e9d89._se_v1("").intern())
                    .toString());
            BaseLogger.logWarnToClient(this.handler.context,
                    H9f1e9d89._se_v1("")
                    .intern());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(this.message.getMsgId()));
            String appId = AppUtils.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            ReportUtils.report(2120L, hashMap);
            return;
        }
        // Any positive value blocks the notification, while zero or below lets it through. For
        // example, a blockCode of 3 is logged and sent as ReportUtils.report(3, extras).
        int blockCode = this.handler.checkNotifyState();
        if (blockCode > 0) {
            BaseLogger.logWarn(tag,
                    new StringBuilder(logPrefix).append(this.handler.context.getPackageName())
                    .append(H9f1e9d89._se_v1("")
                    .intern()).append(blockCode).toString());
            Context context = this.handler.context;
            String code = String.valueOf(blockCode);
            BaseLogger.logWarnToClient(context,
                    H9f1e9d89._se_v1("")
                    .intern().concat(code));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(this.message.getMsgId()));
            String appId = AppUtils.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            ReportUtils.report(blockCode, hashMap);
            return;
        }
        // Whether the network may be used comes from the callback's isAllowNet. The
        // NotifyCallbackImpl given here reports the load's success or failure.
        AsyncTask<String, Void, List<Bitmap>> task = new ImageLoadTask(this.handler.context, this.item, this.message.getMsgId(),
                this.handler.callback.isAllowNet(this.handler.context), new NotifyCallbackImpl(this));
        boolean showBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL is preferred, and the cover URL is the fallback when it is empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            String showOnMobile = String.valueOf(showBigPicOnMobileNet);
            BaseLogger.logInfo(tag,
                    H9f1e9d89._se_v1("").intern().concat(showOnMobile));
            if (!showBigPicOnMobileNet) {
                BaseLogger.logErrorToClient(this.handler.context,
                        H9f1e9d89._se_v1("")
                        .intern());
                NetworkInfo info = ConnectivityUtils.getNetworkInfo(this.handler.context);
                // 0: not connected, 1: mobile, 2: wifi, 3: other
                int netType;
                // A null NetworkInfo or any state other than CONNECTED counts as no connection.
                // The type values are Android's ConnectivityManager constants, so TYPE_WIFI (1)
                // maps to 2 and TYPE_MOBILE (0) maps to 1.
                if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                    netType = 0;
                } else {
                    int type = info.getType();
                    netType = type == 1 ? 2 : type == 0 ? 1 : 3;
                }
                // skip the big picture on mobile data
                if (netType == 1) {
                    // Only mobile data drops the picture; wifi, other networks and no connection
                    // keep it. Both URLs are also cleared on the item itself, not just in the
                    // local variable.
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                BaseLogger.logErrorToClient(this.handler.context,
                        H9f1e9d89._se_v1("")
                        .intern());
            }
        }
        // The second parameter may be null or empty, either because the item had no picture URLs
        // or because it was dropped on mobile data.
        task.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}
