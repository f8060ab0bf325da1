/*
 * Keeps the push client's settings, which live in static PushConfig fields, in a SQLite key-value
 * table. Each row is keyed by an integer record key and holds either a plain string or an
 * encrypted byte value. Most setters change the PushConfig field first and then queue a StoreTask
 * on the shared scheduler, which later writes to the static database. Several setters skip both
 * steps when the value is unchanged. load reads every row once the cipher key is set, fills gaps
 * from StorageUtil or fresh ids, and writes back what it recovered. Values equal to a decoded
 * sentinel string read back as null, zero or a default.
 */
package com.igexin.push.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.crypto.DataCipher;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.base.util.HashUtil;
import com.igexin.push.database.StoreTask;
import com.igexin.push.task.NetworkCheckTask;
import com.igexin.push.task.PollingTask;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.handler.PushSession;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.StorageUtil;

import java.util.Random;
import java.util.UUID;

/**
 * 本地存储组件 <br>
 * 通过SQLite数据库读写数据 <br>
 */
public class PushStore implements StoreCallback {

    /**
     * Record keys go into the key column of the table. Load's first switch uses this number to
     * decide whether a row's value is an encrypted blob or a plain string, so a key's form must
     * stay the same in its setter, in load and in reload.
     */
    private static final int KEY_USER_ID = 1;

    private static final int KEY_APP_ID = 2;

    private static final int KEY_SESSION_ID = 3;

    private static final int KEY_PUSH_ENABLED = 4;

    private static final int KEY_NETWORK_CHECK_INTERVAL = 6;

    private static final int KEY_TIMESTAMP = 8;

    private static final int KEY_REQUEST_COUNT = 11;

    private static final int KEY_POLL_INTERVAL = 12;

    private static final int KEY_MONITOR_CONFIG = 13;

    private static final int KEY_INSTALL_ID = 14;

    private static final int KEY_ENABLED = 15;

    private static final int KEY_CONFIG_TIME = 16;

    private static final int KEY_MESSAGE_CONFIG = 17;

    private static final int KEY_RETRY_COUNT = 18;

    private static final int KEY_ENDPOINT = 19;

    private static final int KEY_CLIENT_ID = 20;

    private static final int KEY_WHITELIST_SYNC_TIME = 21;

    /**
     * The cipher key row is encrypted with a hash of the package name rather than with
     * PushConfig.cipherKey, because it is the key that every other blob needs.
     */
    private static final int KEY_CIPHER_KEY = 25;

    private static final int KEY_SYNC_TIME = 32;

    /**
     * This flag is written as "true" or "false" text, and load starts the polling task when it
     * reads back true.
     */
    private static final int KEY_BOOL_FLAG = 40;

    private static final int KEY_CHANNEL_ID = 46;

    private static final int KEY_CONFIG_VERSION = 47;

    private static final int KEY_CERT_ALIAS = 48;

    private static final int KEY_ALIAS_THIRD = 49;

    private static final int KEY_ALIAS_THIRD_ALT = 50;

    private static final int KEY_TAG = 51;

    private static final int KEY_ENV = 52;

    /**
     * The alias keys below each come in a primary and an alternate slot, chosen by the boolean
     * argument of the matching setter, and all are stored as encrypted blobs.
     */
    private static final int KEY_ALIAS_SECOND = 22;

    private static final int KEY_ALIAS_SECOND_ALT = 23;

    private static final int KEY_ALIAS_FIRST = 30;

    private static final int KEY_ALIAS_FIRST_ALT = 31;

    /**
     * Prefix placed before every log message written by this class.
     */
    public static final String LOG_TAG = "";

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile PushStore instance;

    /**
     * 异步存储任务写入的数据库
     */
    public static SQLiteDatabase database;

    /**
     * 是否需要落库
     */
    public boolean needsFlush;

    /**
     * Private so that getInstance is the only way to create the singleton.
     */
    private PushStore() {
    }

    /**
     * Returns false without queuing anything when the value is unchanged. Otherwise it returns the
     * scheduler's result for the queued write.
     */
    public final boolean updateConfigTime(long configTime) {
        if (PushConfig.configTime != configTime) {
            PushConfig.configTime = configTime;
            // The task reads PushConfig.configTime when it runs, not the argument, so if two quick
            // calls both queue tasks, both write the newest value.
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_CONFIG_TIME, String.valueOf(PushConfig.configTime));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * monitorConfig must not be null, because equals is called on it. This method returns true
     * once the task is queued, whatever the scheduler reports.
     */
    private boolean updateMonitorConfig(String monitorConfig) {
        if (!monitorConfig.equals(PushConfig.monitorConfig)) {
            PushConfig.monitorConfig = monitorConfig;
            SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_MONITOR_CONFIG, PushConfig.monitorConfig);
                }
            }, false, true);
            return true;
        }
        return false;
    }

    /**
     * Writes the session info through StorageUtil, then rewrites the stored text when that text is
     * missing or has five characters or fewer.
     */
    private static void verifyIdentity() {
        StorageUtil.writeSessionInfo();
        String txt = StorageUtil.readStoredText();
        if (txt == null || txt.length() <= 5) {
            StorageUtil.writeStoredText();
        }
    }

    /**
     * Leaves PushConfig unchanged and only queues the write. The task writes the captured
     * argument, so later changes to PushConfig.sessionId do not affect it.
     */
    private boolean saveSessionId(final String sessionId) {
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_SESSION_ID, sessionId);
            }
        }, false, true);
    }

    /**
     * Checks twice, inside the class lock, so that only one instance is created even when first
     * calls race on several threads.
     */
    public static PushStore getInstance() {
        if (instance == null) {
            synchronized (PushStore.class) {
                if (instance == null) {
                    instance = new PushStore();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新存储加密信息
     */
    public static void refreshIdentity() {
        // Refreshes the session info first, then restores the stored text under the same length
        // rule that setAppId's task uses: null, or five characters or fewer.
        StorageUtil.writeSessionInfo();
        String txt = StorageUtil.readStoredText();
        if (txt == null || txt.length() <= 5) {
            StorageUtil.writeStoredText();
        }
    }

    /**
     * Writes without comparing to the old value. The task saves the captured argument rather than
     * reading the field again.
     */
    private boolean saveEnvironment(final String environment) {
        PushConfig.environment = environment;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_ENV, environment);
            }
        }, false, true);
    }

    /**
     * appId is set only when none is present, while userId and clientId are always overwritten.
     * syncAll then queues a single task that writes all three.
     */
    private boolean saveAndSync(String clientId, String appId, long userId) {
        PushConfig.userId = userId;
        if (TextUtils.isEmpty(PushConfig.appId)) {
            PushConfig.appId = appId;
        }
        PushConfig.clientId = clientId;
        return syncAll();
    }

    /**
     * Turns the string into bytes with the platform default charset and encrypts them through
     * CryptoHelper. A null string throws from getBytes.
     */
    private static byte[] encodeToBytes(String str) {
        return CryptoHelper.encryptBytes(str.getBytes());
    }

    /**
     * Public helper used by the setters for encrypted blob keys. It has the same null rule as
     * encodeToBytes: a null argument throws before any encryption.
     */
    public static byte[] encryptString(String str) {
        return CryptoHelper.encryptBytes(str.getBytes());
    }

    /**
     * Builds PushConfig.sessionId from a device identifier and the current time. When
     * PushConfig.deviceId is too short, it first makes a replacement identifier from the serial or
     * from hashed random data. The result replaces any previous session id but is not stored;
     * callers such as load and resetSession write it afterwards.
     */
    public static void generateSessionId() {
        String str = PushConfig.deviceId;
        boolean empty = TextUtils.isEmpty(str);
        // Decoded once here and used as the prefix for both failure log lines in this method.
        String errorPrefix = StringDecoder._se_v1("").intern();
        // 设备标识缺失或过短时重新生成
        if (empty || str.length() <= 8) {
            // Below API 26 the hardware serial is used as the identifier. From API 26 on, a hash
            // of random digits, the salt and a random UUID is used instead.
            int sdkInt = Build.VERSION.SDK_INT;
            String prefix = StringDecoder._se_v1("").intern();
            if (sdkInt < Build.VERSION_CODES.O) {
                str = new StringBuilder(prefix).append(DeviceInfo.getSerial()).toString();
            } else {
                try {
                    // If hashing or any other step throws, the catch below falls back to the
                    // prefix plus 15 plain random digits, so str still gets a value.
                    str = new StringBuilder(prefix).append(HashUtil.hash(generateRandomId() + PushConfig.idSalt + UUID.randomUUID())).toString();
                } catch (Throwable e) {
                    PushLog.log(LOG_TAG + errorPrefix + e.toString());
                    str = new StringBuilder(prefix).append(generateRandomId()).toString();
                }
            }
        }

        // The layout is the decoded head, then the identifier, then a decoded separator, then
        // System.currentTimeMillis(), so two calls in different milliseconds give different ids.
        PushConfig.sessionId = new StringBuilder(StringDecoder._se_v1("").intern()).append(str).append(StringDecoder._se_v1("").intern()).append(System.currentTimeMillis()).toString();
        // Caps the length. For example, a 70-character id keeps its first 62 characters, while a
        // 63-character id is left whole, since only lengths of 64 or more are cut.
        if (PushConfig.sessionId.length() >= 64) {
            try {
                PushConfig.sessionId = PushConfig.sessionId.substring(0, 62);
            } catch (Throwable e2) {
                PushLog.log(LOG_TAG + errorPrefix + e2.toString());
            }
        }
    }

    /**
     * Returns exactly 15 decimal digits, each from 0 to 9, so leading zeros are possible. A second
     * Random is seeded with the absolute value of a random long, and Math.abs(Long.MIN_VALUE)
     * stays negative, which is still a valid seed.
     */
    private static String generateRandomId() {
        StringBuilder sb = new StringBuilder();
        long n = new Random().nextLong();
        Random random = new Random(Math.abs(n));
        for (int i = 0; i < 15; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Same pattern as updateConfigTime: an unchanged value returns false, and a changed one
     * returns the scheduler's result.
     */
    private boolean updateSyncTime(final long syncTime) {
        if (PushConfig.syncTime != syncTime) {
            PushConfig.syncTime = syncTime;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_SYNC_TIME, String.valueOf(PushConfig.syncTime));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Builds the WHERE clause by appending the record key to a decoded column prefix, and reads
     * one value column. It returns the first row's string, or null when there is no row, the
     * cursor is null, or the query throws. The cursor is closed in finally on every path.
     */
    public static String loadString(SQLiteDatabase sQLiteDatabase, int recordKey) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = sQLiteDatabase.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern().concat(String.valueOf(recordKey)), null, null, null, null);
            // If there are several rows for one key, only the first is read.
            return (cursor == null || !cursor.moveToFirst()) ? null : cursor.getString(cursor.getColumnIndex(column));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Returns false when the value is unchanged. Otherwise it returns true as soon as the task is
     * queued, whatever executeTask reports.
     */
    private boolean savePollInterval(long pollInterval) {

        if (PushConfig.pollInterval == pollInterval) {
            return false;
        }
        PushConfig.pollInterval = pollInterval;
        SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_POLL_INTERVAL, String.valueOf(PushConfig.pollInterval));
            }
        }, false, true);
        return true;
    }


    /**
     * An unchanged version returns false. A changed one is written as decimal text and returns the
     * scheduler's result.
     */
    public final boolean setConfigVersion(int configVersion) {
        if (PushConfig.configVersion != configVersion) {
            PushConfig.configVersion = configVersion;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_CONFIG_VERSION, String.valueOf(PushConfig.configVersion));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Null or empty endpoints are rejected before PushConfig is changed. The value is stored as an
     * encrypted blob to match KEY_ENDPOINT's place in load's blob group.
     */
    private boolean setEndpoint(final String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            return false;
        }
        PushConfig.endpoint = endpoint;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveBytes(database, KEY_ENDPOINT, encryptString(PushConfig.endpoint));
            }
        }, false, true);
    }

    /**
     * A missing or empty row leaves PushConfig.appId as it was, and a row equal to the decoded
     * sentinel clears it to null.
     */
    private static void loadAppId(SQLiteDatabase sQLiteDatabase) {
        String string = loadString(sQLiteDatabase, KEY_APP_ID);
        if (!TextUtils.isEmpty(string)) {
            PushConfig.appId = string.equals(StringDecoder._se_v1("").intern()) ? null : string;
        }
    }

    /**
     * Sets PushConfig.cipherKey, which loadBytes and load's blob branch need, so it must run
     * before either of them. The stored key is decrypted with a hash of the package name. When no
     * key is stored or reading fails, a hash of the device id is used, or a hash of a decoded
     * default if the device id is null.
     */
    public static void loadCipherKey(SQLiteDatabase sQLiteDatabase) {
        String string = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            // This query uses a bound selection argument, unlike loadString and loadBytes, which
            // append the key number to the clause text.
            cursor = sQLiteDatabase.query(StringDecoder._se_v1("").intern(), new String[]{string}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                PushConfig.cipherKey = new String(DataCipher.decrypt(cursor.getBlob(cursor.getColumnIndex(string)), HashUtil.hash(PushContext.appContext.getPackageName())));
            }
        } catch (Exception e) {
            // 读取失败时使用默认密钥
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The fallback runs only when the field is still null, so a key already held in memory
        // from an earlier call is kept even if this read failed.
        if (PushConfig.cipherKey == null) {
            String deviceId = PushConfig.deviceId;
            PushConfig.cipherKey = HashUtil.hash(deviceId == null ? StringDecoder._se_v1("").intern() : deviceId);
        }
        PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern());
    }

    /**
     * Reads back a chosen subset of records field by field instead of scanning the whole table. It
     * sets needsFlush so that the next load rewrites the core records. It does not fill gaps or
     * generate ids.
     */
    private void reload(SQLiteDatabase sQLiteDatabase) {
        needsFlush = true;
        loadCipherKey(sQLiteDatabase);
        byte[] userIdBytes = loadBytes(sQLiteDatabase, KEY_USER_ID);
        String str = StringDecoder._se_v1("").intern();
        if (userIdBytes != null) {
            try {
                String value = new String(userIdBytes);
                // A value that cannot be parsed is ignored, and PushConfig.userId keeps its
                // previous value; the log line still runs.
                PushConfig.userId = value.equals(str) ? 0L : Long.parseLong(value);
            } catch (Exception e) {
            }
            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.userId);
        }
        byte[] clientIdBytes = loadBytes(sQLiteDatabase, KEY_CLIENT_ID);
        if (clientIdBytes != null) {
            String value = new String(clientIdBytes);
            if (value.equals(str)) {
                value = null;
            }
            // Both fields are set together so that the last known client id matches the current
            // one after reading.
            PushConfig.lastClientId = value;
            PushConfig.clientId = value;
            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + value);
        }
        String sessionId = loadString(sQLiteDatabase, KEY_SESSION_ID);
        if (!TextUtils.isEmpty(sessionId)) {
            PushConfig.sessionId = sessionId.equals(str) ? null : sessionId;
        }
        String currentSessionId = PushConfig.sessionId;
        String appId = loadString(sQLiteDatabase, KEY_APP_ID);
        if (!TextUtils.isEmpty(appId)) {
            PushConfig.appId = appId.equals(str) ? null : appId;
        }
        String channelId = loadString(sQLiteDatabase, KEY_CHANNEL_ID);
        if (!TextUtils.isEmpty(channelId)) {
            PushConfig.channelId = channelId.equals(str) ? null : channelId;
        }
        String certAlias = loadString(sQLiteDatabase, KEY_CERT_ALIAS);
        if (!TextUtils.isEmpty(certAlias)) {
            PushConfig.certAlias = certAlias.equals(str) ? null : certAlias;
        }
        String tag = loadString(sQLiteDatabase, KEY_TAG);
        if (!TextUtils.isEmpty(tag)) {
            PushConfig.tag = !tag.equals(str) ? tag : null;
        }
    }

    /**
     * Same sentinel rule as loadAppId: an empty or missing value leaves certAlias unchanged.
     */
    private static void loadCertAlias(SQLiteDatabase sQLiteDatabase) {
        String value = loadString(sQLiteDatabase, KEY_CERT_ALIAS);
        if (!TextUtils.isEmpty(value)) {
            PushConfig.certAlias = value.equals(StringDecoder._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Empty values leave sessionId as it was, and the sentinel clears it to null.
     */
    private static void loadSessionId(SQLiteDatabase sQLiteDatabase) {
        String value = loadString(sQLiteDatabase, KEY_SESSION_ID);
        if (!TextUtils.isEmpty(value)) {
            PushConfig.sessionId = value.equals(StringDecoder._se_v1("").intern()) ? null : value;
        }
        String str = PushConfig.sessionId;
    }

    /**
     * Follows the same empty and sentinel rules for the tag record.
     */
    private static void loadTagValue(SQLiteDatabase db2) {
        String value = loadString(db2, KEY_TAG);
        if (!TextUtils.isEmpty(value)) {
            PushConfig.tag = value.equals(StringDecoder._se_v1("").intern()) ? null : value;
        }
    }


    /**
     * Writes even when the value is unchanged. A null channelId is stored through ContentValues as
     * a NULL value, which load later skips, so the field stays as it was.
     */
    public final boolean setChannelId(String channelId) {
        PushConfig.channelId = channelId;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_CHANNEL_ID, PushConfig.channelId);
            }
        }, false, true);
    }

    /**
     * Same empty and sentinel rules as the other single-record loaders.
     */
    private static void loadChannelId(SQLiteDatabase sQLiteDatabase) {
        String value = loadString(sQLiteDatabase, KEY_CHANNEL_ID);
        if (!TextUtils.isEmpty(value)) {
            PushConfig.channelId = value.equals(StringDecoder._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Updates the field and queues the write without comparing to the old tag. The task writes the
     * field's value at the time it runs.
     */
    private boolean saveTag(final String tag) {
        PushConfig.tag = tag;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_TAG, PushConfig.tag);
            }
        }, false, true);
    }


    /**
     * No change check. The queued task reads PushConfig.certAlias at run time, like setChannelId.
     */
    public final boolean setCertAlias(String certAlias) {
        PushConfig.certAlias = certAlias;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_CERT_ALIAS, PushConfig.certAlias);
            }
        }, false, true);
    }

    /**
     * Returns false on an unchanged interval. Otherwise it stores the value as decimal text
     * through a queued task.
     */
    public final boolean setNetworkCheckInterval(long networkCheckInterval) {
        if (PushConfig.networkCheckInterval != networkCheckInterval) {
            PushConfig.networkCheckInterval = networkCheckInterval;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_NETWORK_CHECK_INTERVAL, String.valueOf(PushConfig.networkCheckInterval));
                }
            }, false, true);
        }
        return false;
    }


    /**
     * 持久化存储时间戳
     *
     * @param timestamp 时间戳
     */
    public final boolean setServerTime(long timestamp) {
        // Only a different timestamp causes a write, and the value is read from PushConfig when
        // the task runs.
        if (timestamp != PushConfig.lastTimestamp) {
            PushConfig.lastTimestamp = timestamp;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_TIMESTAMP, String.valueOf(PushConfig.lastTimestamp));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Turning the flag off disables PushLog at once, before the write is queued. Turning it on
     * does not touch PushLog.
     */
    public final boolean setEnabled(boolean enabled) {
        if (PushConfig.enabled != enabled) {
            PushConfig.enabled = enabled;
            if (!enabled) {
                PushLog.disable();
            }
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_ENABLED, String.valueOf(PushConfig.enabled));
                }
            }, false, true);
        }
        return false;
    }


    /**
     * Besides the app id row, the task also restores the stored text when it is null or five
     * characters or shorter, the same check used by refreshIdentity.
     */
    public final boolean setAppId(final String appId) {
        PushConfig.appId = appId;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_APP_ID, PushConfig.appId);
                String txt = StorageUtil.readStoredText();
                if (txt == null || txt.length() <= 5) {
                    StorageUtil.writeStoredText();
                }
            }
        }, false, true);
    }

    /**
     * Stored as decimal text, which load parses back with Integer.parseInt.
     */
    public final boolean setRetryCount(final int retryCount) {
        PushConfig.retryCount = retryCount;
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_RETRY_COUNT, String.valueOf(PushConfig.retryCount));
            }
        }, false, true);
    }

    /**
     * The task writes both the user id and the client id blobs, then refreshes the session info.
     * PushConfig.clientId must be non-null when the task runs, because encryptString calls
     * getBytes on it.
     */
    public final boolean setUserId(long userId) {
        PushConfig.setUserId(userId);
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveBytes(database, KEY_USER_ID, CryptoHelper.encryptBytes(String.valueOf(PushConfig.userId).getBytes()));
                saveBytes(database, KEY_CLIENT_ID, encryptString(PushConfig.clientId));
                StorageUtil.writeSessionInfo();
            }
        }, false, true);
    }

    @Override
    public final void load(SQLiteDatabase sQLiteDatabase) {
        // str is the decoded sentinel. A stored value equal to it means "unset" and maps to null,
        // zero or a default below.
        String str = StringDecoder._se_v1("").intern();
        // 调用前需要确保加密密钥已加载
        loadCipherKey(sQLiteDatabase);
        Cursor cursor = null;
        try {
            // Selects the key and value columns from every row, in a decoded order. Column 0 is
            // the record key and column 1 is its value.
            cursor = sQLiteDatabase.query(StringDecoder._se_v1("").intern(),
                    new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, null,
                    null, null, null, StringDecoder._se_v1("").intern());
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int tag = cursor.getInt(0);
                    byte[] blobValue = null;
                    String stringValue = null;
                    // This first switch only picks how to read the value. A read or decryption
                    // failure skips just this row and logs it.
                    try {
                        switch (tag) {
                            case KEY_USER_ID:
                            case KEY_INSTALL_ID:
                            case KEY_ENDPOINT:
                            case KEY_CLIENT_ID:
                            case KEY_CIPHER_KEY:
                            case KEY_ALIAS_SECOND:
                            case KEY_ALIAS_SECOND_ALT:
                            case KEY_ALIAS_FIRST_ALT:
                            case KEY_ALIAS_FIRST:
                            case KEY_ALIAS_THIRD:
                            case KEY_ALIAS_THIRD_ALT:
                                // 这些key以加密字节串存储
                                blobValue = cursor.getBlob(1);
                                if (null != blobValue) {
                                    blobValue = DataCipher.decrypt(blobValue, PushConfig.cipherKey);
                                }
                                break;
                            default:
                                stringValue = cursor.getString(1);
                        }
                    } catch (Throwable ignore) {
                        PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + ignore.toString());
                        continue;
                    }

                    // Rows whose value is NULL are skipped, so the matching PushConfig field keeps
                    // whatever it held before load.
                    if (blobValue == null && stringValue == null) {
                        continue;
                    }
                    // Numeric parse errors in the cases below, except the user id case, are not
                    // caught inside the loop. They reach the outer catch, rows after them are not
                    // read, and the repair steps after the loop still run.
                    switch (tag) {
                        case KEY_USER_ID: {
                            String value = new String(blobValue);
                            try {
                                // Only this case catches its own parse error and resets userId to
                                // 0. The repair steps below then treat 0 as missing.
                                PushConfig.userId = value.equals(str) ? 0L : Long.parseLong(value);
                            } catch (Exception e) {
                                PushConfig.userId = 0L;
                            }
                            long l = PushConfig.userId;
                            break;
                        }
                        case KEY_APP_ID:
                            PushConfig.appId = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_SESSION_ID:
                            PushConfig.sessionId = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_PUSH_ENABLED:
                            // The sentinel counts as true here, while "false" or any other text
                            // gives false. For example, the sentinel gives true and "no" gives
                            // false.
                            PushConfig.pushEnabled = stringValue.equals(str) || Boolean.parseBoolean(stringValue);
                            break;
                        case KEY_NETWORK_CHECK_INTERVAL:
                            PushConfig.networkCheckInterval = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_TIMESTAMP:
                            PushConfig.lastTimestamp = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_BOOL_FLAG: {
                            // Unlike KEY_PUSH_ENABLED, the sentinel gives false here, and polling
                            // starts only when the stored text parses as true.
                            boolean t = !stringValue.equals(str) && Boolean.parseBoolean(stringValue);
                            PushSession.Manager.getInstance().pollingEnabled = t;
                            PushLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(t)));
                            if (t) {
                                PollingTask.getInstance().start();
                            }
                            break;
                        }
                        case KEY_REQUEST_COUNT:
                            PushConfig.requestCount = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_POLL_INTERVAL:
                            PushConfig.pollInterval = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_MONITOR_CONFIG:
                            PushConfig.monitorConfig = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_INSTALL_ID:
                            // No sentinel check is made here; the check after the loop replaces an
                            // install id that equals the sentinel.
                            PushConfig.installId = new String(blobValue);
                            break;
                        case KEY_ENABLED:
                            // A sentinel value leaves PushConfig.enabled at its current value
                            // instead of forcing a default.
                            if (!stringValue.equals(str)) {
                                PushConfig.enabled = Boolean.parseBoolean(stringValue);
                                boolean q = PushConfig.pushEnabled;
                            }
                            break;
                        case KEY_CONFIG_TIME:
                            PushConfig.configTime = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_MESSAGE_CONFIG:
                            PushConfig.messageConfig = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_RETRY_COUNT:
                            PushConfig.retryCount = stringValue.equals(str) ? 0 : Integer.parseInt(stringValue);
                            break;
                        case KEY_ENDPOINT: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.endpoint = value;
                            break;
                        }
                        case KEY_CLIENT_ID: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            // The client id sets both the current and the last known value.
                            PushConfig.lastClientId = value;
                            PushConfig.clientId = value;
                            break;
                        }
                        case KEY_WHITELIST_SYNC_TIME:
                            PushConfig.whitelistSyncTime = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_ALIAS_SECOND: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasSecond = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasSecond);
                            break;
                        }
                        case KEY_ALIAS_SECOND_ALT: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasSecondAlt = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasSecondAlt);
                            break;
                        }
                        case KEY_ALIAS_FIRST: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasFirst = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasFirst);
                            break;
                        }
                        case KEY_ALIAS_FIRST_ALT: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasFirstAlt = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasFirstAlt);
                            break;
                        }
                        case KEY_SYNC_TIME:
                            PushConfig.syncTime = stringValue.equals(str) ? 0L : Long.parseLong(stringValue);
                            break;
                        case KEY_CHANNEL_ID:
                            PushConfig.channelId = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_CONFIG_VERSION:
                            PushConfig.configVersion = stringValue.equals(str) ? 0 : Integer.parseInt(stringValue);
                            break;
                        case KEY_CERT_ALIAS:
                            PushConfig.certAlias = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_ALIAS_THIRD: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasThird = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasThird);
                            break;
                        }
                        case KEY_ALIAS_THIRD_ALT: {
                            String value = new String(blobValue);
                            if (value.equals(str)) {
                                value = null;
                            }
                            PushConfig.aliasThirdAlt = value;
                            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.aliasThirdAlt);
                            break;
                        }
                        case KEY_TAG:
                            PushConfig.tag = stringValue.equals(str) ? null : stringValue;
                            break;
                        case KEY_ENV:
                            PushConfig.environment = str.equals(stringValue) ? null : stringValue;
                            break;
                        // Unknown record keys are ignored, so rows from keys this class no longer
                        // reads do not stop the scan.
                        default:
                    }
                }
            }
        } catch (Exception e) {
            // 读取失败时继续使用已加载的数据
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When no user id was read, the value is taken from StorageUtil. It is written straight to
        // the given database at once, not through a queued task.
        if (PushConfig.userId == 0L) {
            long longs = StorageUtil.readStoredLong();
            if (0L != longs) {
                PushConfig.userId = longs;
                saveBytes(sQLiteDatabase, KEY_USER_ID, CryptoHelper.encryptBytes(String.valueOf(longs).getBytes()));
            }
        }
        // If the table gave no client id, the one kept by StorageUtil is used and written back as
        // an encrypted blob.
        if (PushConfig.clientId == null) {
            String stringData = StorageUtil.readStoredId();
            if (stringData != null) {
                PushConfig.lastClientId = stringData;
                PushConfig.clientId = stringData;
                saveBytes(sQLiteDatabase, KEY_CLIENT_ID, CryptoHelper.encryptBytes(stringData.getBytes()));
            }
        }
        // As a last resort the last client id is derived by hashing the user id's decimal text.
        // PushConfig.clientId must be non-null after setUserId, because its bytes are written
        // next.
        if (PushConfig.clientId == null) {
            long userId = PushConfig.userId;
            if (userId != 0L) {
                PushConfig.lastClientId = HashUtil.hash(String.valueOf(userId));
                PushConfig.setUserId(PushConfig.userId);
                saveBytes(sQLiteDatabase, KEY_CLIENT_ID, CryptoHelper.encryptBytes(PushConfig.clientId.getBytes()));
            }
        }
        String clientId = PushConfig.clientId;
        // 客户端标识为占位值或格式不符时重新设置
        if (StringDecoder._se_v1("").intern().equals(clientId)
                || (PushConfig.clientId != null && !PushConfig.clientId.matches(StringDecoder._se_v1("").intern()))) {
            // With a known user id, setUserId queues a rewrite of both ids and the encoded info is
            // stored again. Without one, both ids are reset to their unset values.
            if (PushConfig.userId != 0L) {
                getInstance().setUserId(PushConfig.userId);
                PushConfig.lastClientId = PushConfig.clientId;
                StorageUtil.storeEncodedInfo();
            } else {
                PushConfig.lastClientId = null;
                PushConfig.clientId = str;
                PushConfig.userId = 0L;
            }
        }
        // An install id that is missing, empty or equal to the sentinel is replaced by a new
        // HashUtil id and stored encrypted.
        if (TextUtils.isEmpty(PushConfig.installId) || str.equals(PushConfig.installId)) {
            PushConfig.installId = HashUtil.newId();
            saveBytes(sQLiteDatabase, KEY_INSTALL_ID, CryptoHelper.encryptBytes(PushConfig.installId.getBytes()));
        }
        // The stored text is used as the app id only when it is longer than five characters. For
        // example, a three-character text is ignored, and a six-character text is taken and
        // written.
        String txt = StorageUtil.readStoredText();
        if (PushConfig.appId == null && txt != null && txt.length() > 5) {
            PushConfig.appId = txt;
            writeString(sQLiteDatabase, KEY_APP_ID, txt);
        }
        // A missing session id is generated here and written at once, so later readers of the
        // table find one.
        if (PushConfig.sessionId == null) {
            generateSessionId();
            writeString(sQLiteDatabase, KEY_SESSION_ID, PushConfig.sessionId);
            String s1 = PushConfig.sessionId;
        }
        // needsFlush is consumed once, set by reload and cleared here. It rewrites the core
        // records, and the cipher key is encrypted with the package-name hash that loadCipherKey
        // uses to decrypt it.
        if (needsFlush) {
            needsFlush = false;
            if (!TextUtils.isEmpty(PushConfig.cipherKey)) {
                saveBytes(sQLiteDatabase, KEY_CIPHER_KEY, DataCipher.encrypt(PushConfig.cipherKey.getBytes(), HashUtil.hash(PushConfig.appContext.getPackageName())));
            }
            long userId = PushConfig.userId;
            if (userId != 0L) {
                saveBytes(sQLiteDatabase, KEY_USER_ID, CryptoHelper.encryptBytes(String.valueOf(userId).getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.clientId)) {
                saveBytes(sQLiteDatabase, KEY_CLIENT_ID, CryptoHelper.encryptBytes(PushConfig.clientId.getBytes()));
            }
            // The app id is rewritten only when it is longer than five characters, the same
            // threshold used for the stored text.
            if (!TextUtils.isEmpty(PushConfig.appId) && PushConfig.appId.length() > 5) {
                writeString(sQLiteDatabase, KEY_APP_ID, PushConfig.appId);
            }
            if (!TextUtils.isEmpty(PushConfig.sessionId)) {
                writeString(sQLiteDatabase, KEY_SESSION_ID, PushConfig.sessionId);
            }
            if (!TextUtils.isEmpty(PushConfig.channelId)) {
                writeString(sQLiteDatabase, KEY_CHANNEL_ID, PushConfig.channelId);
            }
            if (!TextUtils.isEmpty(PushConfig.tag)) {
                writeString(sQLiteDatabase, KEY_TAG, PushConfig.tag);
            }

            if (!TextUtils.isEmpty(PushConfig.certAlias)) {
                writeString(sQLiteDatabase, KEY_CERT_ALIAS, PushConfig.certAlias);
            }
        }
    }

    /**
     * Starts a new session: generates and queues a fresh session id, clears the user and client
     * ids through clearCredentials, resets the connect-failure count, and restarts the network
     * check timer from the current elapsed realtime.
     */
    private static void resetSession() {
        String str = PushConfig.clientId;
        PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.clientId);
        PushConfig.sessionId = null;
        generateSessionId();
        PushStore store = getInstance();
        String sessionId = PushConfig.sessionId;
        store.saveSessionId(sessionId);
        getInstance().clearCredentials();
        PushConfig.connectFailCount = 0;
        NetworkCheckTask.getInstance().lastElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * A parse failure keeps the previous userId. The log line runs whenever a blob was found.
     */
    private static void loadUserId(SQLiteDatabase sQLiteDatabase) {
        byte[] blobValue = loadBytes(sQLiteDatabase, KEY_USER_ID);
        if (null != blobValue) {
            try {
                String string = new String(blobValue);
                PushConfig.userId = string.equals("") ? 0L : Long.parseLong(string);
            } catch (Exception e) {
            }
            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + PushConfig.userId);
        }
    }

    /**
     * A decrypted value equal to the sentinel clears both client id fields to null.
     */
    private static void loadClientId(SQLiteDatabase sQLiteDatabase) {
        byte[] bs = loadBytes(sQLiteDatabase, KEY_CLIENT_ID);
        if (null != bs) {
            String string = new String(bs);
            if (string.equals(StringDecoder._se_v1("").intern())) {
                string = null;
            }
            PushConfig.lastClientId = string;
            PushConfig.clientId = string;
            PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + string);
        }
    }

    /**
     * Logs and writes the captured argument without comparing it to the old value.
     */
    public final boolean setWhitelistSyncTime(final long whitelistSyncTime) {
        PushConfig.whitelistSyncTime = whitelistSyncTime;
        PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + whitelistSyncTime);
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_WHITELIST_SYNC_TIME, String.valueOf(whitelistSyncTime));
            }
        }, false, true);
    }

    /**
     * 加密字节串存取
     */
    public static void saveBytes(SQLiteDatabase database, int recordKey, byte[] bytes) {
        // replace removes any row that conflicts with the new one on a unique constraint and
        // inserts this row. This is how a key's earlier value gets overwritten.
        ContentValues values = new ContentValues();
        Integer key = recordKey;
        values.put(StringDecoder._se_v1("").intern(), key);
        values.put(StringDecoder._se_v1("").intern(), bytes);
        database.replace(StringDecoder._se_v1("").intern(), null, values);
    }

    /**
     * Public entry point for string records, used by the queued tasks; it passes its arguments to
     * writeString.
     */
    public static void saveString(SQLiteDatabase database, int recordKey, String str) {
        writeString(database, recordKey, str);
    }

    /**
     * Writes the app id, user id and client id in one task, then refreshes the stored identity.
     * PushConfig.clientId must be non-null when the task runs.
     */
    public final boolean syncAll() {
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_APP_ID, PushConfig.appId);
                saveBytes(database, KEY_USER_ID, encryptString(String.valueOf(PushConfig.userId)));
                saveBytes(database, KEY_CLIENT_ID, encryptString(PushConfig.clientId));
                refreshIdentity();
            }
        }, false, true);
    }


    /**
     * Rejects only null. z chooses the alternate slot. The raw string is encrypted and stored even
     * when it is the sentinel, which is held in memory as null. For example, after the sentinel is
     * set the field is null, so a second sentinel call does not compare equal and queues another
     * write.
     */
    public final boolean setAliasSecond(final String str, boolean z) {
        if (str == null) {
            return false;
        }
        String intern = StringDecoder._se_v1("").intern();
        AlarmTaskReceiver scheduler;
        StoreTask task;
        if (z) {
            if (str.equals(PushConfig.aliasSecondAlt)) {
                return false;
            }
            PushConfig.aliasSecondAlt = !str.equals(intern) ? str : null;
            scheduler = SchedulerHolder.getInstance();
            task = new StoreTask() {
                @Override
                public final void execute() {
                    saveBytes(database, KEY_ALIAS_SECOND_ALT, encryptString(str));
                }
            };
        } else {
            if (str.equals(PushConfig.aliasSecond)) {
                return false;
            }
            PushConfig.aliasSecond = !str.equals(intern) ? str : null;
            scheduler = SchedulerHolder.getInstance();
            task = new StoreTask() {
                @Override
                public final void execute() {
                    saveBytes(database, KEY_ALIAS_SECOND, encryptString(str));
                }
            };
        }
        return scheduler.executeTask(task, false, true);
    }


    /**
     * Unlike setAliasSecond, this compares with TextUtils.equals and decides the storage key
     * inside the task. With z true and an unchanged value, control falls to the else branch, where
     * z makes it return false.
     */
    public final boolean setAliasThird(final String str, final boolean z) {
        if (str == null) {
            return false;
        }
        String value;
        if (str.equals(StringDecoder._se_v1("").intern())) {
            value = null;
        } else {
            value = str;
        }
        if (z && !TextUtils.equals(PushConfig.aliasThirdAlt, str)) {
            PushConfig.aliasThirdAlt = value;
        } else {
            if (z || TextUtils.equals(PushConfig.aliasThird, str)) {
                return false;
            }
            PushConfig.aliasThird = value;
        }
        PushLog.log(LOG_TAG + StringDecoder._se_v1("").intern() + z + StringDecoder._se_v1("").intern() + str);
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                // The key is chosen from the captured z when the task runs: the alternate key for
                // true, the primary key for false.
                saveBytes(database, z ? KEY_ALIAS_THIRD_ALT : KEY_ALIAS_THIRD, encryptString(str));
            }
        }, false, true);
    }


    /**
     * Skips the write when the count is unchanged, and otherwise stores it as decimal text.
     */
    public final boolean setRequestCount(final long requestCount) {
        if (PushConfig.requestCount != requestCount) {
            PushConfig.requestCount = requestCount;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_REQUEST_COUNT, String.valueOf(PushConfig.requestCount));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Does not set any in-memory state. The flag only takes effect when load reads it back and
     * starts polling.
     */
    public final boolean setBoolFlag(final boolean flag) {
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_BOOL_FLAG, String.valueOf(flag));
            }
        }, false, true);
    }

    /**
     * Unlike setAliasSecond, this rejects empty strings as well as null. It otherwise follows the
     * same slot choice and sentinel-to-null rule.
     */
    public final boolean setAliasFirst(final String alias, boolean push) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        String intern = StringDecoder._se_v1("").intern();
        AlarmTaskReceiver scheduler;
        StoreTask task;
        if (push) {
            if (alias.equals(PushConfig.aliasFirstAlt)) {
                return false;
            }
            PushConfig.aliasFirstAlt = !alias.equals(intern) ? alias : null;
            scheduler = SchedulerHolder.getInstance();
            task = new StoreTask() {
                @Override
                public final void execute() {
                    saveBytes(database, KEY_ALIAS_FIRST_ALT, encryptString(alias));
                }
            };
        } else {
            if (alias.equals(PushConfig.aliasFirst)) {
                return false;
            }
            PushConfig.aliasFirst = !alias.equals(intern) ? alias : null;
            scheduler = SchedulerHolder.getInstance();
            task = new StoreTask() {
                @Override
                public final void execute() {
                    saveBytes(database, KEY_ALIAS_FIRST, encryptString(alias));
                }
            };
        }
        return scheduler.executeTask(task, false, true);
    }

    /**
     * Sets the user id to 0 and the client id to the decoded placeholder, then queues syncAll so
     * the cleared values are stored.
     */
    public final boolean clearCredentials() {
        PushConfig.userId = 0L;
        PushConfig.clientId = StringDecoder._se_v1("").intern();
        return syncAll();
    }

    /**
     * Decrypts with PushConfig.cipherKey, so loadCipherKey must already have run. It returns null
     * when there is no row, when the cursor is null, or when the query or decryption throws.
     */
    public static byte[] loadBytes(SQLiteDatabase database, int recordKey) {
        String col = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        byte[] blob = null;
        try {
            cursor = database.query(StringDecoder._se_v1("").intern(), new String[]{col}, StringDecoder._se_v1("").intern().concat(String.valueOf(recordKey)), null, null, null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    //  此key 储值为字节串
                    blob = DataCipher.decrypt(cursor.getBlob(cursor.getColumnIndex(col)), PushConfig.cipherKey);
                }
            }
        } catch (Exception ignore) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return blob;
    }

    /**
     * Writes a fixed set of records straight to the given database in one call.
     * PushConfig.clientId and PushConfig.cipherKey must be non-null, because getBytes is called on
     * both.
     */
    @Override
    public final void save(SQLiteDatabase sQLiteDatabase) {
        byte[] bytes = DataCipher.encrypt(String.valueOf(PushConfig.userId).getBytes(), PushConfig.cipherKey);
        long userId = PushConfig.userId;
        saveBytes(sQLiteDatabase, KEY_USER_ID, bytes);
        writeString(sQLiteDatabase, KEY_PUSH_ENABLED, String.valueOf(PushConfig.pushEnabled));
        writeString(sQLiteDatabase, KEY_TIMESTAMP, String.valueOf(PushConfig.lastTimestamp));
        writeString(sQLiteDatabase, KEY_SYNC_TIME, String.valueOf(PushConfig.syncTime));
        writeString(sQLiteDatabase, KEY_SESSION_ID, PushConfig.sessionId);
        writeString(sQLiteDatabase, KEY_REQUEST_COUNT, String.valueOf(PushConfig.requestCount));
        writeString(sQLiteDatabase, KEY_POLL_INTERVAL, String.valueOf(PushConfig.pollInterval));
        saveBytes(sQLiteDatabase, KEY_CLIENT_ID, DataCipher.encrypt(PushConfig.clientId.getBytes(), PushConfig.cipherKey));
        writeString(sQLiteDatabase, KEY_APP_ID, PushConfig.appId);
        saveBytes(sQLiteDatabase, KEY_CIPHER_KEY, DataCipher.encrypt(PushConfig.cipherKey.getBytes(), HashUtil.hash(PushConfig.appContext.getPackageName())));
    }

    /**
     * Writes one string record using the same insert-or-replace row layout as saveBytes. A null
     * value is stored as SQL NULL.
     */
    private static void writeString(SQLiteDatabase db2, int recordKey, String str) {
        ContentValues values = new ContentValues();
        Integer key = recordKey;
        values.put(StringDecoder._se_v1("").intern(), key);
        values.put(StringDecoder._se_v1("").intern(), str);
        db2.replace(StringDecoder._se_v1("").intern(), null, values);
    }

    // writes the whole record in a store task
    public final boolean save() {
        // Runs save against the static database field on the scheduler, not on the calling thread.
        return SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                PushStore.this.save(database);
            }
        }, false, true);
    }

    /**
     * Queues the current pushEnabled value as "true" or "false" text, without checking whether it
     * changed.
     */
    private void savePushEnabled() {
        SchedulerHolder.getInstance().executeTask(new StoreTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_PUSH_ENABLED, String.valueOf(PushConfig.pushEnabled));
            }
        }, false, true);
    }

    /**
     * No cleanup is needed, since this class does not open or hold the database itself.
     */
    @Override
    public final void release() {
    }

    /**
     * str must not be null, because equals is called on it. An unchanged value returns false
     * without writing.
     */
    public final boolean setMessageConfig(final String str) {
        if (!str.equals(PushConfig.messageConfig)) {
            PushConfig.messageConfig = str;
            return SchedulerHolder.getInstance().executeTask(new StoreTask() {
                @Override
                public final void execute() {
                    saveString(database, KEY_MESSAGE_CONFIG, String.valueOf(PushConfig.messageConfig));
                }
            }, false, true);
        }
        return false;
    }
}
