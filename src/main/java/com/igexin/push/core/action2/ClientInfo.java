/*
 * Captures client and device identity from PushConfig when constructed and serialises it to a JSON
 * string in toJson. The result is an outer head object holding a fixed pair, the capture
 * timestamp, and a data object stored under an empty-string key. Most data values come from the
 * instance fields, with null replaced by "". Others are read live from PushConfig, PushContext,
 * DeviceInfo and NetworkUtil at serialisation time.
 */
package com.igexin.push.core.action2;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.ByteUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.Consts;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
    
    public String appId;
    /**
     * Starts as a fixed value; the constructor appends a separator and PushConfig.appInfoSuffix
     * when that suffix is non-null.
     */
    public String appInfo = StringDecoder._se_v1("").intern();
    public String appVersion;
    public String appName;
    public String appSecret;
    public String channel;
    public String clientId;
    public String deviceId;
    public String deviceModel;
    public String osVersion;
    public String packageName;
    public String protocolType;
    public String region;
    public String sessionTag;
    public long timestamp;

    /**
     * Snapshots the current PushConfig values, so later changes to PushConfig are not reflected in
     * this instance. clientId is left null, so toJson writes "" for it unless it is set directly.
     * timestamp records the creation time in milliseconds.
     */
    public ClientInfo() {
        if (PushConfig.appInfoSuffix != null)
            appInfo = appInfo + StringDecoder._se_v1("").intern() + PushConfig.appInfoSuffix;
        protocolType = StringDecoder._se_v1("").intern();
        packageName = PushConfig.packageName;
        appName = PushConfig.appName;
        deviceModel = PushConfig.deviceModel;
        appSecret = PushConfig.appSecret;
        sessionTag = StringDecoder._se_v1("").intern();
        // osVersion is a fixed prefix followed by Build.VERSION.RELEASE.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(StringDecoder._se_v1("").intern());
        localStringBuilder.append(Build.VERSION.RELEASE);
        osVersion = localStringBuilder.toString();
        region = StringDecoder._se_v1("").intern();
        channel = PushConfig.channel;
        timestamp = System.currentTimeMillis();
        deviceId = PushConfig.deviceId;
        appVersion = PushConfig.appVersion;
        appId = PushConfig.appId;
    }

    /**
     * Each string field is replaced by "" when null, so every key is written with a string value.
     * appId uses TextUtils.isEmpty, so null and "" both become "". JSONException from put
     * propagates to the caller.
     */
    private static String toJson(ClientInfo info) throws JSONException {
        JSONObject data = new JSONObject();
        String appSecret = info.appSecret;
        String str1;
        if (appSecret == null)
            str1 = "";
        else
            str1 = appSecret;
        data.put(StringDecoder._se_v1("").intern(), str1);
        String packageName = info.packageName;
        String str2;
        if (packageName == null)
            str2 = "";
        else
            str2 = packageName;
        data.put(StringDecoder._se_v1("").intern(), str2);
        String appName = info.appName;
        String str3;
        if (appName == null)
            str3 = "";
        else
            str3 = appName;
        data.put(StringDecoder._se_v1("").intern(), str3);
        String deviceModel = info.deviceModel;
        String str4;
        if (deviceModel == null)
            str4 = "";
        else
            str4 = deviceModel;
        data.put(StringDecoder._se_v1("").intern(), str4);
        String protocolType = info.protocolType;
        String str5;
        if (protocolType == null)
            str5 = "";
        else
            str5 = protocolType;
        data.put(StringDecoder._se_v1("").intern(), str5);
        String str7;
        String appInfo = info.appInfo;
        if (appInfo == null)
            str7 = "";
        else
            str7 = appInfo;
        data.put(StringDecoder._se_v1("").intern(), str7);
        // A constant key and value pair that does not depend on the instance.
        data.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String region = info.region;
        String str8;
        if (region == null)
            str8 = "";
        else
            str8 = region;
        data.put(StringDecoder._se_v1("").intern(), str8);
        // The channel value is a fixed prefix plus the channel. A null channel leaves just the
        // prefix.
        StringBuilder localStringBuilder1 = new StringBuilder();
        localStringBuilder1.append(StringDecoder._se_v1("").intern());
        String channel = info.channel;
        String str9;
        if (channel == null)
            str9 = "";
        else
            str9 = channel;
        localStringBuilder1.append(str9);
        data.put(StringDecoder._se_v1("").intern(), localStringBuilder1.toString());
        String deviceId = info.deviceId;
        String str10;
        if (deviceId == null)
            str10 = "";
        else
            str10 = deviceId;
        data.put(StringDecoder._se_v1("").intern(), str10);
        String appVersion = info.appVersion;
        String str11;
        if (appVersion == null)
            str11 = "";
        else
            str11 = appVersion;
        data.put(StringDecoder._se_v1("").intern(), str11);
        String osVersion = info.osVersion;
        String str12;
        if (osVersion == null)
            str12 = "";
        else
            str12 = osVersion;
        data.put(StringDecoder._se_v1("").intern(), str12);
        String clientId = info.clientId;
        String str13;
        if (clientId == null)
            str13 = "";
        else
            str13 = clientId;
        data.put(StringDecoder._se_v1("").intern(), str13);
        // Build and runtime info are fetched fresh here rather than captured by the constructor.
        data.put(StringDecoder._se_v1("").intern(), DeviceInfo.getBuildInfo());
        data.put(StringDecoder._se_v1("").intern(), DeviceInfo.getRuntimeInfo());
        String appId = info.appId;
        String str14;
        if (TextUtils.isEmpty(appId))
            str14 = "";
        else
            str14 = appId;
        data.put(StringDecoder._se_v1("").intern(), str14);
        String str15;
        String client = PushConfig.clientTag;
        if (client == null)
            str15 = "";
        else
            str15 = client;
        data.put(StringDecoder._se_v1("").intern(), str15);

        String name = PushContext.Holder.getInstance().getEntry(PushConfig.context).getName();
        // The service entry name is added only when it differs from the default service class, so
        // the default yields no such key.
        if (!Consts.DEFAULT_SERVICE_CLASS.equals(name)) {
            data.put(StringDecoder._se_v1("").intern(), name);
        }

        PushContext.Holder.getInstance();
        data.put(StringDecoder._se_v1("").intern(), PushContext.getTag(PushConfig.context));
        // Network availability is encoded as 1 or 0.
        data.put(StringDecoder._se_v1("").intern(), NetworkUtil.isAvailable(PushConfig.context) ? 1 : 0);
        // encodeSource is turned into text, then every match of a fixed regular expression is
        // removed from it.
        data.put(StringDecoder._se_v1("").intern(), ByteUtil.transformText(PushConfig.encodeSource, "").replaceAll(StringDecoder._se_v1("").intern(), ""));
        JSONObject head = new JSONObject();
        head.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        head.put(StringDecoder._se_v1("").intern(), String.valueOf(info.timestamp));
        // The data object is nested under an empty-string key, and the serialised head object is
        // the returned string.
        head.put("", data);
        return head.toString();
    }

}
