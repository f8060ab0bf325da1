/*
 * Builds HTTP config requests against a server chosen through ServerManager, runs them with
 * HttpClient and returns whatever HttpClient.execute gives back. requestWithInfo targets an
 * SDK-specific URL and passes only successful config maps to a ResultCallback. request uses fixed
 * module settings and the shared ClientIdManager ids, and confirms the server on any response. On
 * an IOException it asks ServerManager to switch servers and starts over, forwarding responses and
 * messages to the caller's listener.
 */
package com.getui.gtc.net;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import android.text.TextUtils;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.log.LogHelper;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

public final class RequestHelper {

    /**
     * A non-empty sdkInfo.getPsUrl wins; otherwise the server address is formatted into a URL
     * template. The other request fields all come from sdkInfo.
     */
    public static Map<String, String> requestWithInfo(SdkInfo sdkInfo, final ResultCallback callback) {

        HttpRequest httpRequest;
        String server = ServerManager.getServer(_se_v1("").intern());

        String url;
        if (TextUtils.isEmpty(sdkInfo.getPsUrl())) {
            url = String.format(_se_v1("").intern(), server);
        } else {
            url = sdkInfo.getPsUrl();
        }

        httpRequest = new HttpRequest.Builder()
                .url(url)
                .moduleName(sdkInfo.getModuleName())
                .clientId(sdkInfo.getCid())
                .version(sdkInfo.getVersion())
                .appId(sdkInfo.getAppid())
                .prepare()
                .listener(new ConfigListener() {
                    @Override
                    public void onResponse(Map<String, String> fails, Map<String, String> configs) {
                        // The callback fires only when fails is null and configs is non-null; a
                        // failure map or an error leaves it uncalled.
                        if (fails == null) {
                            if (configs == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(configs);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onMessage(String message) {
                        String prefix = _se_v1("").intern();
                        LogHelper.logWarningMessage(prefix + message);
                    }
                })
                .build();
        return HttpClient.execute(GtcProvider.context(), httpRequest);
    }

    public static Map<String, String> request(final ConfigListener listener) {
        HttpRequest httpRequest;
        // Captured once per call, so confirm and switch in the listener name the server this
        // attempt used, even if ServerManager has moved on.
        final String server = ServerManager.getServer(_se_v1("").intern());
        httpRequest = new HttpRequest.Builder()
                .moduleName(_se_v1("").intern())
                .url(String.format(_se_v1("").intern(), server))
                .appId(ClientIdManager.appId)
                .clientId(ClientIdManager.clientId)
                .version(_se_v1("").intern())
                .prepare()
                .listener(new ConfigListener() {
                    @Override
                    public void onResponse(Map<String, String> fails, Map<String, String> configs) {
                        // Any response, including one with failures, marks this server as working
                        // before the caller's listener runs.
                        ServerManager.confirmServer(_se_v1("").intern(), server);
                        if (listener != null) {
                            listener.onResponse(fails, configs);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        // on network failure switch to another server and retry
                        if (exception instanceof IOException) {
                            // Retries only when switchServer reports a switch. The recursive call
                            // builds a fresh request on the new server, and its return value is
                            // dropped. Errors other than IOException are neither retried nor
                            // passed on.
                            if (ServerManager.switchServer(_se_v1("").intern(), server)) {
                                LogHelper.logWarningMessage(new StringBuilder(_se_v1("").intern()).append(server).append(_se_v1("").intern()).append(ServerManager.getServer(_se_v1("").intern())).toString());
                                request(listener);
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        String prefix = _se_v1("").intern();
                        LogHelper.logWarningMessage(prefix + message);
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                })
                .build();
        return HttpClient.execute(GtcProvider.context(), httpRequest);
    }

    public interface ResultCallback {
        void onResult(Map<String, String> message);
    }
}
