package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/**
 * Finds the trusted app that handles an intent: the verifier checks each candidate's signature
 * against the allow-list and the signed meta-data.
 */
public class ServiceVerifyKit {
    /** A meta-data filter: key a() must hold value b(). */
    public static class b {
        public final String key;

        public final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, BROADCAST, SERVICE
        }

        public Context context;

        public Intent intent;

        public ComponentType type;

        public List<String> names = new ArrayList<>();

        public final Map<String, String[]> allowed = new HashMap<>();

        public final Map<String, Integer> priorities = new HashMap<>();

        public Builder c(Context ctx) {
            context = ctx;
            return this;
        }

        public Builder e(Intent queryIntent, ComponentType componentType) {
            intent = queryIntent;
            type = componentType;
            return this;
        }

        /** Names whose results are marked as matched. */
        public Builder d(List<String> requiredNames) {
            names = requiredNames;
            return this;
        }

        /** Allows a package signed with a certificate of that SHA-256 fingerprint. */
        public Builder a(String packageName, String fingerprint) {
            String[] old = allowed.get(packageName);
            String[] now = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
            now[now.length - 1] = fingerprint;
            allowed.put(packageName, now);
            priorities.put(packageName, 0);
            return this;
        }

        /** The package of the best verified candidate: allow-listed first, then by priority; null when none passed. */
        public String b() {
            ServiceVerifier verifier = new ServiceVerifier(context);
            verifier.configure(intent == null ? null : intent.getAction(), null, null, null, null, allowed, priorities, 0,
                names, new ArrayList<b>(), 0, null, null, intent, type);
            List<VerifyResult> results = verifier.findVerifiedPackages();
            VerifyResult best = null;
            if (results != null) {
                for (VerifyResult result : results) {
                    if (best == null || result.whitelistFlag > best.whitelistFlag
                        || (result.whitelistFlag == best.whitelistFlag && result.priority > best.priority)) {
                        best = result;
                    }
                }
            }
            return best == null ? null : best.packageName;
        }
    }
}
