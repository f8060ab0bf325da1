/*
 * Resolves a client id for the app and keeps it, with server lists, credentials and an app id, in
 * static fields shared across the process. init reads overrides from the manifest meta-data,
 * registers the server lists with ServerManager, then looks for an existing id in the config store
 * and then in an encrypted file on external storage. If neither has one, it takes a device id from
 * the config store, the database, shared preferences or file storage, or builds a new one. It uses
 * that as a provisional client id and asks ConfigFetcher for the real one. The fetch result
 * replaces clientId, is passed to waiting callbacks when it differs, and is saved to the config
 * store and the id file.
 */
package com.getui.gtc.clientid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.LocalStore;
import com.getui.gtc.http.client.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DbStorage;
import com.getui.gtc.storage.FileStorage;
import com.getui.gtc.crypt.DataCipher;
import com.getui.gtc.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdManager {
    /**
     * Device id recovered from the database, shared preferences or file storage; init fills it
     * only when neither clientId nor generatedDeviceId has a value.
     */
    public static String storedDeviceId;
    /**
     * Device id from the config store or newly built in init; when set it takes precedence over
     * storedDeviceId.
     */
    public static String generatedDeviceId;
    /**
     * Volatile because the fetch callback replaces the provisional value set in init, possibly
     * from another thread.
     */
    public static volatile String clientId;
    /**
     * Stays null unless meta-data supplies a value, in which case init splits it on a separator.
     */
    public static String pushServers;
    public static String mainServers;
    public static String backupServers;
    /**
     * Defaults to the package name and is replaced only by a non-empty meta-data value.
     */
    public static String appId;
    /**
     * Callbacks waiting for the fetched id; the list is cleared after each fetch result and has no
     * synchronization of its own.
     */
    private static final List<GtcIdCallback> callbacks;
    public static String clientKey;
    public static String clientSecret;

    static {
        // Needs GtcProvider.context() to be non-null when the class is first loaded.
        appId = GtcProvider.context().getPackageName();
        callbacks = new ArrayList<>();
        clientKey = StringDecoder._se_v1("").intern();
        clientSecret = StringDecoder._se_v1("").intern();
    }

    public static void init() {
        String mainServersKey = StringDecoder._se_v1("").intern();
        String backupServersKey = StringDecoder._se_v1("").intern();
        String pushServersKey = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();
        try {
            // Any failure while reading meta-data is logged, and the fields keep their defaults.
            ApplicationInfo applicationInfo = GtcProvider.context().getPackageManager().getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                String pushServersValue = metaData.getString(StringDecoder._se_v1("").intern());
                // Missing or empty values leave the current field value in place, and the same
                // holds for each key below.
                if (!TextUtils.isEmpty(pushServersValue)) {
                    pushServers = pushServersValue;
                }
                String mainServersValue = metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(mainServersValue)) {
                    mainServers = mainServersValue;
                }
                String backupServersValue = metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(backupServersValue)) {
                    backupServers = backupServersValue;
                }
                String clientKeyValue = metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(clientKeyValue)) {
                    clientKey = clientKeyValue;
                }
                String clientSecretValue = metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(clientSecretValue)) {
                    clientSecret = clientSecretValue;
                }
                // The app id is taken from the first non-empty of several meta-data keys
                String appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = metaData.getString(StringDecoder._se_v1("").intern());
                }
                if (!TextUtils.isEmpty(appIdValue)) {
                    appId = appIdValue;
                }
            }
        }
        catch(Throwable e) {
            LogHelper.logError(e);
        }

        // When a server field is still null, split throws NullPointerException, and the catch
        // splits a built-in string instead.
        HashMap serverMap = new HashMap();
        String[] pushServerList = new String[0];
        try {
            pushServerList = pushServers.split(separator);
        }
        catch(Throwable e) {
            pushServerList = StringDecoder._se_v1("").intern().split(separator);
        }
        finally {
            // The finally block always puts an entry for the key, so the map holds all three lists
            // whichever branch ran.
            serverMap.put(pushServersKey, Arrays.asList(pushServerList));
        }

        String[] backupServerList = new String[0];
        try {
            backupServerList = backupServers.split(separator);
        }
        catch(Throwable e) {
            backupServerList = StringDecoder._se_v1("").intern().split(separator);
        }
        finally {
            serverMap.put(backupServersKey, Arrays.asList(backupServerList));
        }

        String[] mainServerList = new String[0];
        try {
            mainServerList = mainServers.split(separator);
        }
        catch(Throwable e) {
            mainServerList = StringDecoder._se_v1("").intern().split(separator);
        }
        finally {
            serverMap.put(mainServersKey, Arrays.asList(mainServerList));
        }
        // The built-in map is registered before the config map is refreshed.
        ServerManager.addBuildInServerMap(serverMap);
        ServerManager.updateConfigServerMap();
        // A client id already set by an earlier call is kept, so the lookups run only on the first
        // successful call.
        if(TextUtils.isEmpty(clientId)) {
            clientId = LocalStore.getInstance().configStore.cachedClientId;
            if(TextUtils.isEmpty(clientId)) {
                clientId = ClientIdManager.readIdFromFile();
            }
        }

        // With no stored client id, a device id is chosen in this order: config store, database,
        // shared preferences, file storage, and then a newly built one.
        if(TextUtils.isEmpty(clientId)) {
            if(TextUtils.isEmpty(generatedDeviceId)) {
                generatedDeviceId = LocalStore.getInstance().configStore.deviceId;
            }

            String deviceId;
            if(TextUtils.isEmpty(generatedDeviceId)) {
                if(TextUtils.isEmpty(storedDeviceId)) {
                    Context context = GtcProvider.context();
                    String storedId = DbStorage.readStoredStringFromDb(context);
                    if (TextUtils.isEmpty(storedId))
                        storedId = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE).getString(StringDecoder._se_v1("").intern(), null);
                    storedDeviceId = TextUtils.isEmpty(storedId) ? FileStorage.readStoredString(context) : storedId;
                }
                if (!TextUtils.isEmpty(storedDeviceId)) {
                    deviceId = storedDeviceId;
                }
                else {
                    // Build a new id from a hash of a random UUID, the current time and the package name
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder._se_v1("").intern());
                    long currentTimeMillis = System.currentTimeMillis();
                    String packageName = GtcProvider.context().getPackageName();
                    String uuid = UUID.randomUUID().toString();
                    String partSeparator = StringDecoder._se_v1("").intern();
                    String hash = DataCipher.hashHex(uuid + partSeparator + currentTimeMillis + partSeparator + packageName);
                    builder.append(hash);
                    // The code of the hash's final character is appended again in hex; for
                    // example, a trailing 'a' (code 97) adds "61". A code below 16 gets a fixed
                    // piece before its hex digits.
                    char lastChar = hash.charAt(hash.length() - 1);
                    if (lastChar < 16)
                        builder.append(StringDecoder._se_v1("").intern());

                    generatedDeviceId = builder.append(Integer.toHexString(lastChar)).toString();
                    ConfigStore configStore = LocalStore.getInstance().configStore;
                    String newDeviceId = generatedDeviceId;
                    // The in-memory config value changes only if the save succeeds, but
                    // generatedDeviceId is used for this run either way.
                    if(configStore.save(9, newDeviceId)) {
                        configStore.deviceId = newDeviceId;
                    }
                    deviceId = generatedDeviceId;
                }
            }
            else {
                deviceId = generatedDeviceId;
            }
            // The device id serves as the client id until the fetch result arrives.
            clientId = deviceId;
            ClientIdManager.requestClientId(deviceId);
        }

        Log.d(StringDecoder._se_v1("").intern(), new StringBuilder(String.valueOf(StringDecoder._se_v1("").intern())).append(clientId).toString());
    }

    /**
     * The callback gets the current clientId at once, which may be the provisional or null value,
     * and is then queued for the fetched one. If onSuccess throws RemoteException, the callback is
     * not added.
     */
    public static void addCallback(GtcIdCallback callback) throws RemoteException {
        if(callback != null) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    /**
     * Creates the id file if it is missing, then overwrites it with the encrypted bytes of id. Any
     * failure, including a null id, is logged to file, and the stream is closed in the finally
     * block.
     */
    public static void saveId(String id) {
        ReentrantReadWriteLock.WriteLock lock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream stream = null;
        try {
            if (lock.tryLock()) {
                File idFile = new File(getIdFilePath());
                if (!idFile.exists() ? idFile.createNewFile() : true) {
                    stream = new FileOutputStream(getIdFilePath());
                    stream.write(DataCipher.encrypt(id.getBytes(StringDecoder._se_v1("").intern())));
                }
            }
        } catch (Throwable e) {
            LogHelper.logToFile(e);
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (Exception e) {
                    LogHelper.logToFile(e);
                }
            lock.unlock();
        }
    }

    /**
     * Returns the live list, so callers such as the fetch callback iterate over it and clear it
     * directly.
     */
    public static List getCallbacks() {
        return ClientIdManager.callbacks;
    }

    /**
     * Asks ConfigFetcher for the client id tied to requestedId; the work happens in its callback.
     */
    private static void requestClientId(final String requestedId) {

        ConfigFetcher.fetchConfigAsync(requestedId, new ConfigFetcher.Callback() {
            @Override
            public final void onResult(String fetchedId) {
                // The fetched value is always stored, even when it matches the request.
                ClientIdManager.clientId = fetchedId;
                // Callbacks run only when the id has changed; a throwing callback stops the loop,
                // and the rest are skipped but still cleared.
                if(!TextUtils.equals(requestedId, fetchedId)) {
                    try {
                        Log.d(StringDecoder._se_v1("").intern(), new StringBuilder(String.valueOf(StringDecoder._se_v1("").intern())).append(ClientIdManager.clientId).toString());
                        for (GtcIdCallback callback : (List<GtcIdCallback>) ClientIdManager.getCallbacks()) {
                            callback.onSuccess(ClientIdManager.clientId);
                        }
                    }
                    catch(Throwable e) {
                        LogHelper.logWarning(e);
                    }
                }

                // Cleared after every result, so each queued callback gets at most one update.
                ClientIdManager.getCallbacks().clear();
                ConfigStore configStore = LocalStore.getInstance().configStore;
                String newClientId = ClientIdManager.clientId;
                // As with the device id, the cached copy is updated only when the save succeeds.
                if(configStore.save(4, newClientId)) {
                    configStore.cachedClientId = newClientId;
                }

                // The id is also written to the external file, so readIdFromFile can recover it
                // when the config store is empty.
                ClientIdManager.saveId(ClientIdManager.clientId);
            }
        });
    }

    /**
     * Reads the whole id file in 1 KB chunks, decrypts it and decodes the text. It returns null
     * when the file is missing or any step fails.
     */
    private static String readIdFromFile() {
        String content = null;
        if (new File(getIdFilePath()).exists()) {
            byte[] buffer = new byte[1024];
            FileInputStream input = null;
            ByteArrayOutputStream output = null;
            try {
                input = new FileInputStream(getIdFilePath());
                output = new ByteArrayOutputStream();
                while (true) {
                    int bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }

                // Decryption covers the full byte content at once, so a partly written file fails
                // here and yields null.
                content = new String(DataCipher.decrypt(output.toByteArray()), StringDecoder._se_v1("").intern());
            }
            catch(Exception e) {
                LogHelper.logToFile(e);
            }
            finally {
                try {
                    if(input != null) {
                        input.close();
                    }
                }
                catch(Exception e) {
                    LogHelper.logToFile(e);
                }

                try {
                    if(output != null) {
                        output.close();
                    }
                }
                catch(Exception e) {
                    LogHelper.logToFile(e);
                }
            }
        }

        return content;
    }

    /**
     * Builds the id file path from the external storage path, a fixed subdirectory that is created
     * if missing, and the package name plus a suffix. It returns null without a context.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        if (context != null) {
            File file = new File(new StringBuilder(String.valueOf(GtcProvider.getSdcardPath())).append(StringDecoder._se_v1("").intern()).toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            return new StringBuilder(String.valueOf(file.getAbsolutePath())).append(File.separator).append(context.getPackageName()).append(StringDecoder._se_v1("").intern()).toString();
        }
        return null;
    }

}
