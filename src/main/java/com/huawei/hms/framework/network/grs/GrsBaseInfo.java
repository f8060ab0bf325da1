/*
 * Holds the caller's app name and three country fields and turns them into two strings: a
 * '#'-joined tag that keys the caches, and a URL-encoded query string for a GRS request. Both skip
 * empty fields and can add the app's package name taken from the context.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Who asks for addresses: the app and its service, registration and issue countries.
 */
public class GrsBaseInfo {
    public String appName;

    public String serCountry;

    public String regCountry;

    public String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /**
     * The key of these parameters in the caches: the set fields joined with '#', the package first.
     */
    public String getGrsParasTag(boolean withAppName, boolean withPackage, Context context) {
        StringBuilder sb = new StringBuilder();
        // The package name comes first with no leading '#', so a tag with a package starts with it
        // and a tag without one starts with '#'.
        if (withPackage && context != null) {
            sb.append(context.getPackageName());
        }
        // Example: withAppName false, serCountry "CN", regCountry empty, issueCountry "DE" and
        // package "p" give "p#CN#DE"; empty or null fields add nothing.
        String[] values = {withAppName ? appName : null, serCountry, regCountry, issueCountry};
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                sb.append('#').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Returns exactly the tag, so the key and the tag cannot differ.
     */
    public String getGrsParasKey(boolean withAppName, boolean withPackage, Context context) {
        return getGrsParasTag(withAppName, withPackage, context);
    }

    /** The query string of a GRS request; appName overrides the own app name when given. */
    public String getGrsReqParamJoint(boolean withAppName, boolean withPackage, String appName, Context context) {
        Uri.Builder builder = new Uri.Builder();
        // A non-empty appName argument wins even when withAppName is false; the own name is used
        // only when no override is given and withAppName is true.
        String name = TextUtils.isEmpty(appName) ? (withAppName ? this.appName : null) : appName;
        // Parameters are appended in this fixed order, each only when its value is non-empty.
        String[][] pairs = {{"appName", name}, {"serCountry", serCountry}, {"regCountry", regCountry}, {"issueCountry", issueCountry},
            {"packageName", withPackage && context != null ? context.getPackageName() : null}};
        for (String[] pair : pairs) {
            if (!TextUtils.isEmpty(pair[1])) {
                builder.appendQueryParameter(pair[0], pair[1]);
            }
        }
        // Uri.Builder percent-encodes names and values; the encoded query can be null, e.g. when
        // no field was set, and then "" is returned.
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
