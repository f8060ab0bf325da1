/*
 * Sends one of four credentialed requests chosen by mode and returns the reply parsed into a
 * SubTagsStatus. The caller sets mode (default 3), appSecret and, for modes 0 and 1, alias before
 * executeRequest runs requestSubTags. Unlike the switch request there is no local state or cache:
 * every valid mode goes to the network, and handleFailure yields null. buildIntent packs the same
 * fields into Intent extras for sending elsewhere.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.error.ErrorInfo;
import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushRequestFactory;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.util.concurrent.ScheduledExecutorService;

public class SubTagsRequest extends BaseRequest {
    /**
     * Selects the factory call in requestSubTags: 0 postDeviceRequest and 1 postMessageRequest,
     * both with alias, 2 postTokenRequest, 3 getSwitchRequest. Other values make no call and give
     * a null result.
     */
    private int mode = 3;
    private String appSecret;
    /**
     * Passed to modes 0 and 1 and put into buildIntent; modes 2 and 3 ignore it.
     */
    private String alias;

    public SubTagsRequest(Context context, PushRequestFactory requestFactory,
                         ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, null, requestFactory, scheduledExecutorService);
    }

    public SubTagsRequest(Context context, PushRequestFactory requestFactory,
                         ScheduledExecutorService scheduledExecutorService, boolean isSync) {
        this(context, requestFactory, scheduledExecutorService);
        // Nothing in this class reads syncRequired; it is only stored here.
        this.syncRequired = isSync;
    }

    public SubTagsRequest(Context context, String appId, String appKey, PushRequestFactory requestFactory,
                         ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, requestFactory, scheduledExecutorService);
    }

    public SubTagsRequest(Context context, String appId, String appKey, String appSecret, PushRequestFactory requestFactory,
                         ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, requestFactory, scheduledExecutorService);
        this.appSecret = appSecret;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void sendStatus(BasicPushStatus basicPushStatus) {
        // Unchecked cast; any other status type throws ClassCastException.
        SubTagsStatus pushSwitchStatus = (SubTagsStatus)basicPushStatus;
        sendSubTagsStatus(pushSwitchStatus);
    }

    public void sendSubTagsStatus(SubTagsStatus subTagsStatus) {
        PlatformMessageSender.sendPushStatus(context, TextUtils.isEmpty(targetPackage)
                ? context.getPackageName() : targetPackage, subTagsStatus);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)
            && !TextUtils.isEmpty(appSecret);
    }

    @Override
    public BasicPushStatus getParamStatus() {
        return checkParams();
    }

    @Override
    public Intent buildIntent() {
        // Extras hold the credentials, this app's own package name rather than targetPackage, the
        // platform type, mode and alias, which may be null.
        Intent bundle = new Intent();
        bundle.putExtra(StringDecoder._se_v1("").intern(), appId);
        bundle.putExtra(StringDecoder._se_v1("").intern(), appKey);
        bundle.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
        bundle.putExtra(StringDecoder._se_v1("").intern(), appSecret);
        bundle.putExtra(StringDecoder._se_v1("").intern(), getPlatformType());
        bundle.putExtra(StringDecoder._se_v1("").intern(), mode);
        bundle.putExtra(StringDecoder._se_v1("").intern(), alias);
        return bundle;
    }

    @Override
    public BasicPushStatus executeRequest() {
        return requestSubTags();
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public BasicPushStatus handleFailure() {
        return emptyStatus();
    }

    @Override
    public int getPlatformType() {
        return 4;
    }

    public SubTagsStatus checkParams() {
        SubTagsStatus subTagsStatus = new SubTagsStatus();
        // The code is set up front, so it is identical on every path; the message names the first
        // empty field in the order appId, appKey, appSecret and stays unset when all are present.
        subTagsStatus.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(appId)) {
            subTagsStatus.setMessage(StringDecoder._se_v1("").intern());
            return subTagsStatus;
        }
        if (TextUtils.isEmpty(appKey)) {
            subTagsStatus.setMessage(StringDecoder._se_v1("").intern());
            return subTagsStatus;
        }
        if (TextUtils.isEmpty(appSecret)) {
            subTagsStatus.setMessage(StringDecoder._se_v1("").intern());
            return subTagsStatus;
        }
        return subTagsStatus;
    }

    public SubTagsStatus requestSubTags() {
        // Raw Callback type, so the result has to be cast to String on success.
        Callback callback = null;
        SubTagsStatus tagsStatus = new SubTagsStatus();
        switch (mode) {
            case 0: {
                callback = requestFactory.postDeviceRequest(appId, appKey, appSecret, alias);
                break;
            }
            case 1: {
                callback = requestFactory.postMessageRequest(appId, appKey, appSecret, alias);
                break;
            }
            case 2: {
                callback = requestFactory.postTokenRequest(appId, appKey, appSecret);
                break;
            }
            case 3: {
                callback = requestFactory.getSwitchRequest(appId, appKey, appSecret);
                break;
            }
        }
        String str = StringDecoder._se_v1("").intern();
        ErrorInfo errorInfo;
        // Reached for a mode outside 0 to 3, or if the factory returned null; the caller then gets
        // null, not a status.
        if (callback == null) {
            DebugLogger.e(str, StringDecoder._se_v1("").intern());
            return null;
        } else if (callback.isSuccess()) {
            // On success the whole status, code and message included, comes from parsing the reply
            // text; the status created earlier is discarded.
            tagsStatus = new SubTagsStatus((String)callback.getResult());
            DebugLogger.e(str, StringDecoder._se_v1("").intern() + tagsStatus);
            return tagsStatus;
        } else {
            errorInfo = callback.getError();
            if (errorInfo.getErrorBody() != null) {
                DebugLogger.e(str, StringDecoder._se_v1("").intern() + errorInfo.getErrorCode()
                        + StringDecoder._se_v1("").intern() + errorInfo.getErrorBody());
            }
            // On failure the numeric error code becomes the code as text, and the error message
            // becomes the message.
            tagsStatus.setCode(String.valueOf(errorInfo.getErrorCode()));
            tagsStatus.setMessage(errorInfo.getErrorMessage());
            DebugLogger.e(str, StringDecoder._se_v1("").intern() + tagsStatus);
            return tagsStatus;
        }
    }

    /**
     * Returns null, so handleFailure reports no status and changes nothing.
     */
    public SubTagsStatus emptyStatus() {
        return null;
    }
}
