/*
 * Carries the registration data of one module: name, version, app id, client id, config URL and a
 * map of stub class names to enabled flags. Values are set on a Builder and copied into a new
 * SdkInfo by build().
 */
package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An SDK module that registers with gtc: its name, version, app id, client id, config URL
 * and the stubs it brings.
 */
public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    /**
     * Keys are stub class names and values their enabled flags, kept in the order the Builder
     * added them.
     */
    private final Map<String, Boolean> stubs;

    /**
     * Only reachable through Builder.build(); any value the builder never set stays null here.
     */
    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        // The map is the builder's own instance, not a copy, so stubs added to the same builder
        // after build() also show up in this object's getStubs().
        stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        /**
         * A LinkedHashMap keeps the order of the addStub calls. Adding a class name a second time
         * replaces its flag and keeps its first position.
         */
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * For example, addStub("A", true).addStub("A", false) leaves a single entry, A=false.
         */
        public Builder addStub(String className, boolean enabled) {
            stubs.put(className, enabled);
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
