/*
 * Holds the outcome of a push command, filled in by CommandParser from intent extras, and reports
 * type 4105, the same request id that CommandParser accepts. Its fields are set and read through
 * plain accessors. join and toString only build text, for example for log lines.
 */
package com.heytap.mcssdk.model;

import apkmanager.stringen.v1.H9f1e9d89;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class CommandMode extends BaseMode {
    private static final String EMPTY = "";
    private String appId;
    private String appKey;
    /**
     * Stays -2 until setErrorCode is called, which keeps an unset value distinct from 0.
     */
    private int errorCode = -2;
    private String errorMessage;
    private String extra;
    private String messageId;
    private int resultCode;
    private String taskId;

    /**
     * Each element is appended followed by the separator, so a non-empty result ends with a
     * trailing separator. For example, two elements give a, sep, b, sep. An empty list gives an
     * empty string, and a null element is written as "null".
     */
    public static <T> String join(List<T> list) {
        StringBuilder sb = new StringBuilder();
        for (T t : list) {
            sb.append(t);
            sb.append(H9f1e9d89._se_v1("").intern());
        }
        return sb.toString();
    }

    public String getAppId() {
        return this.appId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int getType() {
        // Matches the request id that CommandParser.parse accepts.
        return 4105;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override
    public String toString() {
        // Each field is preceded by its own label. Null fields print as "null", and appId and
        // appKey are not included.
        return H9f1e9d89._se_v1("").intern() + this.messageId + "" + H9f1e9d89._se_v1("").intern() + this.taskId + "" + H9f1e9d89._se_v1("").intern() + this.resultCode + "" + H9f1e9d89._se_v1("").intern() + this.errorMessage + "" + H9f1e9d89._se_v1("").intern() + this.extra + "" + H9f1e9d89._se_v1("").intern() + this.errorCode + "";
    }
}
