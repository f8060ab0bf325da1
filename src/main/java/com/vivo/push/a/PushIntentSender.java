/*
 * Delivers push messages to another package by two routes. sendToPackage targets a service class
 * chosen by whether the target is a system app, requires a matching broadcast receiver for
 * non-system targets, and attaches a stored value, the message, a signature over the key string
 * and the device public key in Base64. sendCommand first tries a content-provider call found
 * through PushCallChannel and uses an explicit service intent when no provider answers, the call
 * fails, or this app's package equals a fixed name. Both intent paths end in
 * startServiceOrBroadcast.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.BasePushMessage;
import com.vivo.push.PushCall;
import com.vivo.push.PushCallChannel;
import com.vivo.push.crypto.SignerProvider;
import com.vivo.push.util.PublicKeyUtil;
import com.vivo.push.util.PushValueReader;
import com.vivo.push.util.SystemUtils;
import com.vivo.push.util.p;

import java.util.List;

public final class PushIntentSender
{

    /**
     * 以服务或广播的类型发送Intent
     *
     * @param context 上下文
     * @param intent Intent对象
     * @throws Exception 上下文为空时抛出异常
     */
    private static void startServiceOrBroadcast(Context context, Intent intent) throws Exception
    {
        String tag = H9f1e9d89._se_v1("").intern();
        // A null context is logged and thrown; both callers catch it, so the send is dropped.
        if (context == null)
        {
            p.d(tag, H9f1e9d89._se_v1("").intern());
            throw new Exception(H9f1e9d89._se_v1("").intern());
        }
        try
        {
            // startService may throw, for instance when the platform refuses to start a service
            // for an app in the background.
            context.startService(intent);
        }
        catch (Exception serviceExp)
        {
            // 降级为广播
            String errorStrStart = H9f1e9d89._se_v1("").intern();
            p.a(tag, errorStrStart, serviceExp);
            // Clearing the component turns the intent into a broadcast; the package set earlier
            // still limits it to the target package.
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 向目标包发送消息
     *
     * @param context 上下文
     * @param message 消息对象
     * @param pkgName 包名
     */
    public static void sendToPackage(Context context, BasePushMessage message, String pkgName)
    {
        String key = H9f1e9d89._se_v1("").intern();
        String errorStr = H9f1e9d89._se_v1("").intern();
        try
        {
            boolean isRunningSystemApp = SystemUtils.isSystemApp(context, pkgName);
            String intentAction;
            if (isRunningSystemApp) {
                intentAction = H9f1e9d89._se_v1("").intern();
            } else {
                intentAction = H9f1e9d89._se_v1("").intern();
            }
            // An empty package name throws into the outer catch, so nothing is sent.
            if (TextUtils.isEmpty(pkgName))
            {
                p.c(context, errorStr);
                throw new Exception(errorStr);
            }
            // System targets skip the receiver check; any other target must declare a receiver for
            // the chosen action or the message is dropped after hasReceiver logs.
            if (isRunningSystemApp || hasReceiver(context, intentAction, pkgName))
            {
                // The sender defaults to this app's package only when the message has none.
                if (TextUtils.isEmpty(message.getSenderPackage()))
                {
                    message.setSenderPackage(context.getPackageName());
                }
                Intent intent = new Intent();
                // setFlags replaces every flag on the intent with this single value.
                intent.setFlags(1048576);
                if (!TextUtils.isEmpty(intentAction))
                {
                    intent.setAction(intentAction);
                }
                intent.setPackage(pkgName);
                String resultClass;
                if (isRunningSystemApp) {
                    resultClass = H9f1e9d89._se_v1("").intern();
                } else {
                    resultClass = H9f1e9d89._se_v1("").intern();
                }
                intent.setClassName(pkgName, resultClass);
                // The value read for key, a signature of key and the Base64 public key all travel
                // in the extras next to the message fields.
                String value = PushValueReader.of(context).get(key);
                intent.putExtra(H9f1e9d89._se_v1("").intern(), value);
                // For a PushMessage this writes its fields, command id and sender package through
                // toIntent.
                message.packForPackage(intent);
                intent.putExtra(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                intent.putExtra(H9f1e9d89._se_v1("").intern(), SignerProvider.getInstance(context).getSigner().sign(key));
                intent.putExtra(H9f1e9d89._se_v1("").intern(), PublicKeyUtil.toBase64(SignerProvider.getInstance(context).getSigner().getPublicKey()));
                startServiceOrBroadcast(context, intent);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged here, so the method never throws to its caller.
            p.a(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), e);
        }
    }

    /**
     * 向目标包发送命令
     *
     * @param context       上下文
     * @param targetPackage 目标包名
     * @param message       消息对象
     */
    public static void sendCommand(Context context, String targetPackage, BasePushMessage message)
    {
        // For a PushMessage c() returns isPersistent(), false by default; the flag picks both the
        // provider action and the fallback service class.
        boolean isFromSystemApp = message.c();
        String intentAction;
        if (isFromSystemApp) {
            intentAction = H9f1e9d89._se_v1("").intern();
        } else {
            intentAction = H9f1e9d89._se_v1("").intern();
        }
        PushCallChannel callChannel = PushCallChannel.find(context, intentAction);
        // Available means some content provider resolved for the action; only the first match's
        // authority is kept.
        boolean isCall = callChannel.isAvailable();
        if (TextUtils.isEmpty(message.getSenderPackage()))
        {
            message.setSenderPackage(context.getPackageName());
        }

        String tag = H9f1e9d89._se_v1("").intern();
        if (isCall)
        {
            String pkgName = context.getPackageName();
            String testPackage = H9f1e9d89._se_v1("").intern();
            // When this app's package equals a fixed name the call route is skipped even if a
            // provider exists.
            if (!testPackage.equals(pkgName))
            {
                // packForCall writes the fields and command id into the bundle before toExtras
                // builds the call's extras.
                PushCall call = new PushCall(message.getSenderPackage(), targetPackage, new Bundle());
                message.packForCall(call);
                // True only when the provider returned a non-null Bundle; an exception inside call
                // also gives false, and the code falls through to the intent route.
                if (callChannel.call(call.toExtras()))
                {
                    return;
                }
                String errorStr = H9f1e9d89._se_v1("").intern();
                p.b(tag, errorStr);
                p.c(context, errorStr);
            }
        }
        String action = H9f1e9d89._se_v1("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(targetPackage);
        String className = null;
        if (isFromSystemApp) {
            className = H9f1e9d89._se_v1("").intern();
        } else {
            className = H9f1e9d89._se_v1("").intern();
        }
        intent.setClassName(targetPackage, className);
        message.packForService(intent);
        try
        {
            startServiceOrBroadcast(context, intent);
        }
        catch (Exception e)
        {
            p.a(tag, H9f1e9d89._se_v1("").intern(), e);
        }
    }

    /**
     * 判断给定的action对应的广播接收器是否存在
     *
     * @param pkgName 支持广播的包名
     * @return 表示接收器是否存在的布尔值
     */
    private static boolean hasReceiver(Context context, String intentAction, String pkgName)
    {
        String tag = H9f1e9d89._se_v1("").intern();
        Intent intent = new Intent(intentAction);
        intent.setPackage(pkgName);
        try
        {
            PackageManager pkgManager = context.getPackageManager();
            // Disabled receivers are included, so a receiver that is switched off still counts as
            // present.
            int flag = PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER;
            List<ResolveInfo> infoList = pkgManager.queryBroadcastReceivers(intent, flag);
            if (infoList != null && infoList.size() > 0)
            {
                return true;
            }
            else
            {
                String failedStr = H9f1e9d89._se_v1("").intern() + intentAction + H9f1e9d89._se_v1("").intern() + pkgName;
                p.b(tag, failedStr);
                return false;
            }
        }
        catch (Exception exception)
        {
            // A failed query counts as no receiver, which stops sendToPackage for non-system
            // targets.
            String exceptionStr = H9f1e9d89._se_v1("").intern();
            p.b(tag, exceptionStr);
            return false;
        }
    }
}
