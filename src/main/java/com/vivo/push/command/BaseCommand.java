/*
 * Holds fields shared by its subclasses (alias, appId, a cached client type, a result code and
 * optional extra text) and moves them through a BundleWrapper. resolveType computes the client
 * type once per object and reuses it, and deserialize can preload that cache from the bundle.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushMessage;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NetUtils;

public class BaseCommand extends PushMessage
{
    private String alias = null;
    private String appId;
    private int cachedType = -1;
    private int code;
    private String extra;
    private long timestamp = -1L;

    public BaseCommand(int i, String s)
    {
        super(i);
        appId = s;
    }

    public final int resolveType(Context context)
    {
        // -1 means not yet known; the failed lookup below returns -1 without caching anything, so
        // the next call tries again.
        if (cachedType == -1)
        {
            String id = appId;
            if (TextUtils.isEmpty(id))
            {
                String tag = H9f1e9d89._se_v1("").intern();
                LogUtil.log(tag, H9f1e9d89._se_v1("").intern());
                // Fall back to the message's own package name
                id = getPackageName();
                if (TextUtils.isEmpty(id))
                {
                    LogUtil.log(tag, H9f1e9d89._se_v1("").intern());
                    return -1;
                }
            }
            cachedType = NetUtils.getClientType(context, id);
            // A non-empty extra forces type 2 whatever getClientType returned: if getClientType
            // gives 1 and extra is set, 2 is cached.
            if (!TextUtils.isEmpty(extra))
            {
                cachedType = 2;
            }
        }
        return cachedType;
    }

    public final void setCode(int i)
    {
        code = i;
    }

    public final void setAlias(String s)
    {
        alias = s;
    }

    @Override
    public void serialize(BundleWrapper bundle)
    {
        bundle.putString(H9f1e9d89._se_v1("").intern(), alias);
        bundle.putString(H9f1e9d89._se_v1("").intern(), appId);
        bundle.putLong(H9f1e9d89._se_v1("").intern(), 323L);
        bundle.putInt(H9f1e9d89._se_v1("").intern(), cachedType);
        // extra is written only when non-empty, so an object without it leaves no value under that
        // key.
        if (!TextUtils.isEmpty(extra))
        {
            bundle.putString(H9f1e9d89._se_v1("").intern(), extra);
        }
    }

    @Override
    public void deserialize(BundleWrapper bundle)
    {
        alias = bundle.getString(H9f1e9d89._se_v1("").intern());
        appId = bundle.getString(H9f1e9d89._se_v1("").intern());
        timestamp = bundle.getLong(H9f1e9d89._se_v1("").intern(), 0L);
        // A bundle lacking this key sets cachedType to 0, not -1, so resolveType then returns 0
        // without any lookup.
        cachedType = bundle.getInt(H9f1e9d89._se_v1("").intern(), 0);
        extra = bundle.getString(H9f1e9d89._se_v1("").intern());
    }

    public final int getCode()
    {
        return code;
    }

    public final void clearExtra()
    {
        extra = null;
    }

    public final String getAlias()
    {
        return alias;
    }

    @Override
    public String toString()
    {
        return H9f1e9d89._se_v1("").intern();
    }
}
