/*
 * Carries the app credentials, the service hosts, a cache timeout and a listener for one SDK
 * configuration. An instance is made either by SdkConfigBuilder, which supplies a default api host
 * and timeout, or from a Parcel. writeToParcel and the Parcel constructor share one field order.
 * The listener is not parcelled, so a copy rebuilt from a Parcel has no callback.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

public class SdkConfig implements Parcelable {
    public static final String CONFIG_NAME = "sdkconfig";
    /***
     * app id
     */
    private String appId;
    /**
     * app key
     */
    private String appKey;
    /**
     * app secret
     */
    private String appSecret;
    /**
     * api host
     */
    private String apiHost;
    /**
     * log host
     */
    private String logHost;
    /**
     * push host
     */
    private String pushHost;
    /**
     * stat host
     */
    private String statHost;
    /**
     * In milliseconds, as the builder default shows; setCacheTimeout stores any value as given,
     * with no range check.
     */
    private long cacheTimeout;

    /**
     * Held only in memory: neither writeToParcel nor the Parcel constructor touches it.
     */
    private ConfigListener callback;


    /**
     * Reads fields in the order writeToParcel writes them: id, key and secret, then the stat, log,
     * push and api hosts, then the timeout. Reordering one side without the other shifts values
     * into the wrong fields.
     */
    public SdkConfig(Parcel in) {
        this.appId = in.readString();
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.statHost = in.readString();
        this.logHost = in.readString();
        this.pushHost = in.readString();
        this.apiHost = in.readString();
        this.cacheTimeout = in.readLong();
    }



    /**
     * Reachable only through SdkConfigBuilder.build, so the builder defaults apply to any field
     * left unset there.
     */
    private SdkConfig(SdkConfigBuilder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.apiHost = builder.apiHost;
        this.logHost = builder.logHost;
        this.statHost = builder.statHost;
        this.cacheTimeout = builder.cacheTimeout;
        this.callback = builder.callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLogHost() {
        return logHost;
    }

    public void setLogHost(String logHost) {
        this.logHost = logHost;
    }

    public String getPushHost() {
        return pushHost;
    }

    public void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }

    public String getStatHost() {
        return statHost;
    }

    public void setStatHost(String statHost) {
        this.statHost = statHost;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public void setCacheTimeout(long cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }

    public ConfigListener getCallback() {
        return callback;
    }

    public void setCallback(ConfigListener callback) {
        this.callback = callback;
    }

    /**
     * This sequence is the contract the Parcel constructor relies on; the callback is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
        dest.writeString(this.statHost);
        dest.writeString(this.logHost);
        dest.writeString(this.pushHost);
        dest.writeString(this.apiHost);
        dest.writeLong(this.cacheTimeout);
    }

    /**
     * Lets Parcel readers, for example Bundle or Intent extras, rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel in) {
            return new SdkConfig(in);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

    /**
     * Mutable fluent builder: each setter returns this so calls chain, and each build call returns
     * a new SdkConfig.
     */
    public static class SdkConfigBuilder {
        private String appId;
        private String appKey;
        private String appSecret;
        /**
         * The default api host is a decoded string, replaced only if setApiHost is called.
         */
        private String apiHost = StringDecoder._se_v1("").intern();
        private String logHost;
        private String statHost;
        // 12 hours in milliseconds
        private long cacheTimeout = 43200000L;
        private ConfigListener callback;

        public SdkConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public SdkConfigBuilder setLogHost(String logHost) {
            this.logHost = logHost;
            return this;
        }

        public SdkConfigBuilder setApiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public SdkConfigBuilder setStatHost(String statHost) {
            this.statHost = statHost;
            return this;
        }

        public SdkConfigBuilder setCacheTimeout(long cacheTimeout) {
            this.cacheTimeout = cacheTimeout;
            return this;
        }

        public SdkConfigBuilder setCallback(ConfigListener callback) {
            this.callback = callback;
            return this;
        }



        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }

}
