/*
 * Keeps one process-wide push client built on a base client whose endpoint depends on the device
 * region. getInstance builds it with a connection config and a listener, and registers a receiver
 * that refreshes the client when the network is connected. getInstanceAndUpdate builds it without
 * those and without the receiver, and it can attach a config carrying the app's package. Whichever
 * getter runs first decides how the single instance is built. Later calls return that instance,
 * changing only its config.
 */
package com.meizu.cloud.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.http.ConnectionConfig;
import com.meizu.cloud.pushsdk.push.client.BaseClient;
import com.meizu.cloud.pushsdk.push.client.ClientListener;
import com.meizu.cloud.pushsdk.push.client.ClientType;
import com.meizu.cloud.pushsdk.push.client.impl.BaseClientImpl;
import com.meizu.cloud.pushsdk.push.core.ConfigBuilder;
import com.meizu.cloud.pushsdk.push.core.PushClient;
import com.meizu.cloud.pushsdk.push.core.impl.PushClientImpl;
import com.meizu.cloud.pushsdk.push.util.LogUtils;
import com.meizu.cloud.pushsdk.push.util.NetworkUtils;
import com.meizu.cloud.pushsdk.push.util.ReceiverHelper;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushClientManager {

    /**
     * Written once, under the class lock, by whichever getter runs first.
     */
    private static PushClient instance;
    /**
     * Checked so that the network receiver is registered only once per process.
     */
    private static BroadcastReceiver receiver;

    public static PushClient getInstance(Context context,
                                          ConnectionConfig config,
                                          ClientListener listener) {
        if (null == instance) {
            synchronized (PushClientManager.class) {
                if (null == instance) {
                    BaseClient baseClient = createBaseInstance(context, config, listener);
                    // It starts with no config, so tracked events carry no package until
                    // getInstanceAndUpdate(context, true) sets one.
                    instance = buildInstance(baseClient, null, context);
                    registerNetworkReceiver(context, instance);
                }
            }
        }
        return instance;
    }

    public static PushClient getInstanceAndUpdate(Context context, boolean update) {
        if (null == instance) {
            synchronized (PushClientManager.class) {
                if (null == instance) {
                    // On this path there is no listener, no connection config and no network
                    // receiver, and none of them is added later by this class.
                    BaseClient baseClient = createBaseInstance(context, null, null);
                    instance = buildInstance(baseClient, null, context);
                }
            }
        }
        DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + update);
        // Each update call builds a fresh config, which replaces whatever the instance held.
        if (update) {
            ConfigBuilder configBuilder = buildConfig(context);
            instance.setConfig(configBuilder);
        }
        return instance;
    }


    private static PushClient buildInstance(BaseClient baseClient, ConfigBuilder configBuilder,
                                             Context context) {
        String startServiceMethod = H9f1e9d89._se_v1("").intern();
        // Disabled, so track only queues events; they are sent when refresh runs, on four threads.
        PushClient.Builder builder =
                new PushClient.Builder(baseClient, startServiceMethod, context.getPackageCodePath(), context,
                        PushClientImpl.class)
                        .setReceiver(ReceiverHelper.DEFAULT)
                        .setEnabled(false)
                        .setConfig(configBuilder)
                        .setThreadCount(4);
        return new PushClientImpl(builder);
    }

    private static ConfigBuilder buildConfig(Context context) {
        return new ConfigBuilder.Builder()
                .setContext(context)
                .build();
    }

    private static String getRegionTag() {
        String type = null;
        // The tag depends only on the default locale's country, and it is read each time a base
        // client is built.
        if (MzSystemUtils.isOverseas()) {
            type = H9f1e9d89._se_v1("").intern();
        } else {
            type = H9f1e9d89._se_v1("").intern();
        }
        DebugLogger.e(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + type);
        return type;
    }


    private static void registerNetworkReceiver(Context context, final PushClient client) {
        if (null != receiver) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a connected network triggers a refresh; any other matching broadcast is
                // ignored.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    LogUtils.log(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(),
                            H9f1e9d89._se_v1("").intern());
                    client.refresh();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(H9f1e9d89._se_v1("").intern());
        // Registered on the context passed to the first getInstance call.
        context.registerReceiver(receiver, intentFilter);
    }

    private static BaseClient createBaseInstance(Context context, ConnectionConfig config, ClientListener listener) {
        // One thread and two retries, so each event is posted at most three times per flush.
        BaseClient.Builder builder = new BaseClient.Builder(getRegionTag(), context, BaseClientImpl.class)
                .setListener(listener)
                .setConfig(config)
                .setThreadCount(1)
                .setType(ClientType.DEFAULT)
                .setTimeout(ClientType.DEFAULT.getTimeout())
                .setRetryCount(2);
        return new BaseClientImpl(builder);
    }


}
