/*
 * Builds and sends one analytics event for a batch of GRS responses. The event holds the query
 * start time, the network type and the fields of one chosen response. Every other response becomes
 * a JSON object in an array, and that array is serialized into one more field.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.ReportBaseData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable {
    /**
     * query startTime
     */
    public final long startTimeMillis;

    public final Context context;

    /**
     * Raw list of GrsResponse objects shared with the caller; run() removes the chosen entry from
     * it.
     */
    public final ArrayList tasks;

    /**
     * May already hold entries from the caller; run() appends the remaining responses to it.
     */
    public final JSONArray reportArray;

    public ReportTask(long startTime, Context context, ArrayList tasks, JSONArray array) {
        this.startTimeMillis = startTime;
        this.context = context;
        this.tasks = tasks;
        reportArray = array;
    }

    @Override
    public void run() {
        HianalyticsBaseData data = new ReportBaseData();
        data.put(StringDecoder._se_v1("").intern(), startTimeMillis);
        long networkType = NetworkUtil.getNetworkType(context);
        data.put(StringDecoder._se_v1("").intern(), networkType);

        // The first OK response becomes the main one and is removed. For example, with [failA,
        // okB, failC], B fills the event and A and C go to the array.
        boolean success = false;
        Iterator iter = tasks.iterator();
        while (iter.hasNext()) {
            GrsResponse response = (GrsResponse) iter.next();
            if (response.isOk()) {
                data.put(ReportHelper.toMap(response));
                iter.remove();
                success = true;
                break;
            }
        }

        boolean needSave = tasks.size() > 0;
        // With no OK response, the last entry is chosen instead, so [failA, failB] puts B in the
        // event and A in the array.
        if (!success && needSave) {
            GrsResponse last = (GrsResponse) tasks.get(tasks.size() - 1);
            data.put(ReportHelper.toMap(last));
            tasks.remove(last);
        }

        if (tasks.size() > 0) {
            for (Object task : tasks) {
                JSONObject jsonObject = new JSONObject(ReportHelper.toMap((GrsResponse) task));
                reportArray.put(jsonObject);
            }
        }

        // The array field is added only when non-empty, which also covers entries the caller put
        // there even if no responses remain.
        if (reportArray.length() > 0) {
            String exInfo = reportArray.toString();
            data.put(StringDecoder._se_v1("").intern(), exInfo);
        }

        Logger.d(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            new JSONObject(data.get()));
        HianalyticsHelper.getInstance().onEvent(data.get(), StringDecoder._se_v1("").intern());
    }
}
