/*
 * Carries a registration id, token, app key and package name through a BundleWrapper, on top of
 * the fields BaseCommand writes and reads. The constructor's boolean picks command 2006 or 2007.
 * clearToken and clearAppKey set fields to null, so a later serialize writes null for them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BundleWrapper;

public final class AppInfoCommand extends BaseCommand
{
    private String appKey;
    private boolean enabled = false;
    private String packageName;
    private String regId;
    private String token;

    @Override
    public final void serialize(BundleWrapper bundle)
    {
        super.serialize(bundle);
        bundle.putString(H9f1e9d89._se_v1("").intern(), regId);
        // A fixed long 323 is written on every serialize, and this class's deserialize does not
        // read it back.
        bundle.putLong(H9f1e9d89._se_v1("").intern(), 323L);
        bundle.putString(H9f1e9d89._se_v1("").intern(), token);
        bundle.putString(H9f1e9d89._se_v1("").intern(), appKey);
        bundle.putString(H9f1e9d89._se_v1("").intern(), packageName);
    }

    public final void clearToken()
    {
        token = null;
    }

    @Override
    public final void deserialize(BundleWrapper bundle)
    {
        super.deserialize(bundle);
        regId = bundle.getString(H9f1e9d89._se_v1("").intern());
        token = bundle.getString(H9f1e9d89._se_v1("").intern());
        appKey = bundle.getString(H9f1e9d89._se_v1("").intern());
        packageName = bundle.getString(H9f1e9d89._se_v1("").intern());
    }

    public final void clearAppKey()
    {
        appKey = null;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder(H9f1e9d89._se_v1("").intern())).append(getCommand()).toString();
    }

    public AppInfoCommand(boolean flag, String s)
    {
        // true gives 2006 and false gives 2007; s becomes BaseCommand's appId.
        super(flag ? 2006 : 2007, s);
    }
}
