/*
 * Gives the letter-named base class c a readable entry point; getUrl passes the synchronous flag
 * straight through to a(boolean) and returns its string.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.c;
import com.huawei.hms.framework.network.grs.params.GrsParams;

/**
 * The country lookup through GRS under its readable name.
 */
public class GrsUrlProvider extends c {
    public GrsUrlProvider(Context context, GrsParams params, GrsBaseInfo baseInfo) {
        super(context, params, baseInfo);
    }

    public String getUrl(boolean synchronous) {
        return a(synchronous);
    }
}
