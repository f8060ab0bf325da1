/*
 * Base class for the sources of the update check URL. getUrl chooses between a GRS lookup for the
 * configured service country and the subclass's getDefaultUrl, which is also the fallback when GRS
 * fails or returns nothing. refreshUrl runs a UriQueryTask for a URL built from the country code,
 * at most once per 24 hours per code according to PreferenceCache timestamps, and waits up to one
 * second for it. Subclasses supply the country code, GRS service name, default URL and preparation
 * step.
 */
package com.huawei.updatesdk.serverurl;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.core.storage.PreferenceCache;
import com.huawei.updatesdk.core.util.PackageUtils;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.framework.log.support.trace.impl.TraceLogger;
import com.huawei.updatesdk.framework.task.context.AppContext;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerUrlProvider {
    /**
     * 设置缓存的URL
     * @param url 更新检测的URL
     */
    public void setCachedUrl(String url) {}

    /**
     * 是否只从本地获取更新检测的URL
     * @return 只从本地获取返回true，否则返回false
     */
    public boolean isLocalOnly() {
        return false;
    }

    /**
     * 提前准备更新检测的URL
     * @param urlList 包名列表
     */
    public abstract void prepareUrl(List<String> urlList);

    /**
     * 获取国家码
     * @return 国家码
     */
    public abstract String getCountryCode();

    /**
     * 获取服务名
     * @return grs服务名
     */
    public abstract String getGrsServiceName();

    /**
     * 获取默认的更新检测的URL
     * @param context 上下文
     * @return 更新检测的URL
     */
    public abstract String getDefaultUrl(Context context);

    /**
     * 获取更新检测的URL
     * @param context 上下文
     * @return 更新检测的URL
     */
    public String getUrl(Context context) {
        String country = OtaUpdateConfig.getInstance().getServiceCountry();
        if (TextUtils.isEmpty(country)) {
            UpdateLog.logInfo(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return queryGrsUrl(context, country);
    }

    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            return url.substring(0, url.indexOf('.'));
        } catch (Exception e) {
            String strLog = e.toString();
            TraceLogger.logInfo(H9f1e9d89._se_v1("").intern(), strLog);
        }
        return null;
    }

    /**
     * 是否需要重新获取URL
     */
    private boolean isCheckNeeded(Context context, String countryCode) {
        // If the package check fails for this country code and local-only setting, no refresh
        // happens.
        if (!PackageUtils.isValidPackage(context, countryCode, isLocalOnly())) {
            return false;
        }

        long cacheTime = PreferenceCache.getInstance().getLong(countryCode);
        // Math.abs also treats a cached time in the future as fresh. E.g. for a cache from 3 hours
        // ago, 10,800,000 ms < 86,400,000 ms, so the stored string is applied through
        // setServiceCountry and no query runs.
        if (Math.abs(System.currentTimeMillis() - cacheTime) < 24 * 60 * 60 * 1000) {
            String url = PreferenceCache.getInstance().getString(countryCode);
            OtaUpdateConfig.getInstance().setServiceCountry(url);
            return false;
        }
        return true;
    }

    /**
     * 刷新获取URL
     */
    public void refreshUrl() {
        Context context = AppContext.getInstance().getContext();
        String countryCode = getCountryCode();
        if (!isCheckNeeded(context, countryCode)) {
            return;
        }

        String url = String.format(Locale.ROOT, H9f1e9d89._se_v1("").intern(), countryCode);
        AsyncTask<Void, Void, String> task = new UriQueryTask(url, countryCode);
        // The task runs off the calling thread on a fresh single-thread executor.
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
        try {
            // Blocks the caller for at most one second. A timeout, interruption or task error is
            // only logged, and the task may still finish afterwards.
            task.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String msg = H9f1e9d89._se_v1("").intern() + e.toString();
            UpdateLog.logError(H9f1e9d89._se_v1("").intern(), msg);
        }
    }

    /**
     * 通过GRS获取URL
     */
    private String queryGrsUrl(Context context, String countryCode) {
        String tag = H9f1e9d89._se_v1("").intern();
        String result;
        try {
            GrsBaseInfo baseInfo = new GrsBaseInfo();
            baseInfo.setSerCountry(countryCode);
            result = new GrsClient(context, baseInfo).synGetGrsUrl(getGrsServiceName(), H9f1e9d89._se_v1("").intern());
        } catch (Throwable e) {
            String msg = H9f1e9d89._se_v1("").intern() + e.toString();
            UpdateLog.logWarning(tag, msg);
            result = null;
        }

        if (TextUtils.isEmpty(result)) {
            UpdateLog.logInfo(tag, H9f1e9d89._se_v1("").intern());
            return getDefaultUrl(context);
        }

        // Only the part before the first dot is logged, not the full URL.
        String msg = H9f1e9d89._se_v1("").intern() + extractHost(result);
        UpdateLog.logInfo(tag, msg);
        return result;
    }
}
