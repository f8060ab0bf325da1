/*
 * Collects appId, pushId, deviceId and regId through a chained builder and renders them as a
 * parameter string through ParamMap. build passes the builder to the ReportData constructor, which
 * reads each value through the builder's static accessors.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushsdk.common.params.ParamMap;

public class ReportData {

    private String appId;
    private String pushId;
    private String deviceId;
    private String regId;

    /**
     * Leaves all four fields null, unlike the builder path.
     */
    public ReportData() {
    }

    /**
     * Any null or empty builder value becomes "", so fields built this way are never null. For
     * example, builder().setAppId("a").build() keeps appId as "a" and sets the other three to "".
     */
    public ReportData(ReportDataBuilder builder) {
        String DEFAULT_STRING_EMPTY = "";
        this.appId = !TextUtils.isEmpty(ReportDataBuilder.getAppId(builder)) ? ReportDataBuilder.getAppId(builder) : DEFAULT_STRING_EMPTY;
        this.pushId = !TextUtils.isEmpty(ReportDataBuilder.getPushId(builder)) ? ReportDataBuilder.getPushId(builder) : DEFAULT_STRING_EMPTY;
        this.deviceId = !TextUtils.isEmpty(ReportDataBuilder.getDeviceId(builder)) ? ReportDataBuilder.getDeviceId(builder) : DEFAULT_STRING_EMPTY;
        this.regId = !TextUtils.isEmpty(ReportDataBuilder.getRegId(builder)) ? ReportDataBuilder.getRegId(builder) : DEFAULT_STRING_EMPTY;
    }

    public static ReportDataBuilder builder() {
        return new ReportDataBuilder();
    }

    public static class ReportDataBuilder {
        private String appId;
        private String pushId;
        private String deviceId;
        private String regId;

        /**
         * Returns the raw value, which may be null; the ReportData constructor applies the
         * empty-string default.
         */
        public static String getAppId(ReportDataBuilder builder) {
            return builder.appId;
        }

        public static String getPushId(ReportDataBuilder builder) {
            return builder.pushId;
        }

        public static String getDeviceId(ReportDataBuilder builder) {
            return builder.deviceId;
        }

        public static String getRegId(ReportDataBuilder builder) {
            return builder.regId;
        }

        /**
         * Each setter returns this so that calls can be chained before build.
         */
        public ReportDataBuilder setAppId(String value) {
            this.appId = value;
            return this;
        }

        public ReportDataBuilder setPushId(String value) {
            this.pushId = value;
            return this;
        }

        public ReportDataBuilder setDeviceId(String value) {
            this.deviceId = value;
            return this;
        }

        public ReportDataBuilder setRegId(String value) {
            this.regId = value;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }
    }
    /**
     * Puts the four fields under their keys in a fresh ParamMap and returns its toString, so the
     * exact format comes from ParamMap. For an instance made by the builder, absent values go in
     * as "" rather than null.
     */
    public String toParamString() {
        ParamMap paramMap = new ParamMap();
        paramMap.put(H9f1e9d89._se_v1("").intern(), this.appId);
        paramMap.put(H9f1e9d89._se_v1("").intern(), this.pushId);
        paramMap.put(H9f1e9d89._se_v1("").intern(), this.deviceId);
        paramMap.put(H9f1e9d89._se_v1("").intern(), this.regId);
        return paramMap.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegId() {
        return regId;
    }
}
