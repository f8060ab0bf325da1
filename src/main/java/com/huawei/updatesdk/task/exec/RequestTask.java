/*
 * Runs one NetRequest as an AsyncTask. doInBackground calls runWithRetry, which repeats doRequest
 * until shouldRetry refuses, and passes the final NetResponse to the listener on the worker
 * thread. onPostExecute then passes the stored lastResult again through notifyResult. doRequest
 * gets an empty response object from TaskFactory by request method, checks connectivity, posts the
 * body with HttpClient and fills the response from the JSON reply. Every outcome becomes a numeric
 * response code plus a ResultCode, and that code alone decides whether another attempt follows;
 * retryCount and connection are per-task state shared by the attempts and cancelConnection.
 */
package com.huawei.updatesdk.task.exec;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.framework.common.logging.trace.writer.TraceLogger;
import com.huawei.updatesdk.net.HttpClient;
import com.huawei.updatesdk.text.lookup.EncodeUtils;
import com.huawei.updatesdk.framework.common.util.network.NetworkUtil;
import com.huawei.updatesdk.framework.task.app.AppContext;
import com.huawei.updatesdk.framework.task.exec.model.NetRequest;
import com.huawei.updatesdk.framework.task.exec.model.NetResponse;
import com.huawei.updatesdk.framework.task.exec.model.NetResponse.ResultCode;
import com.huawei.updatesdk.framework.task.exec.model.ResponseListener;
import com.huawei.updatesdk.executor.TaskManager;
import com.huawei.updatesdk.executor.UserAgent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<NetRequest, Void, NetResponse> {
    public NetRequest request;
    private ResponseListener listener;
    /**
     * Set by runWithRetry to the final attempt's response and read by notifyFinished after the
     * task ends.
     */
    private NetResponse lastResult;
    /**
     * Client of the attempt in progress; replaced on each doRequest call and cleared by
     * cancelConnection.
     */
    private HttpClient connection;
    /**
     * Incremented by shouldRetry for each retryable result and never reset, so the retry limit
     * covers the task's whole lifetime; it also appears in failure logs.
     */
    private int retryCount;

    public RequestTask(NetRequest request, ResponseListener listener) {
        this.lastResult = null;
        this.connection = null;
        this.retryCount = 0;
        this.request = request;
        this.listener = listener;
    }

    /**
     * The response code becomes 0 only after fromJson succeeds; a malformed body is logged and the
     * response keeps whatever codes it already had.
     */
    private NetResponse parseResponse(String jsonValue, NetResponse netResponse) {
        try {
            netResponse.fromJson(new JSONObject(jsonValue));
            netResponse.setResponseCode(0);
        } catch (Exception e) {
            TraceLogger.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return netResponse;
    }

    /**
     * A null response occurs when TaskFactory.create threw before any response existed; doRequest
     * then builds its own fallback.
     */
    private void setError(NetResponse netResponse, int rc, ResultCode resultCode, Throwable e) {
        if (netResponse != null) {
            netResponse.setResponseCode(rc);
            netResponse.setResultCode(resultCode);
            netResponse.setErrorReason(e.toString());
        }
    }

    /**
     * Maps the exception type to a response code that shouldRetry acts on. Connect errors, plain
     * IO errors and IllegalAccessException give 1 and timeouts give 2, so these are retried; bad
     * arguments give 5, index errors 6 and interruption 0 with CANCELED, which are not. Any other
     * throwable, such as the InstantiationException for an unmapped method, only records its text
     * and leaves the code unchanged.
     */
    private void handleError(NetResponse result, Throwable e, String appUrl) {
        if (e instanceof ConnectException) {
            setError(result, 1, ResultCode.CONNECT_ERROR, e);
        } else if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
            setError(result, 2, ResultCode.CONNECT_ERROR, e);
        } else if (e instanceof IllegalArgumentException) {
            setError(result, 5, ResultCode.PARAM_ERROR, e);
        } else if (e instanceof IllegalAccessException) {
            setError(result, 1, ResultCode.ACCESS_ERROR, e);
        } else if (e instanceof ArrayIndexOutOfBoundsException) {
            setError(result, 6, ResultCode.INDEX_ERROR, e);
        } else if (!(e instanceof InterruptedException) && !(e instanceof InterruptedIOException)) {
            if (e instanceof IOException) {
                setError(result, 1, ResultCode.IO_ERROR, e);
            } else if (result != null) {
                result.setErrorReason(e.toString());
            }
        } else {
            setError(result, 0, ResultCode.CANCELED, e);
            UpdateLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        logFailure(appUrl, e);
    }

    /**
     * The URL is null when the failure came before request.getUrl was read; string concatenation
     * then writes it as null.
     */
    private void logFailure(String appUrl, Throwable e) {
        String errorMessage = StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + e.getClass().getName() + StringDecoder._se_v1("").intern() + appUrl + StringDecoder._se_v1("")
                .intern() + request.getMethod() + StringDecoder._se_v1("").intern() + retryCount;
        TraceLogger.log(StringDecoder._se_v1("").intern(), errorMessage, e);
        UpdateLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + errorMessage);
    }

    /**
     * Applied to the response body: an empty body, or one EncodeUtils.isWrapped rejects, is
     * invalid and yields response code 1, which is retried.
     */
    private boolean isUrlInvalid(String url) {
        return TextUtils.isEmpty(url) || !EncodeUtils.isWrapped(url);
    }

    /**
     * Runs on the UI thread and sends nothing when the task was cancelled or has no listener.
     * Without a stored result it builds one with response code 1: an instance for the method
     * marked ACCESS_ERROR, or a bare NetResponse marked PARAM_ERROR when the method has no
     * mapping.
     */
    private void notifyResult(NetResponse result) {
        String tag = StringDecoder._se_v1("").intern();
        if (!isCancelled() && listener != null) {
            if (result == null) {
                TraceLogger.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                try {
                    result = TaskFactory.create(request.getMethod());
                } catch (InstantiationException | IllegalAccessException e) {
                    TraceLogger.log(StringDecoder._se_v1("").intern(), tag + request.getMethod(), e);
                }
                if (result == null) {
                    result = new NetResponse();
                    result.setResultCode(ResultCode.PARAM_ERROR);
                } else {
                    result.setResultCode(ResultCode.ACCESS_ERROR);
                }
                result.setResponseCode(1);
            }
            listener.onResponse(request, result);
        }
    }

    /**
     * Logs one of two messages depending on whether the body was empty or only failed the check.
     */
    private void logMessage(String responseText) {
        boolean empty = TextUtils.isEmpty(responseText);
        UpdateLog.logError(StringDecoder._se_v1("").intern(),
                empty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
    }

    // Results with response code 1 or 2 are retried, at most three times.
    private boolean shouldRetry(NetResponse netResponse) {
        if (isCancelled()) {
            return false;
        }
        if (netResponse.getResponseCode() == 1 || netResponse.getResponseCode() == 2) {
            retryCount++;
            String tag = StringDecoder._se_v1("").intern();
            if (retryCount <= 3) {
                TraceLogger.log(tag, StringDecoder._se_v1("").intern()
                        + retryCount + StringDecoder._se_v1("").intern() + netResponse.getResponseCode());
                return true;
            }
            TraceLogger.log(tag, StringDecoder._se_v1("").intern()
                    + retryCount + StringDecoder._se_v1("").intern() + netResponse.getResponseCode());
        }
        return false;
    }

    /**
     * Falls back to a fixed identifier when UserAgent gives null or an empty string.
     */
    private String getCallerId() {
        String callerId = UserAgent.get();
        if (TextUtils.isEmpty(callerId)) {
            callerId = StringDecoder._se_v1("").intern();
        }
        return callerId;
    }

    private void notifyFinished() {
        notifyResult(lastResult);
    }

    /**
     * Performs one attempt and never returns null: code 3 with NO_NETWORK, code 0 for a 5xx status
     * or a parsed body, code 1 for an unusable body, or the exception-based codes from
     * handleError.
     */
    public NetResponse doRequest() {
        String slash = StringDecoder._se_v1("").intern();
        String colon = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        NetResponse response = null;
        String urlString = null;
        try {
            // Throws InstantiationException for a method without a mapping, leaving response null
            // for the fallback below.
            response = TaskFactory.create(request.getMethod());
            if (!NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext())) {
                response.setResponseCode(3);
                response.setResultCode(ResultCode.NO_NETWORK);
                return response;
            }
            String postData = request.getBody();
            urlString = request.getUrl();
            TraceLogger.log(tag, StringDecoder._se_v1("").intern()
                    + request.getMethod() + colon + urlString + slash + postData);
            // Stored in the field before the post so cancelConnection can disconnect this attempt
            // while it blocks.
            HttpClient httpClient = connection = new HttpClient();
            HttpClient.ResponseHolder responseHolder = httpClient.post(urlString, postData, StringDecoder._se_v1("").intern(
            ), getCallerId(), AppContext.getInstance().getContext());

            String responseText = responseHolder.getContent();

            response.setHttpStatus(responseHolder.getResponseCode());
            UpdateLog.logInfo(tag, StringDecoder._se_v1("").intern() + response.getHttpStatus());

            // Server errors are handed back without reading the body.
            if (responseHolder.getResponseCode() / 100 == 5) {
                response.setResponseCode(0);
                return response;
            }

            if (isUrlInvalid(responseText)) {
                response.setResponseCode(1);
                response.setResultCode(ResultCode.INVALID_RESPONSE);
                logMessage(responseText);
            } else {
                response = parseResponse(responseText, response);
                String logMsg = StringDecoder._se_v1("").intern() + request.getMethod()
                        + colon + urlString + slash + postData + StringDecoder._se_v1("").intern()
                        + response.toJson();
                TraceLogger.log(tag, logMsg);
            }
        } catch (Throwable e) {
            this.handleError(response, e, urlString);
        }

        // Reached only when no response object was created; code 5 stops shouldRetry from retrying
        // a request whose method has no mapping.
        if (response == null) {
            response = new NetResponse();
            response.setResponseCode(5);
            response.setResultCode(ResultCode.PARAM_ERROR);
        }
        return response;
    }

    @Override
    public NetResponse doInBackground(NetRequest... params) {
        TraceLogger.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("")
                .intern() + request.getMethod());
        TaskManager.addTask(this);
        NetResponse response = runWithRetry();
        if (listener != null) {
            listener.onResponseInBackground(request, response);
        }
        return response;
    }

    @Override
    public void onPostExecute(NetResponse result) {
        TraceLogger.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("")
                .intern() + request.getMethod());
        TaskManager.getTasks().remove(this);
        notifyFinished();
    }

    public final void executeOn(Executor executor) {
        // The request passed here is ignored by doInBackground, which reads the field.
        executeOnExecutor(executor, request);
    }

    public void cancelConnection() {
        // Reads the field once so the null check and disconnect act on the same client even if the
        // worker thread assigns a new one in between.
        HttpClient current = connection;
        if (current != null) {
            current.disconnect();
            connection = null;
        }
    }

    /**
     * Public, so it can also run the attempts on the calling thread; the final response is kept in
     * lastResult for notifyFinished.
     */
    public final NetResponse runWithRetry() {
        NetResponse netResponse = null;
        do {
            // Logged only from the second attempt on, reporting the previous code and the retry
            // number.
            if (retryCount > 0) {
                if (netResponse != null) {
                    TraceLogger.log(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() +
                                    netResponse.getResponseCode() + StringDecoder._se_v1("").intern() +
                                    retryCount);
                }
            }
            netResponse = doRequest();
        } while (shouldRetry(netResponse));
        lastResult = netResponse;
        return netResponse;
    }
}
