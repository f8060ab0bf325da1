/*
 * Picks which address list manager serves the current network and drives its upkeep.
 * getActiveConnection chooses the alternate or default manager through
 * NetworkUtil.useAlternateList. When that manager's mode differs from the last one seen, it resets
 * the other manager's entries. startConnection and checkConnection act only when several addresses
 * are configured: the first schedules the heartbeat task, which later calls checkConnection to
 * refresh the active list. resetConnection tears everything down in a single-address setup, or
 * reloads both lists otherwise.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.NetworkUtil;

import java.util.List;

public class ConnectionManager {

    /**
     * Mode last returned by getActiveConnection; it is static, seeded in the constructor from the
     * current network choice, and compared on each call.
     */
    private static int connectionState;
    private static final String tag = StringDecoder._se_v1("").intern() + ConnectionManager.class.getName();

    private static ConnectionManager instance;

    /**
     * 连接管理构造函数
     */
    private ConnectionManager() {
        connectionState = NetworkUtil.useAlternateList()
                ? XfrConfig.ConnectionMode.MODE_HTTPS : XfrConfig.ConnectionMode.MODE_MULTIPLE_CHANNEL;
    }

    public static synchronized ConnectionManager getInstance() {
        if (null == instance) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public static void startConnection() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            PushLog.log(tag + StringDecoder._se_v1("").intern());
            return;
        }
        SchedulerHolder.getInstance().executeTask(HeartbeatTask.getInstance(), false, true);
    }

    public final void checkConnection() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }

        try {
            XfrListManager manager = getActiveConnection();
            // Errors are logged instead of thrown, so a heartbeat run never aborts because a
            // refresh failed.
            manager.scheduleRefresh();
        } catch (Throwable e) {
            PushLog.log(tag + StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    public final XfrState getCache() {
        XfrListManager connection = getActiveConnection();
        return connection.state;
    }

    // the address list state of the list in use
    public final Connection getConnection() {
        return getCache();
    }

    public final void resetConnection() {
        boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
        String logPart = StringDecoder._se_v1("").intern();

        if (!hasMultipleXfr) {
            // With exactly one configured address, the shared probe pool is stopped and nulled so
            // that a later probe builds a new one.
            if (SDKUrlConfig.getXfrAddress().length == 1 && null != ProbeTask.executor) {
                try {
                    ProbeTask.executor.shutdownNow();
                    ProbeTask.executor = null;
                } catch (Throwable t) {
                }
            }
            HeartbeatTask.getInstance().stop();
            try {
                // Both lists are emptied before their managers shut down, and the cached state is
                // cleared; a failure partway is only logged.
                DefaultXfrListManager.getInstance().state.setAddresses((List) null);
                AlternateXfrListManager.getInstance().state.setAddresses((List) null);
                AlternateXfrListManager.getInstance().shutdown();
                DefaultXfrListManager.getInstance().shutdown();
                AlternateXfrListManager.getInstance();
                XfrListManager.clearCache();
            } catch (Throwable e) {
                PushLog.log(tag + logPart + e.toString());
            }
            return;
        }

        try {
            AlternateXfrListManager.getInstance();
            XfrListManager.clearCache();

            AlternateXfrListManager.getInstance().reload();
            DefaultXfrListManager.getInstance().reload();

            // After both reloads, only the manager that is active for the current network
            // refreshes its entries.
            XfrListManager connection = getActiveConnection();
            if (null != connection) {
                connection.refreshEntries();
            }
        } catch (Throwable e) {
            PushLog.log(tag + logPart + e.toString());
        }
    }

    public final synchronized XfrListManager getActiveConnection() {

        XfrListManager manager;

        if (NetworkUtil.useAlternateList()) {
            manager = AlternateXfrListManager.getInstance();
        } else {
            manager = DefaultXfrListManager.getInstance();
        }

        int mode = manager.getMode();

        // on a mode change the list manager of the other mode is reset
        if (mode != connectionState) {
            XfrListManager other;
            if (mode == XfrConfig.ConnectionMode.MODE_HTTPS) {
                other = DefaultXfrListManager.getInstance();
                other.resetEntries();
            } else if (mode == XfrConfig.ConnectionMode.MODE_MULTIPLE_CHANNEL) {
                other = AlternateXfrListManager.getInstance();
                other.resetEntries();
            }
        }
        // Recorded after the check, so each change triggers one reset: MODE_HTTPS after
        // MODE_MULTIPLE_CHANNEL resets the default manager once, and a second call in MODE_HTTPS
        // resets nothing.
        connectionState = mode;
        return manager;
    }
}
