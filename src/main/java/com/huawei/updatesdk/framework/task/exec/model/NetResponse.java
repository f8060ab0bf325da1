package com.huawei.updatesdk.framework.task.exec.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response the request task fills: its result class and the fields read from the server's JSON.
 */
public class NetResponse extends com.huawei.updatesdk.framework.task.exec.bean.NetResponse {
    public enum ResultCode {
        CONNECT_ERROR, PARAM_ERROR, ACCESS_ERROR, INDEX_ERROR, IO_ERROR, CANCELED, NO_NETWORK, INVALID_RESPONSE
    }

    public ResultCode resultCode;

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    @Override
    public String getErrorMessage() {
        return resultCode == null || errorReason != null ? super.getErrorMessage() : resultCode.name();
    }

    /** Reads the response's own fields; a plain response has none. */
    public void fromJson(JSONObject json) throws JSONException {
    }

    public String toJson() {
        return "{}";
    }
}
