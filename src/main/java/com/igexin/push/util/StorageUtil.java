/*
 * Reads and writes small files and stored values for the push SDK. These are a list of timestamps
 * appended in the app's files directory, an encrypted session record, a plain stored text, and
 * encrypted records that other installed packages leave in a shared directory. Encrypted data is
 * decrypted with DataCipher, under PushConfig.encryptKey or, in readFieldFromFile, a ranked list
 * of candidate keys, then split on a separator into fields read by position. throttledRefresh
 * appends timestamps through persistValue and writeToFilesDir, and readHistoryRecords reads that
 * kind of list back, formats it, and empties the file when the list is old and long. Most methods
 * log and swallow errors, returning null, zero or a blank value instead of throwing.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.base.util.crypto.DataCipher;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.base.util.HashUtil;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.storage.PropertyFileStore;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static helpers whose shared state lives in files and in PushConfig fields, not in instances.
 */
public final class StorageUtil {

    private static final String blankText = "";
    private static final String blankTag = "";
    private static String cachedText = "";
    /**
     * Monitor held by writeToFilesDir around each append or truncation and by readHistoryRecords
     * around its read, so threads that take it never interleave a write with that read.
     */
    private static final Object fileLock = new Object();

    public StorageUtil() {
        super();
    }

    /**
     * Truncates the files-directory file: an empty string makes writeToFilesDir open it in
     * overwrite mode and write zero bytes. If PushConfig.appContext is null, nothing happens.
     */
    public static void clearStoredData() {
        StorageUtil.writeToFilesDir(PushConfig.appContext, "");
    }

    /**
     * Probes a fixed path by creating the file if it is absent and then deleting it. The result is
     * false only when one of these steps throws, including a SecurityException.
     */
    public static boolean canWriteStorage() {
        try {
            File log_dir = new File(StringDecoder._se_v1("").intern());
            if (!log_dir.exists()) {
                log_dir.createNewFile();
            }
            log_dir.delete();
        }
        catch(Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Appends a fixed suffix to this app's external files directory for a fixed type name; no file
     * or directory is checked or created here.
     */
    public static String getExternalDirPath(Context context) {
        return context.getExternalFilesDir(StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern();
    }

    /**
     * True only when the stored boolean flag is false and the SdkInitSwitch for this context is
     * off; either one being on makes the result false.
     */
    public static boolean isSdkDisabled(Context context) {
        return !PropertyFileStore.getInstance().getBoolean(StringDecoder._se_v1("").intern(), new boolean[0]) &&
                !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Collects field 2 and field 1 of each decryptable record that another installed package left
     * in dirPath, one JSONObject per record. A missing directory or any uncaught Throwable gives
     * null, while a directory with no usable files gives an empty list.
     */
    public static List<JSONObject> loadJsonFiles(String dirPath) {
        List<JSONObject> result = new ArrayList<>();
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return null;
            }
            File[] list = dir.listFiles();

            // listFiles returns null when the path is not a directory or cannot be read; the
            // method then returns the empty list.
            if (list != null) {
                for (int i =0; i<list.length; i++) {
                    File file = list[i];

                    // indexOf must be greater than zero, so a name that starts with the marker is
                    // skipped along with directories.
                    if (file != null && file.isFile() && file.getName().indexOf(StringDecoder._se_v1("").intern()) > 0) {
                        if (!file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern()) && (!file.getName().equals(StringDecoder._se_v1("").intern())) && (!file.getName().equals(StringDecoder._se_v1("").intern()))) {
                            String name = file.getName();
                            // The package name is the file name minus its last three characters;
                            // for example, a 20-character name is looked up by its first 17
                            // characters.
                            boolean is_installed = isPackageInstalled(file.getName().substring(0, file.getName().length() - 3));
                            // Records from packages that are not installed, or from this app
                            // itself, are skipped.
                            if (is_installed && !PushConfig.appContext.getPackageName().equals(file.getName().substring(0, file.getName().length() - 3))) {
                                String str = file.getName().substring(0, file.getName().length() - 3);
                                byte[] buffer = new byte[1024];
                                byte[] content;
                                FileInputStream fs = null;
                                ByteArrayOutputStream ba = null;
                                try {
                                    fs = new FileInputStream(file);
                                    ba = new ByteArrayOutputStream();
                                    // Reads 1024-byte chunks into the buffer stream until read
                                    // returns -1.
                                    do {
                                        int bytesRead = 0;
                                        bytesRead = fs.read(buffer);
                                        if (bytesRead != -1) {
                                            ba.write(buffer, 0, bytesRead);
                                        }
                                        else {
                                            break;
                                        }
                                    } while (true);
                                    content = ba.toByteArray();
                                } catch (Exception ex) {
                                    // A read failure is logged and leaves content null, which is
                                    // then logged again below instead of being decrypted.
                                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(str).append(StringDecoder._se_v1("").intern()).append(ex.toString()).toString());
                                    content = null;
                                } finally {
                                    // These closes are not guarded, so an IOException here reaches
                                    // the outer catch and the whole method returns null, dropping
                                    // entries already collected.
                                    if (fs != null) {
                                        fs.close();
                                    }
                                    if (ba != null) {
                                        ba.close();
                                    }
                                }
                                if (content == null) {
                                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(str).append(StringDecoder._se_v1("").intern()).toString());
                                }
                                else {
                                    String[] splited = new String(DataCipher.decrypt(content, PushConfig.encryptKey)).split(StringDecoder._se_v1("").intern());
                                    // At least three fields are needed because index 2 is read; a
                                    // record split into f0, f1, f2 yields an object holding f2 and
                                    // f1.
                                    if (splited.length > 2) {
                                        try {
                                            // A JSONException from put drops only this record, and
                                            // the scan goes on.
                                            JSONObject entry = new JSONObject();
                                            entry.put(StringDecoder._se_v1("").intern(), splited[2]);
                                            entry.put(StringDecoder._se_v1("").intern(), splited[1]);
                                            result.add(entry);
                                        }catch (Exception jex) {
                                            // Ignore malformed entries
                                        }
                                    }
                                }
                            }
                            else {
                               continue;
                            }

                        }
                        else  {
                           continue;
                        }
                    }                    else {
                       continue;
                 }
            }
        }
        }catch (Throwable ex) {
           return null;
        }
        return result;
    }


    /**
     * Finds the first candidate key whose decryption of the file fully matches a fixed pattern,
     * then returns field 3 of that text. The file path is a fixed prefix, then fileKey, then a
     * fixed suffix.
     */
    public static String readFieldFromFile(String fileKey) {
        String result = null;
        try  {
            byte[] fileBytes = StorageUtil.readFileBytes(new StringBuilder(StringDecoder._se_v1("").intern()).append(fileKey).append(StringDecoder._se_v1("").intern()).toString());
            if (fileBytes == null) {
                return null;
            }
            List candidateKeys = new ArrayList();
            String primaryKey = HashUtil.hash(StringDecoder._se_v1("").intern());
            String emptyKey = HashUtil.hash("");
            // The fallback-derived key is tried first only when encryptKey equals the fixed-string
            // hash or the empty-string hash and a fallback source is set; otherwise the list
            // starts with encryptKey.
            if (primaryKey != null && (primaryKey.equals(PushConfig.encryptKey) || PushConfig.encryptKey.equals(emptyKey)) && !TextUtils.isEmpty(PushConfig.fallbackKeySource)) {
                candidateKeys.add(HashUtil.hash(PushConfig.fallbackKeySource));
            }

            // Order sets priority: the first key that decrypts to a matching string wins, so keys
            // added later are used only when earlier ones fail to match.
            candidateKeys.add(PushConfig.encryptKey);
            candidateKeys.add(emptyKey);


            candidateKeys.add(HashUtil.hash(StringDecoder._se_v1("").intern()));
            candidateKeys.add(primaryKey);

            // The ICCID-derived key is added last and only when an ICCID is available, so devices
            // without one still try the other keys.
            String iccid = DeviceInfo.getIccid();
            if (!TextUtils.isEmpty(iccid)) {
                candidateKeys.add(HashUtil.hash(iccid));
            }

            // Try each candidate key until the decrypted text has the expected format
            String pattern = StringDecoder._se_v1("").intern();
            Iterator iterator = candidateKeys.iterator();
            String[] parts = null;
            String decrypted = null;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                decrypted = new String(DataCipher.decrypt(fileBytes, key));
                // Pattern.matches needs the whole decrypted string to match, not just a part of
                // it. Any exception during an attempt leaves the loop and makes the method return
                // null without trying the remaining keys.
                if (Pattern.matches(pattern, decrypted)) {
                    parts = decrypted.split(StringDecoder._se_v1("").intern());

                    break;

                }
            }
            // A null parts array means no key produced a matching text. Fewer than four fields
            // means index 3 is absent. Both give null.
            if (parts == null || parts.length <= 3) {
                return null;
            }
            else {
                String version= parts[3];
                // A field equal to the fixed placeholder is reported as null, the same as an
                // absent one.
                result = (version == null || version.equals(StringDecoder._se_v1("").intern())) ? null : version;

            }

        }catch(Exception exception) {
            return null;
        }
        return result;
    }

    /**
     * Returns the whole file as bytes: null with a log entry if the path does not exist or reading
     * fails, and a zero-length array for an empty file.
     */
    public static byte[] readFileBytes(String file_path) {
        if (!new File(file_path).exists()) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(file_path).append(StringDecoder._se_v1("").intern()).toString());
            return null;
        }

        byte[] content = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file_path);
            byte[] bytes_buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            while (true) {
                int bytes_read = fis.read(bytes_buffer);
                if (bytes_read == -1) {
                    break;
                }
                baos.write(bytes_buffer, 0, bytes_read);
            }
            content = baos.toByteArray();

        }catch (Exception inner_exception) {
            // Log error, return null
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(inner_exception.toString()).toString());
        }
        finally {
            // IOUtils.close is called on both streams, including when the read failed and when
            // either stream is null.
            IOUtils.close(fis);
            IOUtils.close(baos);
        }
        return content;

    }

    /**
     * Joins the current time, PushConfig.clientId, PushConfig.appId, a fixed field and the message
     * with one separator, in that order.
     */
    private static String buildLogLine(String log_message) {
        String timestamp = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
        String separator = StringDecoder._se_v1("").intern();
        return timestamp + separator +
                PushConfig.clientId + separator +
                PushConfig.appId + separator +
                StringDecoder._se_v1("").intern() +
                separator +
                log_message;
    }

    public static void persistValue(Context context, String value) {
        StorageUtil.writeToFilesDir(context, value);
    }

    /**
     * Does nothing if the context or text is null. An empty text truncates the file, and any other
     * text is appended with a fixed terminator, so each call adds one entry; persisting "12345"
     * appends 12345 and the terminator.
     */
    private static void writeToFilesDir(Context context, String text_to_persist) {
        if (context != null) {
            if (text_to_persist != null) {
                String target_file_path = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
                // Holding fileLock keeps this write from running at the same moment as the read in
                // readHistoryRecords.
                synchronized (StorageUtil.fileLock) {
                    if (text_to_persist.length() == 0) {
                        StorageUtil.writeBytesToFile(text_to_persist.getBytes(), target_file_path, false);
                    } else {
                        StorageUtil.writeBytesToFile((text_to_persist + StringDecoder._se_v1("").intern()).getBytes(), target_file_path, true);
                    }
                }
            }
        }
    }

    /**
     * With append_mode false the file is truncated first; FileOutputStream creates it if it is
     * missing. Failures are swallowed, so callers cannot tell whether the bytes were written.
     */
    public static void writeBytesToFile(byte[] bytes_to_write, String filePath, boolean append_mode) {
        FileOutputStream fos = null;
        try {
            File target_file = new File(filePath);
            fos = new FileOutputStream(target_file, append_mode);
            fos.write(bytes_to_write);

        }catch (Exception e) {
            // Write failures are ignored
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }catch (Exception e2) {

                }
            }
        }
    }

    /**
     * Overwrites PushConfig.sessionFilePath with one encrypted record. The record is a fixed
     * prefix, sessionPrefix and sessionNumber, then appId, clientId and the context info, joined
     * by separator. readStoredLong and readStoredId read this path back by offset and by field
     * index, so the layout built here is what they depend on.
     */
    public static void writeSessionInfo() {
        String separator = StringDecoder._se_v1("").intern();
        FileOutputStream fos = null;

        try {
            File session_file = new File(PushConfig.sessionFilePath);
            // An existing file is reused and a missing one is created. If creation fails, only the
            // path is logged and nothing is written.
            if (session_file.exists() || session_file.createNewFile()) {
                fos = new FileOutputStream(PushConfig.sessionFilePath);
                PushContext.Holder.getInstance();
                String session_data = new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(PushConfig.sessionPrefix)
                        .toString() + PushConfig.sessionNumber + separator +
                        PushConfig.appId + separator +
                        PushConfig.clientId + separator +
                        PushContext.getContextInfo(PushConfig.appContext);
                // Encrypted with PushConfig.encryptKey, the same key readStoredLong and
                // readStoredId use to decrypt.
                byte[] encoded = DataCipher.encrypt(session_data.getBytes(), PushConfig.encryptKey);
                fos.write(encoded);

            }else {
                PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(session_file.toString())
                        .append(StringDecoder._se_v1("").intern())
                        .toString());
            }
        }catch (Exception e) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(e.toString()).toString());

        }finally {
            if (fos != null) {
                try {
                    fos.close();
                }catch (IOException e2) {

                }
            }
        }

    }

    /**
     * Appends the current time in milliseconds unless recording is off or the last accepted call
     * came less than 1000 ms ago. For example, with an accepted call at 5000, a call at 5600 is
     * dropped (600 < 1000) and one at 6000 is accepted.
     */
    public static void throttledRefresh(Context context) {
        if (!SdkConfig.recordEnabled) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        long now = System.currentTimeMillis();
        if (now - PushConfig.lastRefreshTime < 1000L) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        // The time is stored before the write is scheduled, so a write that later fails still
        // starts a new 1000 ms window.
        PushConfig.lastRefreshTime = now;

        // When the task manager is ready, the write runs as a PushTask on the shared scheduler;
        // otherwise a new thread is started for this one write.
        if (PushConfig.taskManagerReady.get()) {
            SchedulerHolder.getInstance().executeTask(new PushTask() {
                @Override
                public final void doTask() {
                    StorageUtil.persistValue(context, String.valueOf(now));
                }
            }, false, true);

        } else {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    StorageUtil.persistValue(context, String.valueOf(now));
                }
            }).start();

        }
    }
    /**
     * getPackageInfo throws for a package name not known to the package manager; any exception
     * here is taken to mean the package is absent.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ignored) {
            return false;
        }
 }

    /**
     * fileKey is passed on as a full path, unlike readFieldFromFile, which wraps it in a prefix
     * and suffix.
     */
    private static String loadField(String fileKey) {
        return StorageUtil.readFieldValue(fileKey);
    }

    /**
     * Reads a files-directory file as terminator-separated millisecond timestamps, the form
     * persistValue appends, and returns one formatted line per entry. It returns null for a
     * missing or empty file. Any failure, including an entry that is not a number, clears the
     * stored data and returns null.
     */
    public static String readHistoryRecords() {
        String historyFilePath = PushConfig.appContext.getFilesDir().getPath()
                + StringDecoder._se_v1("").intern();

        byte[] historyBytes;
        try {

            // Only the read holds fileLock; parsing runs after the lock is released.
            synchronized (StorageUtil.fileLock) {
                historyBytes = StorageUtil.readFileBytes(historyFilePath);
            }

            if (historyBytes == null) {
                return null;

            }

            String historyContent = new String(historyBytes);
            if (TextUtils.isEmpty(historyContent)) {
                return null;

            }

            String trimmedContent = historyContent;
            // Only one character is removed, so this trims the trailing terminator only when it is
            // a single character.
            if (historyContent.endsWith(StringDecoder._se_v1("").intern())) {
                trimmedContent = historyContent.substring(0, historyContent.length() - 1);
            }

            String[] historyEntries = trimmedContent.split(StringDecoder._se_v1("").intern());
            // The age check runs only above 300 entries: with 301 entries and a first entry eight
            // days old, the file is cleared, since 8 days exceeds 604800000 ms (7 × 24 × 3600 ×
            // 1000).
            if (historyEntries.length > 300) {
                // Entries are only ever appended, so entry 0 is the oldest.
                long oldestTimestamp = Long.parseLong(historyEntries[0]);
                if (System.currentTimeMillis() - oldestTimestamp > 604800000L) {  // 7 days in milliseconds
                    StorageUtil.clearStoredData();
                    return null;

                }
            }

            StringBuilder resultBuilder = new StringBuilder();

            // Long.parseLong throws for a blank or non-numeric entry, which sends control to the
            // catch that clears the file. A file holding only a terminator becomes [""] after
            // splitting and ends there.
            for (String historyEntry : historyEntries) {
                Date entryDate = new Date(Long.parseLong(historyEntry));


                String formattedEntryTime = new SimpleDateFormat(
                        StringDecoder._se_v1("").intern(),
                        Locale.getDefault()
                ).format(entryDate);

                String separator = StringDecoder._se_v1("").intern();

                // Each line starts with the time of this read, not of the entry; the entry's own
                // time comes last after the client id, app id and fixed fields.
                String logEntry = new SimpleDateFormat(
                        StringDecoder._se_v1("").intern(),
                        Locale.getDefault()
                ).format(new Date())
                        + separator
                        + PushConfig.clientId
                        + StringDecoder._se_v1("").intern()
                        + PushConfig.appId
                        + StringDecoder._se_v1("").intern()
                        + StringDecoder._se_v1("").intern()
                        + StringDecoder._se_v1("").intern()
                        + formattedEntryTime;

                resultBuilder.append(logEntry);
                resultBuilder.append(StringDecoder._se_v1("").intern());
            }

            // Removes the last character, which drops the separator appended after the final line
            // when that separator is one character.
            if (resultBuilder.length() > 0) {
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);

            }

            return resultBuilder.toString();
        } catch (Throwable error) {
            // Log the error, clear stored data, return null
            PushLog.log(
                    new StringBuilder(StringDecoder._se_v1("").intern())
                            .append(error.toString())
                            .toString()
            );

            StorageUtil.clearStoredData();
            return null;

        }
    }

    /**
     * Writes PushConfig.storedText, encoded in a fixed charset, over PushConfig.storedTextPath.
     * Nothing happens when storedText is null; errors are logged and the file may be left partly
     * written.
     */
    public static void writeStoredText() {
        String charset = StringDecoder._se_v1("").intern();
        if (PushConfig.storedText == null) {
            return;
        }

        PushLog.log(
                new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(PushConfig.storedTextPath)
                        .toString()
        );
        FileOutputStream fileOut = null;
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

        try {
            if (writeLock.tryLock()) {
                File targetFile = new File(PushConfig.storedTextPath);

                // A missing file is created. FileOutputStream without append replaces any earlier
                // content, so only the latest text is kept.
                if (targetFile.exists() || targetFile.createNewFile()) {
                    fileOut = new FileOutputStream(PushConfig.storedTextPath);
                    byte[] encodedData = PushConfig.storedText.getBytes(charset);
                    new String(encodedData, charset);
                    fileOut.write(encodedData);
                } else {
                    PushLog.log(
                            new StringBuilder(StringDecoder._se_v1("").intern())
                                    .append(targetFile.toString())
                                    .append(StringDecoder._se_v1("").intern())
                                    .toString()
                    );
                }
            }

        } catch (Exception error) {
            PushLog.log(
                    new StringBuilder(StringDecoder._se_v1("").intern())
                            .append(error.toString())
                            .toString()
            );
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();

                } catch (IOException ioEx) {
                }
            }

            writeLock.unlock();
        }
    }

    /**
     * Returns the stored text decoded with a fixed charset, or null when the file is missing or
     * reading or decoding fails. The content is also logged.
     */
    public static String readStoredText() {
        String tag = StringDecoder._se_v1("").intern();
        String fileContent = null;
        try {
            PushLog.log(
                    new StringBuilder(tag)
                            .append(PushConfig.storedTextPath)
                            .toString()
            );

            byte[] fileBytes = StorageUtil.readFileBytes(PushConfig.storedTextPath);
            if (fileBytes == null) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return null;
            }
            fileContent = new String(fileBytes, StringDecoder._se_v1("").intern());
            PushLog.log(StringDecoder._se_v1("").intern().concat(fileContent));
        } catch (Exception error) {
            PushLog.log(
                    new StringBuilder(tag)
                            .append(error.toString())
                            .toString()
            );
        }

        return fileContent;
    }

    /**
     * XORs each byte of PushConfig.clientId with the byte at the same index in PushConfig.xorMask,
     * then stores the Base64 form under a fixed key. For example, byte 0x41 with mask 0x0F becomes
     * 0x4E, and XORing with the same mask gives it back. The mask must be at least as long as the
     * id's bytes, or an ArrayIndexOutOfBoundsException escapes, since nothing here catches it.
     */
    public static void storeEncodedInfo() {
        byte[] keyBytes = PushConfig.clientId.getBytes();
        byte[] xorBytes = new byte[keyBytes.length];
        for (int i = 0; i < keyBytes.length; ++i) {
            xorBytes[i] = (byte)(keyBytes[i] ^ PushConfig.xorMask[i]);
        }
        PropertyFileStore.getInstance().putString(
                StringDecoder._se_v1("").intern(),
                Base64.encodeToString(xorBytes, Base64.DEFAULT)
        );
    }

    /**
     * Decrypts the file at fileKey with encryptKey and returns field 1. The result is null for a
     * missing file or the fixed placeholder, and blankText when the record has fewer than three
     * fields.
     */
    private static String readFieldValue(String fileKey) {
        String fieldValue = "";
        try {
            byte[] fileBytes = StorageUtil.readFileBytes(fileKey);
            if (fileBytes == null) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return null;
            }
            String[] logEntries = new String(DataCipher.decrypt(fileBytes, PushConfig.encryptKey)).split(StringDecoder._se_v1("").intern());
            // Three fields are required even though only index 1 is read, so a two-field record
            // gives blankText.
            if (logEntries.length <= 2) {
                fieldValue = StorageUtil.blankText;
            }else {
                String logEntriesValue = logEntries[1];
                fieldValue = (logEntriesValue == null || logEntriesValue.equals(StringDecoder._se_v1("").intern())) ? null : logEntriesValue;

            }

        }catch (Exception exception) {

        }
        // An exception above leaves fieldValue at its last value, which is "" if it failed before
        // any assignment; that value is logged and returned.
        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(fieldValue).toString());
        return fieldValue;
    }

    /**
     * Decrypts the session file and parses the number that starts after a fixed-length prefix and
     * ends at the first separator. The result is 0 when the file is missing or anything fails.
     */
    public static long readStoredLong() {
        String fileKey = PushConfig.sessionFilePath;
        long parsedId = 0L;
        try {
            byte[] fileBytes = StorageUtil.readFileBytes(fileKey);
            if (fileBytes == null) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return 0L;
            }
            String valueString = new String(DataCipher.decrypt(fileBytes, PushConfig.encryptKey));
            // The prefix is skipped as 7 characters when the marker is present and as 20
            // otherwise. A text shorter than that throws, which is caught and gives 0.
            if (valueString.contains(StringDecoder._se_v1("").intern())) {
                valueString = valueString.substring(7);
            } else {
                valueString = valueString.substring(20);
            }
            int separatorIndex = valueString.indexOf(StringDecoder._se_v1("").intern());
            // With no separator, the whole remainder is parsed; for example, "42" after the prefix
            // gives 42.
            parsedId = Long.parseLong(separatorIndex >= 0 ? valueString.substring(0, separatorIndex) : valueString);
            if (parsedId == 0L) {
                parsedId = 0;
            }
        } catch (Exception e) {
            PushLog.log(
                    new StringBuilder(StringDecoder._se_v1("").intern())
                            .append(e.toString())
                            .toString()
            );
        }
        String logMsg = String.valueOf(parsedId);
        PushLog.log(StringDecoder._se_v1("").intern().concat(logMsg));

        return parsedId;
    }

    /**
     * Returns field 2 of the decrypted session file: null when the file is missing, when there are
     * fewer than three fields, when it equals the fixed placeholder, or on any exception. The
     * result is logged either way.
     */
    public static String readStoredId() {
        String fileKey = PushConfig.sessionFilePath;
        String storedValue = null;
        try {
            byte[] fileBytes = StorageUtil.readFileBytes(fileKey);
            if (fileBytes == null) {
                PushLog.log(
                        StringDecoder._se_v1("").intern()
                );
                return null;  // Early return for null byte array
            }
            String valueString = new String(DataCipher.decrypt(fileBytes, PushConfig.encryptKey));
            String[] splitParts = valueString.split(StringDecoder._se_v1("").intern());
            if (splitParts.length <= 2) {
                storedValue = null;
            }
            else {
            storedValue = splitParts[2];

            if (storedValue != null) {
                if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                    storedValue = null;
                }
             }
            }
        } catch (Exception ignore) {
        }

        String logMsg = String.valueOf(storedValue);
        PushLog.log(
                StringDecoder._se_v1("").intern().concat(logMsg)
        );

        return storedValue;
}


}
