package com.huawei.updatesdk.framework.task.exec.bean;

import android.text.TextUtils;

import java.net.HttpURLConnection;

/**
 * The outcome of a request: 0 when the server answered and the answer was read, else an error code and reason.
 */
public class NetResponse {
    public int responseCode = -1;

    public int httpStatus;

    public String errorReason;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public boolean isSuccessful() {
        return responseCode == 0 && httpStatus == HttpURLConnection.HTTP_OK;
    }

    public String getErrorMessage() {
        return TextUtils.isEmpty(errorReason) ? "response code " + responseCode + ", http " + httpStatus : errorReason;
    }
}
