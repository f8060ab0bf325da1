/*
 * Runs gtc's core work on one private handler thread so that startup registration, client id
 * callbacks, SDK updates and config removals happen one at a time in the order they were posted.
 * Construction, reached through InstanceHolder, gets the StubManager, initializes ClientIdManager
 * and the DimConfigLoader, starts the registered tasks, then posts the registration of gtc's own
 * SdkInfo. Public methods only post work and return at once, so their effects come later on that
 * thread. Failures inside posted work are logged rather than thrown.
 */
package com.getui.gtc.core;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.log.LogHelper;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.entity.RemoteConfig;
import com.getui.gtc.plugin.StubManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.task.TaskRegistry;

import java.util.Arrays;
import java.util.Map;

/**
 * GTC SDK CORE MANAGER
 */
public final class GtcCoreManager {
    /**
     * Its looper belongs to the HandlerThread made in the constructor, so every Runnable posted
     * here runs serially on that single thread.
     */
    private final Handler     handler;
    /**
     * Public, so callers can reach the modules and stubs maps directly.
     */
    public final  StubManager service;

    /**
     * Private, so instances come only from the byte constructor that InstanceHolder calls.
     */
    private GtcCoreManager() {
        HandlerThread ht = new HandlerThread(H9f1e9d89._se_v1("").intern());
        // HandlerThread.getLooper returns null for a thread that is not alive, so the thread is
        // started before the Handler is built.
        ht.start();
        handler = new Handler(ht.getLooper());

        // 获取stub管理器
        service = StubManager.InstanceHolder.getInstance();

        // 初始化clientId管理
        ClientIdManager.init();

        // 初始化配置加载器
        DimConfigLoader.InstanceHolder.getInstance();

        // 启动任务
        TaskRegistry.startTasks();

        // 注册sdk
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the constructor has returned, so ClientIdManager.init and
                // TaskRegistry.startTasks have already been called, and appId and clientId are
                // read as they stand at that moment.
                try {
                    // 配置SDK单元信息
                    SdkInfo.Builder sdkBuilder = new SdkInfo.Builder()
                        .moduleName(H9f1e9d89._se_v1("").intern())
                        .version(H9f1e9d89._se_v1("").intern())
                        .appid(ClientIdManager.appId)
                        .cid(ClientIdManager.clientId)
                        .psUrl(String.format(H9f1e9d89._se_v1("").intern(), ServerManager.getServer(H9f1e9d89._se_v1("").intern())));

                    // 对应类存在时添加stub
                    try {
                        // Class.forName both probes for the named class and initializes it; only
                        // when it loads is the stub added, with the flag false, and a
                        // ClassNotFoundException just leaves the builder without it.
                        Class.forName(H9f1e9d89._se_v1("").intern());
                        sdkBuilder.addStub(H9f1e9d89._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignored) {
                    }

                    // 更新SDK配置
                    service.update(sdkBuilder.build());
                } catch (Throwable t) {
                    // Any Throwable, including from the builder or service.update, is logged as a
                    // warning, so the handler thread keeps serving later posts.
                    LogHelper.logWarning(t);
                }
            }
        });
    }

    /**
     * The byte value is ignored; every call runs the private constructor, starting another handler
     * thread and repeating the startup steps.
     */
    public GtcCoreManager(byte ignored) {
        this();
    }

    /**
     * 获取clientId
     */
    public final String getCid(final GtcIdCallback callback) {
        // 设置回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is added on the handler thread, after anything posted earlier,
                // while getCid has already returned the clientId read at call time.
                try {
                    ClientIdManager.addCallback(callback);
                } catch (Exception e) {
                    LogHelper.logError(e);
                }
            }
        });

        // cid如果已经存在，立即返回
        // 不存在，等待回调
        return ClientIdManager.clientId;
    }

    /**
     * 初始化SDK
     */
    public final void initSdk(final SdkInfo sdk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the handler thread, so service.update and the config request it
                    // starts follow any earlier posts.
                    service.update(sdk);
                } catch (Throwable t) {
                    LogHelper.logWarning(t);
                }
            }
        });
    }

    /**
     * 根据ID清除SDK配置
     */
    public final void removeByIds(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null array does nothing and an empty one skips the loop.
                    if (ids == null)
                        return;

                    LogHelper.logDebug(H9f1e9d89._se_v1("").intern() + Arrays.toString(ids));
                    for (int id : ids) {
                        // The stored configs are read once per id; a null result ends the whole
                        // run, so later ids are not processed.
                        Map<String, Map<String, String>> configs = ConfigApi.getConfigs(GtcProvider.context());
                        if (configs == null)
                            return;

                        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
                            Map<String, String> data = entry.getValue();
                            // A config with null data or data that RemoteConfig.parse rejects is
                            // skipped.
                            if (data == null)
                                continue;

                            RemoteConfig rc = RemoteConfig.parse(data);
                            if (rc == null)
                                continue;

                            // 获取remote config
                            RemoteConfig.ConfigEntry ce = rc.getEntry(id);
                            // Skips configs that have no entry for this id.
                            if (ce == null)
                                continue;

                            LogHelper.logDebug(H9f1e9d89._se_v1("").intern() + id + H9f1e9d89._se_v1("").intern());
                            // The entry's action stub is dropped, the entry leaves rc.entries, and
                            // the re-serialized rc is written into data and saved under the same
                            // config name; with ids {3, 5}, id 3 rewrites the first config holding
                            // 3, then id 5 is searched from the start.
                            service.removeStub(ce.action);  // 清除stub
                            rc.entries.remove(id);          // 清除配置
                            data.put(H9f1e9d89._se_v1("").intern(), rc.toJson());
                            ConfigApi.putConfig(GtcProvider.context(), entry.getKey(), data);
                            // Only the first config holding the id is changed; another config with
                            // the same id keeps its entry.
                            break;
                        }
                    }
                } catch (Throwable t) {
                    LogHelper.logWarning(t);
                }
            }
        });
    }

    /**
     * Instance Holder
     */
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched.
         */
        private static final GtcCoreManager instance = new GtcCoreManager((byte) 0);

        public static GtcCoreManager getInstance() {
            return instance;
        }
    }
}
