/*
 * Immutable options for one DimManager lookup, filled by the Builder and copied field by field
 * when built.
 */
package com.getui.gtc.dim;

/**
 * What a caller asks of the DimManager: a key and how old a cached value may be.
 */
public final class DimRequest {
    public final String key;
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;
    public final AllowSysCall allowSysCall;
    public final boolean useExpiredCacheForReserve;

    private DimRequest(Builder builder) {
        key = builder.key;
        ramCacheValidTime = builder.ramCacheValidTime;
        storageCacheValidTime = builder.storageCacheValidTime;
        allowSysCall = builder.allowSysCall;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        /**
         * DimManager treats a validity of 0 or less as any age, so with the default -1 a cached
         * value is accepted however old it is.
         */
        private long ramCacheValidTime = -1L;
        private long storageCacheValidTime = -1L;
        /**
         * Unless set, requests do not allow a system call.
         */
        private AllowSysCall allowSysCall = AllowSysCall.NOT_ALLOW;
        /**
         * False unless set, so expired values are not returned.
         */
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            // A null key makes DimManager.get return null.
            this.key = key;
            return this;
        }

        public Builder ramCacheValidTime(long time) {
            this.ramCacheValidTime = time;
            return this;
        }

        public Builder storageCacheValidTime(long time) {
            this.storageCacheValidTime = time;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allowSysCall) {
            this.allowSysCall = allowSysCall;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            // Each build copies the Builder's current values, so later setter calls on the same
            // Builder do not change requests already built.
            return new DimRequest(this);
        }
    }
}
