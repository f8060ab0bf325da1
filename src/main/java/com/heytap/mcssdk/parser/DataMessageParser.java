/*
 * Turns data-message intents (request ids 4103, 4098 and 4108) into DataMessage objects and hands
 * each one to MessageSender before returning it to parseAll. parseIntent decodes each Base64 extra
 * into a field. It converts the notify id, and one value read from the data-extra JSON, to ints.
 * parseDataExtra is the step that pulls that value out of the JSON text.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.heytap.mcssdk.message.MessageSender;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends AbstractModeParser {
    @Override
    public BaseMode parse(Context context, int requestID, Intent intent) {
        // Only these three ids are data messages; anything else returns null so the other parsers
        // can claim it.
        if (4103 != requestID && 4098 != requestID && 4108 != requestID) {
            return null;
        }
        // parseIntent returns either a DataMessage or null, so the cast below holds in both cases.
        BaseMode baseMode = parseIntent(intent, requestID);
        // Dispatch happens here, before the message is returned and added to parseAll's list.
        MessageSender.send(context, H9f1e9d89._se_v1("").intern(), (DataMessage) baseMode);
        return baseMode;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int requestID) {
        try {
            DataMessage dataMessage = new DataMessage();
            dataMessage.setMessageID(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setTaskID(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setGlobalId(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setAppPackage(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setTitle(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setContent(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setDescription(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            String notifyID = Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern()));
            // A missing or empty notify id maps to 0. A non-numeric one throws
            // NumberFormatException, which the catch below turns into a null result for the whole
            // message.
            dataMessage.setNotifyID(TextUtils.isEmpty(notifyID) ? 0 : Integer.parseInt(notifyID));
            dataMessage.setMiniProgramPkg(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            // The request id is stored as the message type, so one class serves all three kinds of
            // message.
            dataMessage.setMessageType(requestID);
            dataMessage.setEventId(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setStatisticsExtra(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            String dataExt = Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern()));
            dataMessage.setDataExtra(dataExt);
            String msgCommand = parseDataExtra(dataExt);
            // An absent field gives an empty string and so 0; a field holding 7 gives 7.
            // Non-numeric text throws, and the whole parse returns null.
            dataMessage.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);
            dataMessage.setBalanceTime(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setStartDate(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setEndDate(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setTimeRanges(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setRule(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setForcedDelivery(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setDistinctContent(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            dataMessage.setAppId(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            return dataMessage;
        } catch (Exception e) {
            // Any failure while decoding or converting drops the whole message by returning null.
            LogUtil.debug(H9f1e9d89._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string for empty or null input, for invalid JSON, and, through optString's
     * default, for a missing key. A JSON number comes back in its string form.
     */
    public String parseDataExtra(String str) {
        String jSONString = "";
        if (TextUtils.isEmpty(str)) {
            return jSONString;
        }
        try {
            return new JSONObject(str).optString(H9f1e9d89._se_v1("").intern());
        } catch (JSONException e) {
            LogUtil.debug(e.getMessage());
            return jSONString;
        }
    }
}
