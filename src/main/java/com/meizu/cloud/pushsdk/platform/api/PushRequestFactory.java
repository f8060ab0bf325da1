/*
 * Builds signed HTTP requests for a push service's endpoints and starts them through HttpClient.
 * The constructor joins one host prefix to a fixed path for each endpoint and calls
 * HttpClient.init(). When MzSystemUtils.isOverseas() is true, it swaps in a second host. Each
 * request method then follows the same path: put the caller's values into an ordered map, copy it,
 * sign the original with RequestSigner, add the signature to the copy only, log the copy and send
 * it by GET, POST or multipart. The URL fields are the only state shared between calls, and only
 * the constructor writes them.
 */
package com.meizu.cloud.pushsdk.platform.api;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.HttpClient;
import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushRequestFactory {

    /**
     * Set by the field initialiser, which runs before the constructor body, so the first round of
     * URLs is built from this value. The overseas branch may replace it afterwards.
     */
    private String hostPrefix = StringDecoder.decode("").intern();
    /**
     * Each URL field holds hostPrefix plus one endpoint path. Only the constructor assigns them,
     * and request methods only read them.
     */
    private String registerUrl;
    private String unregisterUrl;
    private String alertUrl;
    private String aliasUrl;
    private String clickUrl;
    private String feedbackUrl;
    private String deviceUrl;
    private String messageUrl;
    private String tokenUrl;
    private String switchUrl;
    private String tagUrl;
    private String logUrl;
    private String settingsUrl;
    private String statusUrl;


    /**
     * Every request method needs an instance, so building one also guarantees that
     * HttpClient.init() has run before any request is sent.
     */
    public PushRequestFactory(Context context){
        // Each path is kept in a local variable rather than inlined, because the overseas branch
        // rebuilds every URL from the same paths.
        String registerPath = StringDecoder.decode("").intern();
        registerUrl = hostPrefix + registerPath;
        String unregisterPath = StringDecoder.decode("").intern();
        unregisterUrl = hostPrefix+unregisterPath;
        String alertPath = StringDecoder.decode("").intern();
        alertUrl = hostPrefix+alertPath;
        String aliasPath = StringDecoder.decode("").intern();
        aliasUrl = hostPrefix+aliasPath;
        String clickPath = StringDecoder.decode("").intern();
        clickUrl = hostPrefix+clickPath;
        String feedbackPath = StringDecoder.decode("").intern();
        feedbackUrl = hostPrefix+feedbackPath;
        String devicePath = StringDecoder.decode("").intern();
        deviceUrl = hostPrefix+devicePath;
        String messagePath = StringDecoder.decode("").intern();
        messageUrl = hostPrefix+messagePath;
        String tokenPath = StringDecoder.decode("").intern();
        tokenUrl = hostPrefix+tokenPath;
        String switchPath = StringDecoder.decode("").intern();
        switchUrl = hostPrefix+switchPath;
        String tagPath = StringDecoder.decode("").intern();
        tagUrl = hostPrefix+tagPath;
        String logPath = StringDecoder.decode("").intern();
        logUrl = hostPrefix+logPath;
        String settingsPath = StringDecoder.decode("").intern();
        settingsUrl = hostPrefix+settingsPath;
        String statusPath = StringDecoder.decode("").intern();
        statusUrl = hostPrefix+statusPath;
        // Runs after the default URLs are built and before the constructor returns. No request
        // method can reach HttpClient before this call.
        HttpClient.init();
        // Each URL was concatenated once into its own string, so reassigning hostPrefix alone
        // would leave every field on the old host. That is why each field is rebuilt below, and a
        // new field added above must also be added here.
        if(MzSystemUtils.isOverseas()){
            // Same paths, different host
            hostPrefix = StringDecoder.decode("").intern();
            registerUrl = hostPrefix + registerPath;
            unregisterUrl = hostPrefix+unregisterPath;
            alertUrl = hostPrefix+alertPath;
            aliasUrl = hostPrefix+aliasPath;
            clickUrl = hostPrefix+clickPath;
            feedbackUrl = hostPrefix+feedbackPath;
            deviceUrl = hostPrefix+devicePath;
            messageUrl = hostPrefix+messagePath;
            tokenUrl = hostPrefix+tokenPath;
            switchUrl = hostPrefix+switchPath;
            tagUrl = hostPrefix+tagPath;
            logUrl = hostPrefix+logPath;
            settingsUrl = hostPrefix+settingsPath;
            statusUrl = hostPrefix+statusPath;
        }
    }
    /**
     * Posts a register request to registerUrl, signed with appKey over appId and pushId in that
     * insertion order. It returns whatever call() yields on the built request.
     */
    public Callback postRequest(String appId, String appKey, String pushId){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        // The copy is taken before signing so the signature entry is never part of the signed
        // input. For example, params {appId, pushId} is signed, and only httpParams ends up as
        // {appId, pushId, sign}.
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        // Logs the complete outgoing map, signature included.
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(registerUrl).params(httpParams).build().call();
    }

    /**
     * Posts a signed click request to clickUrl with four signed fields: appId, pushId, a push
     * count and a click flag.
     */
    public Callback postRequestWithFlag(String appId, String appKey, String pushId, int pushTimes,boolean isClick){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        // The count is sent as plain decimal text with no range check. For example, 3 becomes "3"
        // and -1 becomes "-1".
        String times = String.valueOf(pushTimes);
        params.put(StringDecoder.decode("").intern(), times);
        // The flag is sent as one of two decoded constants rather than as Java's "true" or
        // "false".
        String click = isClick ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        params.put(StringDecoder.decode("").intern(), click);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), clickUrl + StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(clickUrl).params(httpParams).build().call();
    }

    /**
     * Uploads a file as a multipart request. The signature covers only appId and pushId.
     */
    public Callback<String> uploadFile(String appId, String pushId, String appKey, File file){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        // Signed with a fixed key instead of the app key
        String sign = RequestSigner.sign(params,StringDecoder.decode("").intern());
        httpParams.put(StringDecoder.decode("").intern(), sign);
        // The app key is added after signing, so it is not covered by the signature.
        // TextUtils.isEmpty is true for both null and "", so in either case the field is left out
        // entirely.
        if(!TextUtils.isEmpty(appKey)){
            httpParams.put(StringDecoder.decode("").intern(),appKey);
        }
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        // The target URL is decoded here instead of being built from hostPrefix, so the overseas
        // switch in the constructor does not change where uploads go. The file is attached under a
        // decoded field name.
        return HttpClient.multipart(StringDecoder.decode("").intern()).params(httpParams).file(StringDecoder.decode("").intern(), file).build().call();
    }

    /**
     * Posts device status to deviceUrl. Unlike the other requests it carries no pushId, only
     * appId, status and osLine. LinkedHashMap accepts null values, so a null argument is stored as
     * is and handed to RequestSigner.
     */
    public Callback postDeviceRequest(String appId, String appKey, String status, String osLine){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), status);
        params.put(StringDecoder.decode("").intern(), osLine);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()  + httpParams);
        return HttpClient.post(deviceUrl).params(httpParams).build().call();
    }

    /**
     * Posts to feedbackUrl rather than switchUrl. The click flag is encoded the same way as in
     * postRequestWithFlag, and the request is signed with appKey over appId, pushId and the flag.
     */
    public Callback postSwitchAllRequest(String appId, String appKey, String pushId, boolean isClick){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        String click = isClick ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        params.put(StringDecoder.decode("").intern(), click);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), feedbackUrl + StringDecoder.decode("").intern()  + httpParams);
        return HttpClient.post(feedbackUrl).params(httpParams).build().call();
    }

    /**
     * Sends a GET to unregisterUrl. The signed map, plus its signature, is handed to HttpClient's
     * get builder through params().
     */
    public Callback getRequest(String appId, String appKey, String pushId){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()  + httpParams);
        return HttpClient.get(unregisterUrl).params(httpParams).build().call();
    }

    /**
     * Posts to messageUrl, adding messageId as a third signed field after appId and pushId.
     */
    public Callback postMessageRequest(String appId, String appKey, String pushId, String messageId){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        params.put(StringDecoder.decode("").intern(), messageId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(messageUrl).params(httpParams).build().call();
    }
    /**
     * Sends a GET to aliasUrl with the same signed appId and pushId pair used by getRequest.
     */
    public Callback getAliasRequest(String appId, String appKey, String pushId){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.get(aliasUrl).params(httpParams).build().call();
    }
    /**
     * Here appKey is both a signed field in params and the key passed to RequestSigner. tags is
     * sent as one string, exactly as the caller passed it.
     */
    public Callback postTagRequest(String appId, String appKey, String pushId, String tags){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), appKey);
        params.put(StringDecoder.decode("").intern(), pushId);
        params.put(StringDecoder.decode("").intern(),tags);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(tagUrl).params(httpParams).build().call();
    }
    /**
     * Posts to tokenUrl, signed over appId and pushId.
     */
    public Callback postTokenRequest(String appId, String appKey, String pushId){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(tokenUrl).params(httpParams).build().call();
    }
    /**
     * Posts to logUrl. Despite the parameter name, tags becomes the third signed field.
     */
    public Callback postLogRequest(String appId, String appKey, String pushId, String tags){
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        params.put(StringDecoder.decode("").intern(), tags);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.post(logUrl).params(httpParams).build().call();
    }

    /**
     * The map is declared as Map but created as a LinkedHashMap, so insertion order is kept. It is
     * then copied into a LinkedHashMap and sent by GET to switchUrl.
     */
    public Callback getSwitchRequest(String appId, String appKey, String pushId){
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode("").intern(), appId);
        params.put(StringDecoder.decode("").intern(), pushId);
        LinkedHashMap<String,String> httpParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params,appKey);
        httpParams.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + httpParams);
        return HttpClient.get(switchUrl).params(httpParams).build().call();
    }
}
