/*
 * Reads the app's package name once, when build() runs, from the context set on the builder.
 */
package com.meizu.cloud.pushsdk.push.core;

import android.content.Context;

// What a push client adds to each event: the app's package.
public class ConfigBuilder {
    private final String packageName;

    private ConfigBuilder(Builder builder) {
        // Calling build() without setContext throws a NullPointerException here.
        this.packageName = builder.context.getPackageName();
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ConfigBuilder build() {
            return new ConfigBuilder(this);
        }
    }
}
