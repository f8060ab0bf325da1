/*
 * Holds the SDK's run-time settings and state as static fields that any thread reads and writes
 * directly, with no locking. The core, the connection managers, the messenger and the task
 * executor share them. For example, clientId goes into upstream messages and broadcasts, appId
 * names the broadcast action, and the alias columns pick each address list's cache. The class
 * cannot be instantiated.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// The push SDK's run-time settings and state, shared as static fields.
public final class PushConfig {

    public static Context appContext;
    /**
     * context is the one the SDK was started with. PushCore.initialize fills appContext from its
     * application context when unset, and stops with false when context is null.
     */
    public static Context context;

    /**
     * appId ends the broadcast action that PushMessenger builds, so the app's receiver must be
     * registered for this same value.
     */
    public static String appId;
    public static String appName;
    public static String appSecret;
    public static String appVersion;
    public static String appInfoSuffix;
    public static String packageName;
    public static String channel;
    public static String channelId;
    /**
     * clientId is read when each message is sent, so a change takes effect with the next send and
     * the next online-state broadcast.
     */
    public static String clientId;
    public static String clientTag;
    public static String cid;
    public static String lastClientId;
    public static String deviceId;
    public static String deviceModel;
    public static String deviceType;
    public static String installId;
    public static String alias;
    /**
     * The alternate address list manager is built with aliasFirst and aliasSecond, and the default
     * one with aliasFirstAlt and aliasSecondAlt. Changing these takes effect on the next reload of
     * that manager.
     */
    public static String aliasFirst;
    public static String aliasFirstAlt;
    public static String aliasSecond;
    public static String aliasSecondAlt;
    public static String aliasThird;
    public static String aliasThirdAlt;
    public static String certAlias;
    public static String tag;
    public static String environment;
    public static String endpoint;
    public static String messageConfig;
    public static String monitorConfig;
    public static String encryptKey;
    public static String fallbackKeySource;
    public static String cipherKey;
    public static String keyString;
    public static String encodeSource;
    public static String idSalt;
    public static String intentExtra;
    public static String expectedProxy;
    public static String proxyMark;
    public static String sessionId;
    public static String sessionPrefix;
    public static String sessionFilePath;
    public static String storedText;
    public static String storedTextPath;
    public static String filePath;
    public static String fileNamePrefix;
    public static String imageDir;
    public static String lastDate;
    public static String lastTaskId;
    public static String savedMessageId;
    public static byte[] savedToken;
    public static byte[] currentToken;
    public static byte[] secretKey;
    public static byte[] masterKey;
    public static byte[] xorMask;

    public static boolean activated;
    public static boolean autoReconnect;
    public static boolean blocked;
    // debug logging to file, on until debugExpireTime (ms since the epoch)
    public static boolean debugEnabled;
    public static boolean enabled;
    public static boolean heartbeatTaskAdded;
    public static boolean reconnectTaskAdded;
    /**
     * PushCore.initialize sets this once it succeeds, and PushActions.prepare runs initialize
     * while it is still false.
     */
    public static boolean initialized;
    public static boolean isSynced;
    public static boolean loggedIn;
    public static boolean networkAvailable;
    public static boolean online;
    /**
     * These two start as true. Every other flag here starts as false.
     */
    public static boolean pushEnabled = true;
    public static boolean pushOn;
    public static boolean reconnectAllowed;
    public static boolean screenOn = true;
    public static boolean sessionFlag;
    public static boolean stopped;
    /**
     * This is atomic so that one thread alone can win a compareAndSet from false to true.
     */
    public static final AtomicBoolean taskManagerReady = new AtomicBoolean(false);

    public static int connectFailCount;
    public static int dailyCount;
    public static int feedbackCount;
    public static int networkState;
    public static int reportCount;
    public static int retryCount;
    public static int sessionNumber;
    public static long configTime;
    public static long configVersion;
    public static long deadline;
    public static long debugExpireTime;
    public static long idleTime;
    public static long lastBiUploadTime;
    public static long lastOnlineReportTime;
    public static long lastRefreshTime;
    public static long lastSequenceId;
    public static long lastTimeMillis;
    public static long lastTimestamp;
    public static long networkCheckInterval;
    public static long pollInterval;
    public static long reconnectDelay;
    public static long reportResetTime;
    public static long requestCount;
    public static long retryDelay;
    public static long syncTime;
    public static long userId;
    public static long whitelistSyncTime;

    /**
     * These are plain HashMaps, shared by whoever reads or writes them.
     */
    public static final Map<String, Long> dedupMap = new HashMap<>();
    public static final Map<String, Integer> notificationIds = new HashMap<>();
    /**
     * PushTaskExecutor.runPendingTasks removes each task held here before resuming it at its
     * current action.
     */
    public static final Map<String, PushTaskBean> pendingTasks = new HashMap<>();
    /**
     * This map is keyed by PushCommandHandler.joinKeys(taskId, messageId).
     * PushTaskExecutor.executeCommand looks tasks up with that same key.
     */
    public static final Map<String, PushTaskBean> taskMap = new HashMap<>();

    private PushConfig() {
    }

    /**
     * This is the only setter. Every other field is assigned directly.
     */
    public static void setUserId(long id) {
        userId = id;
    }
}
