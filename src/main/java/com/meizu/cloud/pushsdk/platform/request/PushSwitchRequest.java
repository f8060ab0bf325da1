/*
 * Turns a requested switch change or query into a network call only when the locally stored switch
 * state cannot already answer it, then reports the outcome as a PushSwitchStatus. The caller sets
 * mode, enabled and appSecret before executeRequest runs. Modes 0 and 1 change one switch, mode 3
 * changes both and mode 2 reads them. buildSwitchRequest compares the stored switches with the
 * wanted value and checks switchCache, and requestSwitch sends the call and writes the server's
 * answer back to PushSettings; handleFailure instead writes the wanted value locally. Switch reads
 * and writes use targetPackage, or the context's own package when targetPackage is empty.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PushSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class PushSwitchRequest extends BaseRequest {

    /**
     * Selects the operation: 0 and 1 set a single switch, 2 queries both, 3 sets both; any other
     * value makes buildSwitchRequest and sendSwitchMessages do nothing. Defaults to 0.
     */
    private int mode = 0;
    private String appSecret;
    /**
     * Wanted switch value for modes 0, 1 and 3; mode 2 ignores it when deciding and when building
     * the call.
     */
    private boolean enabled;
    /**
     * Keyed by targetPackage and mode, tells whether the next request must reach the server even
     * if local state matches: true while a call is outstanding or after one that did not return
     * the expected code, false after a confirmed success. A missing entry counts as true, so the
     * first request per key always goes out.
     */
    private final Map<String, Boolean> switchCache = new HashMap<String, Boolean>();


    public PushSwitchRequest(Context context, PushRequestFactory requestFactory,
            ScheduledExecutorService scheduledExecutorService) {
        // With null credentials isValid returns false until appId, appKey and appSecret are all
        // non-empty.
        this(context, null, null, null, requestFactory, scheduledExecutorService);
    }

    public PushSwitchRequest(Context context, PushRequestFactory requestFactory,
                             ScheduledExecutorService scheduledExecutorService, boolean isSync) {
        this(context, requestFactory, scheduledExecutorService);
        // Assigned after delegation so it overrides whatever the delegated constructors leave in
        // syncRequired; requestSwitch reads it to decide whether to broadcast switch messages.
        this.syncRequired = isSync;
    }

    public PushSwitchRequest(Context context, String appId, String appKey, PushRequestFactory requestFactory,
            ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, requestFactory, scheduledExecutorService);
    }

    public PushSwitchRequest(Context context, String appId, String appKey, String appSecret,
                             PushRequestFactory requestFactory,
            ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, requestFactory, scheduledExecutorService);
        this.appSecret = appSecret;
    }

    // Returns null when the locally stored switch state already answers the request.
    private Callback<String> buildSwitchRequest(PushSwitchStatus switchStatus) {
        // Every known mode also sets the status message; when no callback is returned the status
        // carries the stored switches instead. Before a call is built the cache entry is set to
        // true and, for modes 0, 1 and 3, the wanted value is written locally first, so an
        // unconfirmed reply still leaves local state as requested and forces a server call next
        // time.
        Callback<String> callback = null;
        switch (mode) {
            case 0: {
                switchStatus.setMessage(StringDecoder._se_v1("").intern());
                // Example: stored notification switch true, enabled true, cache entry false: no
                // call is made and the status reports true plus the stored through switch. If the
                // entry is missing or true, the call goes out even though the values match.
                if (isNotificationEnabled() == enabled && !shouldUpdate()) {
                    switchStatus.setSwitchNotificationMessage(enabled);
                    switchStatus.setSwitchThroughMessage(isThroughEnabled());
                } else {
                    cacheState(true);
                    setNotificationEnabled(enabled);
                    callback = requestFactory.postRequestWithFlag(appId, appKey, appSecret, mode, enabled);
                }
                break;
            }
            case 1: {
                switchStatus.setMessage(StringDecoder._se_v1("").intern());
                if (isThroughEnabled() == enabled && !shouldUpdate()) {
                    switchStatus.setSwitchNotificationMessage(isNotificationEnabled());
                    switchStatus.setSwitchThroughMessage(enabled);
                } else {
                    cacheState(true);
                    setThroughEnabled(enabled);
                    callback = requestFactory.postRequestWithFlag(appId, appKey, appSecret, mode, enabled);
                }
                break;
            }
            case 2: {
                switchStatus.setMessage(StringDecoder._se_v1("").intern());
                // Mode 2 queries the server when either has-switch lookup returns false or the
                // cache demands an update; otherwise both stored values are reported.
                if (!isFirstSwitchOn() || !isSecondSwitchOn() || shouldUpdate()) {
                    cacheState(true);
                    callback = requestFactory.getAliasRequest(appId, appKey, appSecret);
                } else {
                    switchStatus.setSwitchNotificationMessage(isNotificationEnabled());
                    switchStatus.setSwitchThroughMessage(isThroughEnabled());
                }
                break;
            }
            case 3: {
                switchStatus.setMessage(StringDecoder._se_v1("").intern());
                // Both stored switches must already equal enabled for the local answer; a single
                // mismatch sends the combined request.
                if (isNotificationEnabled() != enabled || isThroughEnabled() != enabled || shouldUpdate()) {
                    cacheState(true);
                    setBothSwitches(enabled);
                    callback = requestFactory.postSwitchAllRequest(appId, appKey, appSecret, enabled);
                } else {
                    switchStatus.setSwitchNotificationMessage(enabled);
                    switchStatus.setSwitchThroughMessage(enabled);
                }
                break;
            }
            default:
                // do nothing here
            break;
        }
        return callback;
    }

    private void setNotificationEnabled(boolean enabled) {
        PushSettings.setNotificationMessageSwitch(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, enabled);
    }

    private void setThroughEnabled(boolean enabled) {
        PushSettings.setThroughMessageSwitch(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, enabled);
    }

    private void setBothSwitches(boolean enabled) {
        PushSettings.setNotificationMessageSwitch(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, enabled);
        PushSettings.setThroughMessageSwitch(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, enabled);
    }

    /**
     * The key joins targetPackage, a constant string and mode, and must be built exactly as in
     * shouldUpdate; a null targetPackage becomes the text "null" in the key.
     */
    private void cacheState(boolean state) {
        switchCache.put(targetPackage + StringDecoder._se_v1("").intern() + mode, state);
    }

    /**
     * Broadcasts the wanted value per switch: modes 0 and 1 send their own mode, mode 3 sends one
     * message for switch 0 and one for switch 1, and mode 2 sends nothing.
     */
    private void sendSwitchMessages() {
        switch (mode) {
            case 0: // fall through
            case 1: {
                PlatformMessageSender.sendSwitchMessage(context, mode, enabled, targetPackage);
                break;
            }
            case 3: {
                PlatformMessageSender.sendSwitchMessage(context, 0, enabled, targetPackage);
                PlatformMessageSender.sendSwitchMessage(context, 1, enabled, targetPackage);
                break;
            }
            default:
                // ignore
                break;
        }
    }

    private boolean isNotificationEnabled() {
        return PushSettings.isNotificationMessageSwitchOn(context, TextUtils.isEmpty(targetPackage)
            ? context.getPackageName() : targetPackage);
    }

    /**
     * Returns PushSettings.hasNotificationMessageSwitch, not the switch value; like
     * isSecondSwitchOn it is used only by mode 2.
     */
    private boolean isFirstSwitchOn() {
        return PushSettings.hasNotificationMessageSwitch(context, TextUtils.isEmpty(targetPackage)
                ? context.getPackageName() : targetPackage);
    }

    private boolean isThroughEnabled() {
        return PushSettings.isThroughMessageSwitchOn(context, TextUtils.isEmpty(targetPackage)
            ? context.getPackageName() : targetPackage);
    }

    private boolean isSecondSwitchOn() {
        return PushSettings.hasThroughMessageSwitch(context, TextUtils.isEmpty(targetPackage)
                ? context.getPackageName() : targetPackage);
    }

    private boolean shouldUpdate() {
        Boolean cachedResponse = switchCache.get(targetPackage + StringDecoder._se_v1("").intern() + mode);
        // Example: no entry gives true; entry true (request sent but not confirmed) gives true;
        // only entry false gives false.
        boolean shouldUpdate = cachedResponse== null || cachedResponse;
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
            + targetPackage + StringDecoder._se_v1("").intern() + mode + StringDecoder._se_v1("").intern() + shouldUpdate);
        return shouldUpdate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void sendStatus(BasicPushStatus basicPushStatus) {
        // Unchecked cast; passing any other BasicPushStatus type throws ClassCastException.
        PushSwitchStatus pushSwitchStatus = (PushSwitchStatus)basicPushStatus;
        sendSwitchStatus(pushSwitchStatus);
    }

    public void sendSwitchStatus(PushSwitchStatus pushSwitchStatus) {
        PlatformMessageSender.sendPushStatus(context, TextUtils.isEmpty(targetPackage)
                ? context.getPackageName() : targetPackage, pushSwitchStatus);
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public boolean isValid() {
        // All three credentials must be non-empty; checkParams reports which one is missing.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)
            && !TextUtils.isEmpty(appSecret);
    }

    @Override
    public BasicPushStatus getParamStatus() {
        return checkParams();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Intent buildIntent() {
        // Extras carry the credentials, this app's own package name rather than targetPackage, the
        // platform type, mode and the enabled flag encoded as one of two string constants.
        Intent bundle = new Intent();
        bundle.putExtra(StringDecoder._se_v1("").intern(), appId);
        bundle.putExtra(StringDecoder._se_v1("").intern(), appKey);
        bundle.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
        bundle.putExtra(StringDecoder._se_v1("").intern(), appSecret);
        bundle.putExtra(StringDecoder._se_v1("").intern(), getPlatformType());
        bundle.putExtra(StringDecoder._se_v1("").intern(), mode);
        bundle.putExtra(StringDecoder._se_v1("").intern(), enabled ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        return bundle;
    }

    @Override
    public BasicPushStatus executeRequest() {
        return requestSwitch();
    }

    @Override
    public BasicPushStatus handleFailure() {
        return emptyStatus();
    }

    @Override
    public int getPlatformType() {
        return 16;
    }

    public PushSwitchStatus checkParams() {
        // The code is set before any check, so every returned status has the same code; only the
        // message tells which of appId, appKey or appSecret is empty, checked in that order, and
        // with all present the message stays unset.
        PushSwitchStatus switchStatus = new PushSwitchStatus();
        switchStatus.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(appId)) {
            switchStatus.setMessage(StringDecoder._se_v1("").intern());
            return switchStatus;
        }
        if (TextUtils.isEmpty(appKey)) {
            switchStatus.setMessage(StringDecoder._se_v1("").intern());
            return switchStatus;
        }
        if (TextUtils.isEmpty(appSecret)) {
            switchStatus.setMessage(StringDecoder._se_v1("").intern());
            return switchStatus;
        }
        return switchStatus;
    }

    public PushSwitchStatus requestSwitch() {
        PushSwitchStatus switchStatus = new PushSwitchStatus();
        // The status carries appSecret as its push id in every outcome.
        switchStatus.setPushId(appSecret);
        // eventID is both the initial code and the success code expected from the server; a local
        // answer (null callback) keeps it unchanged.
        String eventID = StringDecoder._se_v1("").intern();
        switchStatus.setCode(eventID);
        Callback<String> callback = buildSwitchRequest(switchStatus);

        String tag = StringDecoder._se_v1("").intern();
        ErrorInfo errorInfo;
        if (callback != null) {
            if (callback.isSuccess()) {
                PushSwitchStatus status = new PushSwitchStatus(callback.getResult());
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + status);
                switchStatus.setCode(status.getCode());
                switchStatus.setMessage(status.getMessage());
                // Only a reply whose code matches eventID clears the cache entry and overwrites
                // both stored switches with the server's values; any other code leaves the entry
                // true so the next request goes to the server again.
                if (eventID.equals(switchStatus.getCode())) {
                    cacheState(false);
                    DebugLogger.e(tag, StringDecoder._se_v1("").intern());
                    switchStatus.setSwitchNotificationMessage(status.isSwitchNotificationMessage());
                    switchStatus.setSwitchThroughMessage(status.isSwitchThroughMessage());
                    setNotificationEnabled(status.isSwitchNotificationMessage());
                    setThroughEnabled(status.isSwitchThroughMessage());
                }
            } else {
                errorInfo = callback.getError();
                if (errorInfo.getErrorBody() != null) {
                    DebugLogger.e(tag, StringDecoder._se_v1("").intern() + errorInfo.getErrorCode()
                            + StringDecoder._se_v1("").intern() + errorInfo.getErrorBody());
                }
                // A failed call replaces the code with the numeric error code as text, so the
                // status no longer matches eventID.
                switchStatus.setCode(String.valueOf(errorInfo.getErrorCode()));
                switchStatus.setMessage(errorInfo.getErrorMessage());

                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + switchStatus);
            }
        }
        DebugLogger.e(tag, StringDecoder._se_v1("").intern() + syncRequired
            + StringDecoder._se_v1("").intern() + switchSynced);
        // The broadcast runs after local answers as well as after server replies or errors,
        // whenever syncRequired is true and switchSynced is false.
        if (syncRequired && !switchSynced) {
            sendSwitchMessages();
        }
        return switchStatus;
    }

    /**
     * Failure fallback: writes the wanted value locally for modes 0, 1 and 3 (mode 2 writes
     * nothing) and returns null instead of a status.
     */
    public PushSwitchStatus emptyStatus() {
        switch (mode) {
            case 0: {
                setNotificationEnabled(enabled);
                break;
            }
            case 1: {
                setThroughEnabled(enabled);
                break;
            }
            case 3: {
                setBothSwitches(enabled);
                break;
            }
        }
        return null;
    }
}
