/*
 * Picks a country value for a request from a tag string. resolveCountry returns null for an empty
 * tag and a fixed value for two reserved tags. Any other tag goes to matchCountry. matchCountry
 * walks the tag's separator-split tokens and ignores those not in validKeys. It returns the first
 * token's result that is available: the service, registration or issue country from GrsBaseInfo
 * when set, or a value fetched through GrsUrlProvider.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.params.GrsParams;
import com.huawei.hms.framework.network.grs.request.GrsUrlProvider;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {

    private static final String logTag = "";

    /**
     * Wrapped read-only so no caller can change which tokens matchCountry accepts; the backing set
     * is filled once at class load.
     */
    public static final Set<String> validKeys = Collections.unmodifiableSet(new FixedStringSet(16));

    public static String resolveCountry(Context context, GrsParams grsParas, String tag, GrsBaseInfo grsBaseInfo,
            boolean checked) {
        String result = null;
        // A null or empty tag yields null, unlike matchCountry, which returns an empty string when
        // nothing matches.
        if (TextUtils.isEmpty(tag)) {
            Logger.w(logTag, H9f1e9d89._se_v1("").intern());
        } else if (H9f1e9d89._se_v1("").intern().equals(tag) || H9f1e9d89._se_v1("").intern().equals(tag)) {
            Logger.v(logTag, H9f1e9d89._se_v1("").intern());
            result = H9f1e9d89._se_v1("").intern();
        } else {
            result = matchCountry(context, grsParas, tag, grsBaseInfo, checked);

        }
        return result;
    }

    private static String matchCountry(Context context, GrsParams grsParas, String tag, GrsBaseInfo grsBaseInfo,
            boolean checked) {
        // Stays empty when no token leads to a country, so this path never returns null.
        String result = "";
        String emptyString = H9f1e9d89._se_v1("").intern();
        String splitSign = H9f1e9d89._se_v1("").intern();
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // Token order sets priority: for a tag with three accepted tokens, the first one whose
        // country is available ends the loop by break, and later tokens are never tried. Tokens
        // are trimmed before each comparison, so spaces around the separator do not matter.
        for (String curKey : tag.split(splitSign)) {
            if (!validKeys.contains(curKey.trim())) {
                continue;
            }
            // A country that is empty or equal to emptyString counts as unset, so the loop falls
            // through to the other checks and then to later tokens.
            if (H9f1e9d89._se_v1("").intern().equals(curKey.trim()) && !TextUtils.isEmpty(serCountry)
                    && !emptyString.equals(serCountry)) {
                result = serCountry;
                String compareResult = H9f1e9d89._se_v1("").intern() + result;
                Logger.i(logTag, compareResult);
                break;
            }

            if (H9f1e9d89._se_v1("").intern().equals(curKey.trim()) && !TextUtils.isEmpty(regCountry)
                    && !emptyString.equals(regCountry)) {
                result = regCountry;
                String compareResult = H9f1e9d89._se_v1("").intern() + result;
                Logger.i(logTag, compareResult);
                break;
            }

            if (H9f1e9d89._se_v1("").intern().equals(curKey.trim()) && !TextUtils.isEmpty(issueCountry)
                    && !emptyString.equals(issueCountry)) {
                result = issueCountry;
                String compareResult = H9f1e9d89._se_v1("").intern() + result;
                Logger.i(logTag, compareResult);
                break;
            }

            if (H9f1e9d89._se_v1("").intern().equals(curKey.trim())) {
                // Uses a fresh GrsBaseInfo, so this lookup ignores the three countries read from
                // the caller's grsBaseInfo above.
                result = new GrsUrlProvider(context, grsParas, new GrsBaseInfo()).getUrl(checked);
                String compareResult = H9f1e9d89._se_v1("").intern() + result;
                Logger.i(logTag, compareResult);
                break;
            }
        }
        return result;
    }

}
