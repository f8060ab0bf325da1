/*
 * Forwards the country lookup to CountryResolver.resolveCountry under the short name a.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.CountryResolver;
import com.huawei.hms.framework.network.grs.params.GrsParams;

/**
 * The country resolver under its short name.
 */
public class f extends CountryResolver {
    public static String a(Context context, com.huawei.hms.framework.network.grs.a.a params, String routeBy,
        GrsBaseInfo baseInfo, boolean checked) {
        // The cast requires params to be a GrsParams; any other subclass of the abstract a throws
        // ClassCastException here.
        return resolveCountry(context, (GrsParams) params, routeBy, baseInfo, checked);
    }
}
