/*
 * Obtains the update server URL through ServiceVerifyKit and falls back to a direct app query
 * against the configured default URL. While cachedServerUrl is empty, prepareUrl first tries
 * requestServerUrl. Only if that yields nothing does it call queryUpdateInfo, which stores the URL
 * from the query's app detail. setCachedUrl lets callers overwrite the same static value.
 */
package com.huawei.updatesdk.serverurl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.core.util.ConfigUtils;
import com.huawei.updatesdk.core.util.ListUtils;
import com.huawei.updatesdk.core.util.PackageUtils;
import com.huawei.updatesdk.core.verify.VerifyConfig;
import com.huawei.updatesdk.core.verify.VerifyConfigFactory;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.framework.task.context.AppContext;
import com.huawei.updatesdk.task.exec.RequestTask;
import com.huawei.updatesdk.framework.task.exec.bean.NetRequest;
import com.huawei.updatesdk.framework.task.exec.bean.NetResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.appmgr.bean.AppListBean;
import com.huawei.updatesdk.service.appmgr.bean.AppQueryRequest;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifyUrlProvider extends ServerUrlProvider {
    /**
     * Static, so every instance shares it; once it is non-empty, prepareUrl does no more work.
     */
    private static String cachedServerUrl;

    /**
     * Feeds the app context, an activity intent, optional package signatures and each app id/key
     * pair from VerifyConfig into the builder, and returns the builder's result as the URL.
     */
    private String requestServerUrl(List<String> packageNameList) {
        String tag = H9f1e9d89._se_v1("").intern();
        String serviceUrl = null;
        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(H9f1e9d89._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Signatures are gathered only when exactly one package name is given; an empty or
            // longer list adds none.
            if (!ListUtils.isEmpty(packageNameList) && packageNameList.size() < 2) {
                List<String> signList = new ArrayList<>();
                for (String packageName : packageNameList) {
                    String sign = PackageUtils.getPackageSignature(context, packageName);
                    if (!TextUtils.isEmpty(sign)) {
                        signList.add(sign);
                    }
                }
                // Packages without a readable signature are skipped, and the list is passed on
                // only if at least one signature remains.
                if (!ListUtils.isEmpty(signList)) {
                    builder.d(signList);
                }
            }

            // The same app id is paired with each key of the config, with one builder call per
            // key.
            VerifyConfig config = VerifyConfigFactory.getConfig();
            for (String key : config.getKeys()) {
                builder.a(config.getAppId(), key);
            }
            serviceUrl = builder.b();
            String msg = H9f1e9d89._se_v1("").intern() + serviceUrl;
            UpdateLog.logInfo(tag, msg);
        } catch (Throwable e) {
            String msg = H9f1e9d89._se_v1("").intern() + e.toString();
            UpdateLog.logWarning(tag, msg);
        }
        // Null when any step throws, because the assignment above is then not reached.
        return serviceUrl;
    }

    /**
     * Runs synchronously on the calling thread. It sets the default URL as the request server
     * through the static NetRequest.setServerUrl, then sends an AppQueryRequest without a country
     * code, with retries.
     */
    private void queryUpdateInfo() {
        NetRequest.setServerUrl(getDefaultUrl(AppContext.getInstance().getContext()));
        AppQueryRequest request = new AppQueryRequest(null);
        RequestTask requestTask = new RequestTask(request, null);
        NetResponse netResponse = requestTask.runWithRetry();
        if (netResponse.isSuccessful()) {
            // The cast relies on a successful response being an AppListBean.
            AppListBean result = (AppListBean) netResponse;
            String msg;
            AppDetail app = result.getDetail();
            String tag = H9f1e9d89._se_v1("").intern();
            if (app != null) {
                cachedServerUrl = result.getDetail().getUrl();
                msg = H9f1e9d89._se_v1("").intern() + cachedServerUrl;
            } else {
                // A successful answer without app detail leaves the cache as it was and logs the
                // whole result.
                msg = H9f1e9d89._se_v1("").intern() + result.toString();
            }
            UpdateLog.logInfo(tag, msg);
        }
    }

    @Override
    public String getGrsServiceName() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        return ConfigUtils.getConfigUrl(context, H9f1e9d89._se_v1("").intern());
    }

    @Override
    public void setCachedUrl(String url) {
        // Overwrites the shared static URL, so a non-empty value also makes later prepareUrl calls
        // return at once.
        String msg = H9f1e9d89._se_v1("").intern() + url;
        UpdateLog.logInfo(H9f1e9d89._se_v1("").intern(), msg);
        cachedServerUrl = url;
    }

    @Override
    public void prepareUrl(List<String> packageIdList) {
        // Nothing is requested again once a URL is cached, so packageIdList is ignored on later
        // calls.
        if (!TextUtils.isEmpty(cachedServerUrl)) {
            return;
        }

        cachedServerUrl = requestServerUrl(packageIdList);
        // The query fallback runs only when the verify kit produced no URL. If the query also
        // fails, the cache stays empty and the next call tries again.
        if (TextUtils.isEmpty(cachedServerUrl)) {
            queryUpdateInfo();
        }
        String msg = H9f1e9d89._se_v1("").intern() + cachedServerUrl;
        UpdateLog.logInfo(H9f1e9d89._se_v1("").intern(), msg);
    }

    @Override
    public String getCountryCode() {
        return cachedServerUrl;
    }
}
