/*
 * Turns GrsResponse objects into insertion-ordered key-value maps for analytics events and
 * schedules reporting of a batch of responses. report() checks its inputs and the analytics
 * helper's enable flag. It then hands the batch to a ReportTask on the helper's report executor,
 * and that task calls toMap for each entry it reports.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ReportHelper {
    public static LinkedHashMap toMap(GrsResponse response) {
        return buildMap(response);
    }

    /**
     * Runs asynchronously: the list and array are passed by reference to the task, which removes
     * entries from the list and appends to the array. It returns without scheduling for a null
     * context, a null or empty list, or when reporting is disabled.
     */
    public static void report(ArrayList<GrsResponse> taskList, long queryStartTime, JSONArray array,
            Context context) {
        if (context == null
            || taskList == null
            || taskList.size() <= 0
            || !HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            return;
        }
        HianalyticsHelper.getInstance().getReportExecutor()
            .submit(new ReportTask(queryStartTime, context, taskList, array));
    }

    /**
     * Both branches write the same two keys. For an exception they hold its mapped error code and
     * class simple name, plus an anonymized message under a third key. Otherwise they hold the
     * HTTP status and the response's error code.
     */
    private static LinkedHashMap<String, String> buildMap(GrsResponse response) {
        LinkedHashMapPack hashMapPack = new LinkedHashMapPack();
        Exception e = response.getException();
        String exceptName = StringDecoder._se_v1("").intern();
        String errCode = StringDecoder._se_v1("").intern();
        if (e != null) {
            int srcErrCode = ExceptionCode.getErrorCodeFromException(e);
            hashMapPack.put(errCode, srcErrCode);
            hashMapPack.put(exceptName, e.getClass().getSimpleName());
            String msg = StringUtils.anonymizeMessage(e.getMessage());
            hashMapPack.put(StringDecoder._se_v1("").intern(),
                msg);
        } else {
            hashMapPack.put(errCode, response.getHttpStatus());
            hashMapPack.put(exceptName, response.getErrorCode());
        }

        String urlHost = StringDecoder._se_v1("").intern();
        // The value from getEtag is parsed as a URL and only its host is stored. If parsing fails,
        // the host entry is left out, a warning is logged and building continues.
        try {
            URL url = new URL(response.getEtag());
            hashMapPack.put(urlHost, url.getHost());
        } catch (MalformedURLException e1) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                e1);
        }

        // Expiry, max age and request time are added whether or not the request failed.
        long responseExpireTime = response.getExpireTime();
        String expireTime = StringDecoder._se_v1("").intern();
        hashMapPack.put(expireTime, responseExpireTime);

        long expire = response.getMaxAge();
        String maxAge = StringDecoder._se_v1("").intern();
        hashMapPack.put(maxAge, expire);

        long requestTime = response.getRequestTime();
        hashMapPack.put("", requestTime);
        // The result keeps insertion order, so keys appear in the order they were put above.
        return hashMapPack.getAll();
    }
}
