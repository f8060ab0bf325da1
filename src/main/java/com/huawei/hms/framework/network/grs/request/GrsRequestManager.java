/*
 * Runs GRS queries on a shared cached thread pool, either blocking the caller or handing the
 * result to a request callback. Synchronous queries are keyed by the parameter tag of the report
 * info. Under a lock, a still valid pending TaskFuture for that tag is reused; otherwise a new
 * GrsSyncTask is submitted and recorded, unless the network is down or a fresh cached response
 * exists. Static accessors hand out the executor and listener and route results to deliverResult.
 */
package com.huawei.hms.framework.network.grs.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.request.BaseGrsRequest;
import com.huawei.hms.framework.network.grs.cache.RequestSigner;
import com.huawei.hms.framework.network.grs.cache.ResultListener;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.request.report.TaskFuture;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestManager {
    /**
     * Set through setListener and read through getListener; it stays null until set.
     */
    private ResultListener listener;
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1(""
        ).intern());
    /**
     * Pending synchronous tasks keyed by parameter tag; entries are added in queryGrs and removed
     * only by removeTask.
     */
    private Map<String, TaskFuture> tasks = new ConcurrentHashMap(16);
    /**
     * Guards the look-up, submit and put in queryGrs together with removeTask, so two callers with
     * the same tag cannot both submit a task.
     */
    private final Object lock = new Object();

    public static ExecutorService getExecutor(GrsRequestManager manager) {
        return manager.executor;
    }

    /**
     * A null request is ignored; a null response is reported as onFailure, anything else as
     * onSuccess.
     */
    private void deliverResult(GrsResponse grsResponse, BaseGrsRequest baseGrsRequest) {
        if (baseGrsRequest != null) {
            String str =StringDecoder._se_v1("" ).intern();
            if (grsResponse == null) {
                Logger.v(str, StringDecoder._se_v1("" ).intern());
                baseGrsRequest.onFailure();
                return;
            }
            Logger.v(str,StringDecoder._se_v1("" ).intern());
            baseGrsRequest.onSuccess(grsResponse);
        }
    }

    public static void dispatchResult(GrsRequestManager manager, GrsResponse grsResponse, BaseGrsRequest baseGrsRequest) {
        manager.deliverResult(grsResponse, baseGrsRequest);
    }

    public static ResultListener getListener(GrsRequestManager manager) {
        return manager.listener;
    }

    public void removeTask(String str) {
        synchronized (this.lock) {
            this.tasks.remove(str);
        }
    }

    /**
     * Blocks until the matching task finishes and returns its response, or returns null without
     * querying when the network is unavailable, or when a fresh cached entry exists for the tag
     * and no valid task is pending.
     */
    public GrsResponse queryGrs(ReportInfo reportInfo, String str, RequestSigner requestSigner) {
        String str2 = StringDecoder._se_v1("" ).intern()+ str;
        Logger.d(StringDecoder._se_v1("" ).intern(), str2);
        String grsParasTag = reportInfo.getGrsBaseInfo().getGrsParasTag(false, true, reportInfo.getContext());
        String tagMessage = StringDecoder._se_v1("" ).intern() + grsParasTag;
        Logger.v(StringDecoder._se_v1("" ).intern(), tagMessage);
        Future future;
        synchronized (this.lock) {
            if (NetworkUtil.isNetworkAvailable(reportInfo.getContext())) {
                ResponseCache.CacheEntry entry = ResponseCache.getEntry(grsParasTag);
                TaskFuture taskFuture = this.tasks.get(grsParasTag);
                // A still valid pending task for the same parameters is reused instead of starting a new one
                if (taskFuture == null || !taskFuture.isValid()) {
                    if (entry == null || !entry.isFresh()){
                    str2 = StringDecoder._se_v1("" ).intern();
                    String message = StringDecoder._se_v1("" ).intern();
                    Logger.d(str2, message);
                    Future submit = this.executor.submit(new GrsSyncTask(this, reportInfo, str, requestSigner));
                    this.tasks.put(grsParasTag, new TaskFuture(submit));
                    future = submit;}
                    else{
                        return null;
                    }
                } else {
                    future = taskFuture.getFuture();
                }
            } else {
                return null;
            }
        }
        // The wait happens outside the lock so other callers are not held up; cancellation, task
        // failure or interruption is logged and turns into null.
        try {
            return (GrsResponse) future.get();
        } catch (CancellationException e) {
            str2 = StringDecoder._se_v1("" ).intern();
            grsParasTag = StringDecoder._se_v1("" ).intern();
            Logger.w(str2, grsParasTag, e);
            return null;
        } catch (ExecutionException e2) {
            str2 = StringDecoder._se_v1("" ).intern();
            grsParasTag = StringDecoder._se_v1("" ).intern();
            Logger.w(str2, grsParasTag, e2);
            return null;
        } catch (InterruptedException e3) {
            str2 = StringDecoder._se_v1("" ).intern();
            grsParasTag = StringDecoder._se_v1("" ).intern();
            Logger.w(str2, grsParasTag, e3);
            return null;
        }
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * Unlike queryGrs, this neither checks the network nor shares pending tasks; each call runs a
     * new GrsAsyncTask for the given request.
     */
    public void queryGrsAsync(ReportInfo reportInfo, BaseGrsRequest baseGrsRequest, String str, RequestSigner requestSigner) {
        this.executor.execute(new GrsAsyncTask(this, reportInfo, str, requestSigner, baseGrsRequest));
    }
}
