/*
 * Handles the response to a configuration request. The body is Base64-decoded, decrypted, logged,
 * saved asynchronously and parsed as SDK configuration. The task then saves the static IDC config
 * array and turns it into the IDC URL. A successful parse stores a config time of 0; failures
 * store the current time instead.
 */
package com.igexin.push.core.request;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.util.CryptoUtil;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action.handler.IdcConfigHelper;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.http.RequestData;

import org.json.JSONArray;

public final class IdcConfigTask extends RequestData {

    public static final String EMPTY = "";

    /**
     * Static and shared by all instances; each constructor overwrites it, so a response applies
     * whichever array was set last.
     */
    public static JSONArray idcConfig;

    /**
     * The first argument is passed to the superclass as the request URL.
     */
    public IdcConfigTask(String providerName, JSONArray config) {
        super(providerName);
        idcConfig = config;
    }

    private static void setIdcConfig(JSONArray idc) {
        idcConfig = idc;
    }

    @Override
    public final int getRequestType() {
        return 0;
    }

    @Override
    public final void onResponse(byte[] data) {
        try {

            // A null body does nothing and leaves the stored config time unchanged.
            if (data != null) {
                byte[] bytes = CryptoUtil.decrypt(Base64.decode(data, Base64.DEFAULT));
                String decodedStr = new String(bytes);
                PushLog.log(StringDecoder._se_v1("").intern().concat(decodedStr));

                ConfigManager configManager = ConfigManager.getInstance();
                SchedulerHolder.getInstance().executeTask(new ConfigManager.SaveConfigTask(configManager, decodedStr), true, false);

                ConfigParser.parse(decodedStr, true);
                // A success stores 0, whereas both failure paths store the current time.
                PushStore.getInstance().updateConfigTime(0L);

                ConfigManager idcConfigManager = ConfigManager.getInstance();
                // If idcConfig is null, this throws, and the catch records the current time.
                String idcConfigStr = idcConfig.toString();
                SchedulerHolder.getInstance().executeTask(new ConfigManager.SaveIdcConfigTask(idcConfigManager, idcConfigStr), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcConfigHelper.toUrl(idcConfig));
            }

        } catch (Exception e) {
            PushStore.getInstance().updateConfigTime(System.currentTimeMillis());
            // The exception is rethrown after recording the time, so the caller still sees the
            // failure.
            throw e;
        }
    }

    @Override
    public final void onError(Exception e) {
        // Network-level errors record the current time, the same as a failed parse.
        PushStore.getInstance().updateConfigTime(System.currentTimeMillis());
        PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
    }
}
