package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.push.StatsHelper;

/**
 * Carries the statistics switches and limits: whether collection is on, the package name, a
 * maximum size, and whether and how often event and performance data are uploaded. Values come
 * from StatsConfigBuilder, whose fields use -1 for unset. build passes the builder to the private
 * constructor, which starts from the defaults and overrides only the values the builder set. When
 * no package name is given, the constructor asks StatsHelper for the context's package name.
 */
public final class StatsConfig {
    public boolean enabled;
    private String packageName;
    public long maxSize;
    public boolean eventEnabled;
    public boolean perfEnabled;
    public long eventInterval;
    public long perfInterval;
    // Selects the AES payload in the event cache; the builder never sets it.
    public boolean encryptEnabled;

    /**
     * Defaults: collection on, a maximum size of 1048576, events and perf off, and 86400 for both
     * intervals. StatsManager multiplies an interval by 1000 to compare it with millisecond
     * timestamps, so 86400 is one day in seconds.
     */
    private StatsConfig() {
        this.enabled = true;
        this.maxSize = 1048576L;
        this.eventEnabled = false;
        this.perfEnabled = false;
        this.eventInterval = 86400L;
        this.perfInterval = 86400L;
    }

    private StatsConfig(Context context, StatsConfig.StatsConfigBuilder builder) {
        this.enabled = true;
        this.maxSize = 1048576L;
        this.eventEnabled = false;
        this.perfEnabled = false;
        this.eventInterval = 86400L;
        this.perfInterval = 86400L;
        // Unlike the event and perf flags, any value other than 0, including the unset -1, turns
        // collection on, which matches the default.
        if(builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the context's
        // package name.
        if(!TextUtils.isEmpty(builder.packageName)) {
            this.packageName = builder.packageName;
        } else {
            this.packageName = StatsHelper.getPackageName(context);
        }

        // A builder value of -1 means "not set" and keeps the default.
        if(builder.maxSize > -1L) {
            this.maxSize = builder.maxSize;
        }

        // Zero passes this check and is stored; StatsManager later raises any interval below 1800
        // to 1800.
        if(builder.eventInterval > -1L) {
            this.eventInterval = builder.eventInterval;
        }

        if(builder.perfInterval > -1L) {
            this.perfInterval = builder.perfInterval;
        }

        // Only 0 and 1 change the flag; -1 or any other value keeps the default false.
        if(builder.eventEnabled == 0) {
            this.eventEnabled = false;
        } else if(builder.eventEnabled == 1) {
            this.eventEnabled = true;
        }

        if(builder.perfEnabled == 0) {
            this.perfEnabled = false;
        } else if(builder.perfEnabled == 1) {
            this.perfEnabled = true;
        }

    }

    /**
     * The byte argument is ignored, and the call goes straight to the private constructor.
     */
    public StatsConfig(Context context, StatsConfig.StatsConfigBuilder builder, byte ignored) {
        this(context, builder);
    }

    @Override
    public final String toString() {
        // Appends each field after its own fixed label, puts a quote after the package name and
        // closes with a brace.
        return new StringBuilder(H9f1e9d89._se_v1("").intern()).append(this.enabled).append(H9f1e9d89._se_v1("").intern()).append(this.packageName).append('\'').append(H9f1e9d89._se_v1("").intern()).append(this.maxSize).append(H9f1e9d89._se_v1("").intern()).append(this.eventEnabled).append(H9f1e9d89._se_v1("").intern()).append(this.perfEnabled).append(H9f1e9d89._se_v1("").intern()).append(this.eventInterval).append(H9f1e9d89._se_v1("").intern()).append(this.perfInterval).append('}').toString();
    }


    // Flags use -1 for "not set", 0 for false and 1 for true.
    public static final class StatsConfigBuilder {
        public int enabled = -1;
        public int eventEnabled = -1;
        public int perfEnabled = -1;
        /**
         * packageName, maxSize and both intervals have no setters; callers assign them directly,
         * as StatsManager.getConfig does.
         */
        public String packageName = null;
        public long maxSize = -1L;
        public long eventInterval = -1L;
        public long perfInterval = -1L;

        public final StatsConfig.StatsConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled?1:0;
            return this;
        }

        /**
         * Each call makes a new StatsConfig from the builder's current values, and later builder
         * changes do not affect it.
         */
        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }

        public final StatsConfig.StatsConfigBuilder setEventEnabled(boolean enabled) {
            this.eventEnabled = enabled?1:0;
            return this;
        }

        public final StatsConfig.StatsConfigBuilder setPerfEnabled(boolean enabled) {
            this.perfEnabled = enabled?1:0;
            return this;
        }
    }
}
