/*
 * Carries one push message between the handlers. Its identifying strings come from the parse
 * factories or the setters. Its display and click fields are derived by setNotificationMessage
 * from the raw notification JSON. That raw JSON is the only source of the derived fields:
 * parceling writes the identifiers and raw strings, and the reading constructor rebuilds
 * everything else by parsing the JSON again.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// A push message: its ids and, parsed from its notification JSON, what to show and what a click opens.
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    /**
     * Zero when the source gives no value. The factory that takes an MPushMessage never sets it.
     */
    private long delayedReportMillis;
    /**
     * Neither factory fills this field; it is set only through its setter, and it survives
     * parceling.
     */
    private String throughMessage;
    /**
     * Raw JSON, which may be null or empty. In that case the fields parsed from it keep their
     * current values.
     */
    private String notificationMessage;
    private String title;
    private String content;
    /**
     * 0 when the JSON has no clickType.
     */
    private int clickType;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    /**
     * Starts empty and is never replaced. setNotificationMessage adds to it, and getParamsMap
     * hands out this same map, so changes a caller makes show up here.
     */
    private Map<String, String> paramsMap = new HashMap<String, String>();
    /**
     * Each of these six settings is null when the JSON lacks its object.
     */
    private NotificationStyle notificationStyle;
    private BrightRemindSetting brightRemindSetting;
    private AdvertisementOption advertisementOption;
    private TimeDisplaySetting timeDisplaySetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /**
     * Copies the identifiers as given, then derives the display fields from notificationMessage,
     * so those fields reflect whatever that JSON holds.
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, String notificationMessage, long delayedReportMillis,
            String extraData) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.pushTimestamp = pushTimestamp;
        message.delayedReportMillis = delayedReportMillis;
        message.setNotificationMessage(notificationMessage);
        return message;
    }

    // A message handed over in the older serialized form.
    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage mPushMessage) {
        // With this form, seqId and pushTimestamp stay null, delayedReportMillis stays 0, and the
        // upload package equals the app package.
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = packageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        // The older form is turned into JSON first, so one parser serves both factories.
        message.setNotificationMessage(mPushMessage.toJson());
        return message;
    }

    // Reads the notification JSON; a malformed one leaves the message without title and content.
    public void setNotificationMessage(String notificationMessage) {
        // The raw string is stored before the empty check. A null or empty value therefore still
        // replaces the stored string, while the derived fields keep their earlier values.
        this.notificationMessage = notificationMessage;
        if (TextUtils.isEmpty(notificationMessage)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(notificationMessage);
            // optString with a null fallback leaves a field null when its key is missing. Note
            // that the JSON key "url" fills webUrl.
            title = json.optString("title", null);
            content = json.optString("content", null);
            clickType = json.optInt("clickType", 0);
            activity = json.optString("activity", null);
            webUrl = json.optString("url", null);
            uriPackageName = json.optString("uriPackageName", null);
            // For example, {"params":{"k":"v"}} puts k with the value v into paramsMap.
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString finds every key here, because each key is taken from the object's
                    // own key set.
                    paramsMap.put(key, params.getString(key));
                }
            }
            // Each optional section builds its model only when the object is present; otherwise it
            // sets that field to null.
            JSONObject part = json.optJSONObject("style");
            notificationStyle = part != null ? new NotificationStyle(part) : null;
            part = json.optJSONObject("brightRemind");
            brightRemindSetting = part != null ? new BrightRemindSetting(part) : null;
            part = json.optJSONObject("adOption");
            advertisementOption = part != null ? new AdvertisementOption(part) : null;
            part = json.optJSONObject("timeDisplay");
            timeDisplaySetting = part != null ? new TimeDisplaySetting(part) : null;
            part = json.optJSONObject("advanceSetting");
            advanceSetting = part != null ? new AdvanceSetting(part) : null;
            part = json.optJSONObject("advanceSettingEx");
            advanceSettingEx = part != null ? new AdvanceSettingEx(part) : null;
        } catch (JSONException e) {
            title = null;
            content = null;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, one long, then two strings.
     * Changing one side without the other shifts every later value.
     */
    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        pushTimestamp = in.readString();
        delayedReportMillis = in.readLong();
        throughMessage = in.readString();
        // Derived fields are not in the parcel; passing the raw JSON back through
        // setNotificationMessage rebuilds them.
        setNotificationMessage(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(pushTimestamp);
        dest.writeLong(delayedReportMillis);
        dest.writeString(throughMessage);
        dest.writeString(notificationMessage);
    }

    @Override
    public int describeContents() {
        // Nothing written to the parcel is a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Lets Android rebuild messages from parcels, for example from intent extras.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Equals packageName when the message was built from the older form; otherwise it is the value
     * given, which may be null.
     */
    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    @Override
    public String toString() {
        // Prints only taskId, title and content. This is the text that BaseHandler's filter log
        // line shows.
        return "MessageV3{taskId=" + taskId + ", title=" + title + ", content=" + content + "}";
    }
}
