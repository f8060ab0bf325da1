/*
 * Decides whether a pushed MessageV3 matches a filter rule given as JSON. isMatch first has
 * parseRule turn the rule into a NotificationFilter, whose fields keep their defaults for absent
 * keys. It then applies each condition in turn: not expired, title and content containment, task
 * id equality, and a type-specific substring test against the activity, web URL or self-defined
 * content. parseNotificationValue separately pulls a custom content string out of the message's
 * notification JSON. FilterEntry parses a small name, description and value record.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

//组合且匹配的条件
public class NotificationFilter {
    /**
     * Expiry in seconds since the epoch, compared with the current time divided by 1000. It stays
     * 0 when the rule has no expiry key, which makes that rule count as expired.
     */
    private int expireTime;
    /**
     * The string "-1" marks that no task id was given; isMatch then skips the task id check.
     */
    private String taskId = String.valueOf(-1);
    private String title = "";
    private String content = "";
    /**
     * -1 means no type was given, and isMatch rejects every message against such a filter.
     */
    private int type = -1;
    private String matchText = "";


    /**
     * Looks first for the custom content value nested two objects deep in the notification JSON,
     * then falls back to the same key at the top level. Returns null when the notification message
     * is empty or neither place holds a value.
     */
    public static String parseNotificationValue(MessageV3 messageV3) {
        String strMzNotification = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String strCustomContent = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String tag = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String custom_content = null;
        String templateNotification = messageV3.getNotificationMessage();
        if (!TextUtils.isEmpty(templateNotification)) {
            try {
                // getJSONObject throws when the outer key is missing, which lands in the catch and
                // then the fallback.
                JSONObject mzPush = new JSONObject(templateNotification)
                        .getJSONObject(apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
                if (!mzPush.isNull(strMzNotification)) {
                    JSONObject mz = mzPush.getJSONObject(strMzNotification);
                    if (!mz.isNull(strCustomContent)) {
                        custom_content = mz.getString(strCustomContent);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + e.getMessage());
            } finally {
                // finally runs whether or not the nested read failed, so the top-level lookup
                // covers both a missing nested value and a parse error. Its own exceptions are
                // swallowed and leave custom_content as it was.
                try {
                    if (TextUtils.isEmpty(custom_content)) {
                        JSONObject jObj = new JSONObject(templateNotification);
                        custom_content = jObj.getString(strCustomContent);
                    }
                } catch (Exception ex) {
                }
            }
        }
        DebugLogger.i(tag, apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + custom_content);
        return custom_content;
    }

    /**
     * Returns true only if every check passes, stopping and logging at the first failure. Example:
     * take a rule with a future expiry, task id "42", type 2 and match text "promo". It accepts a
     * message with task id "42" whose web URL contains "promo", provided the message's title and
     * content also contain the rule's title and content.
     */
    public static boolean isMatch(String notificationFilter, MessageV3 messageV3) {
        NotificationFilter filter = parseRule(notificationFilter);
        DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + filter);
        // Integer comparison in whole seconds: a current time of 5000 s rejects a rule whose
        // expireTime is 4000, but passes one whose expireTime is 6000.
        if ((System.currentTimeMillis()) / 1000 > filter.getExpireTime()) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return false;
        }
        // Substring tests: the rule's title must appear somewhere inside the message title, and
        // the same holds for content.
        if (!messageV3.getTitle().contains(filter.getTitle())) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return false;
        }
        if (!messageV3.getContent().contains(filter.getContent())) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return false;
        }
        // The task id must be equal, not merely contained, unless the filter still holds the "-1"
        // default.
        if (!String.valueOf(-1).equals(filter.getTaskId()) && !filter.getTaskId().equals(messageV3.getTaskId())) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return false;
        }

        if (filter.getType() == -1) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return false;
        }
        // Types 1 to 3 decide the result from the match text. Any other type except -1 passes with
        // no further check.
        switch (filter.getType()) {
            case 1:
                //match the activity
                if (messageV3.getActivity().contains(filter.getMatchText())) {
                    return true;
                } else {
                    DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern());
                    return false;
                }
            case 2:
                //match the web url
                if (messageV3.getWebUrl().contains(filter.getMatchText())) {
                    return true;
                } else {
                    DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern());
                    return false;
                }
            case 3:
                //自定义消息
                if (MzPushMessage.fromMessageV3(messageV3)
                        .getSelfDefineContentString().contains(filter.getMatchText())) {
                    return true;
                } else {
                    DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                            .intern());
                    return false;
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Never returns null: any exception during parsing is logged, and the filter keeps the values
     * read so far plus defaults for the rest. Example: if the type value cannot be read as a
     * number, expiry, task id, title and content are kept, type stays -1 and matchText keeps its
     * default, so isMatch rejects.
     */
    private static NotificationFilter parseRule(String rule) {
        String strMatch = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        String strType = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        String strContent = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        String strTitle = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        String strTaskId = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        String strExpired = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
        NotificationFilter filter = new NotificationFilter();
        try {
            // A malformed rule string throws here, before any field is set. Every field then keeps
            // its default, and isMatch treats the filter as expired.
            JSONObject filterObject = new JSONObject(rule);
            if (!filterObject.isNull(strExpired)) {
                filter.setExpireTime(filterObject.getInt(strExpired));
            }
            if (!filterObject.isNull(strTaskId)) {
                filter.setTaskId(filterObject.getString(strTaskId));
            }
            if (!filterObject.isNull(strTitle)) {
                filter.setTitle(filterObject.getString(strTitle));
            }
            if (!filterObject.isNull(strContent)) {
                filter.setContent(filterObject.getString(strContent));
            }
            if (!filterObject.isNull(strType)) {
                filter.setType(filterObject.getInt(strType));
            }
            if (!filterObject.isNull(strMatch)) {
                filter.setMatchText(filterObject.getString(strMatch));
            }
        } catch (Exception e) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + e.getMessage());
        }
        return filter;
    }


    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String messageId) {
        this.taskId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    public int getType() {
        return type;
    }

    public String getMatchText() {
        return matchText;
    }

    @Override
    public String toString() {
        // Joins a label before each field for logging; null strings print as "null".
        return apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + expireTime +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + taskId +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + title +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + content +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + type +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + matchText +
                "";
    }

    /**
     * Parses a JSON object into public name, description and value fields. Missing keys leave the
     * matching field null.
     */
    public static class FilterEntry {
        public String name;
        public String description;
        public String value;

        public String getValue() {
            return value;
        }

        /**
         * An empty or null input returns at once, leaving all three fields null. A JSONException
         * is logged rather than thrown, and fields read before it are kept.
         */
        public FilterEntry(String filter) {

            String strValue = apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern();
            String strDescription = apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern();
            String strName = apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern();

            if (TextUtils.isEmpty(filter)) {
                return;
            }

            try {
                JSONObject object = new JSONObject(filter);

                if (!object.isNull(strName)) {
                    setName(object.getString(strName));
                }

                if (!object.isNull(strDescription)) {
                    setDescription(object.getString(strDescription));
                }

                if (!object.isNull(strValue)) {
                    setValue(object.getString(strValue));
                }
            } catch (JSONException e) {
                DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + e.getMessage());
            }

        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Joins a label before each field; null fields print as "null".
            return apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + name +
                    "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + description +
                    "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + value +
                    "";
        }
    }

}
