/*
 * Buffers event records by type in a map the caller hands over, then writes them to numbered files
 * under the app's external files directory and later reads those files back for upload. flush
 * drains the map through writeMessages, which appends framed records (magic header, 4-byte length,
 * body) under a file lock and hands back whatever did not fit so flush can retry into the next
 * file. processCachedFiles locks each cached file, parses it with loadRecords, uploads the strings
 * and deletes the file. encodePayload and decryptPayload both check the stats config's
 * encryptEnabled flag, so writer and reader must agree on that setting.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.AesCrypto;
import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.IOUtils;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.push.StringUtils;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.task.StatsManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MessageCache implements CacheOperations {
  // header written before every record
  private static final int MAGIC = -573785174;

  public Context context;
  /**
   * Supplied by setPendingMessages and keyed by the record type as a string; add and flush do
   * nothing while it is null.
   */
  private HashMap<String, ArrayList<BaseRecord>> pendingMessages;

  public MessageCache(Context context) {
    this.context = context;
  }

  /**
   * Reverses encodePayload: with encryption on, the data is AES-decrypted with the MD5 of the
   * package name and then Base64-decoded, otherwise it is read as UTF-8; returns null on empty
   * data, a missing key or a crypto failure.
   */
  private String decryptPayload(byte[] data) {
    String payload = null;

    if (data.length <= 0) {
      return payload;
    }

    if (!StatsManager.getInstance(context).getConfig().encryptEnabled) {
      return StringUtils.fromUtf8(data);
    }
    String stringKey = StatsHelper.getPackageName(context);

    if (TextUtils.isEmpty(stringKey)) {
      return payload;
    }

    byte[] keyBytes = StatsHelper.md5(stringKey);

    if (keyBytes == null || keyBytes.length <= 0) {
      return payload;
    }

    try {
      // Decryption comes before Base64 decoding because encodePayload Base64-encodes first and
      // encrypts second.
      payload = StringUtils.fromUtf8(Base64.decode(AesCrypto.decrypt(keyBytes, data), Base64.NO_WRAP));
    } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException |
            NoSuchPaddingException | BadPaddingException |
            IllegalBlockSizeException e) {
      Logger.error(e);
    }
    return payload;
  }

  /**
   * Format: | Header(4B) | Len(4B) | Body(LenB) |
   */
  private List<String> loadRecords(String filePath) {
    //  1. open file
    //  2. read entries
    //  3. close file
    List<String> records = new ArrayList<String>();

    byte[] head = new byte[4];
    byte[] lenBuf = new byte[4];
    byte[] body = null;

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(filePath));

      // Reads one frame per pass; a clean end of file before a header or length ends the loop,
      // while any malformed frame ends it early and keeps the records read so far.
      while (true) {
        int count = fis.read(head);
        if (count != -1) {
          String errMsg = StringDecoder._se_v1("").intern();
          if (4 != count || MAGIC != ByteUtils.toInt(head)) {
            Logger.warn(errMsg);
            break;
          }

          count = fis.read(lenBuf);
          if (count != -1) {
            if (4 != count) {
              errMsg = StringDecoder._se_v1("").intern();
              Logger.warn(errMsg);
              break;
            }

            int length = ByteUtils.toInt(lenBuf);
            // The 1 to 4096 byte range matches the limit writeMessages enforces, so a larger value
            // means the file is corrupt and reading stops.
            if (length <= 0 || length > 4096) {
              errMsg = StringDecoder._se_v1("").intern();
              Logger.warn(errMsg);
              break;
            }

            body = new byte[length];
            count = fis.read(body);
            if (length != count) {
              errMsg = StringDecoder._se_v1("").intern();
              Logger.warn(errMsg);
              break;
            }

            // Records that fail to decrypt or decode are skipped rather than ending the read.
            String record = decryptPayload(body);
            if (!TextUtils.isEmpty(record)) {
              records.add(record);
            }
          } else {
            break;
          }
        } else {
          break;
        }
      }
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      IOUtils.closeQuietly(fis);
    }

    return records;
  }

  // write messages into a file
  private BaseRecord[] writeMessages(BaseRecord[] messages) {
    // Stays null unless the target file runs out of room partway; flush keeps calling with the
    // returned tail until it gets null or an empty array.
    BaseRecord[] remainedMessages = null;

    BaseRecord firstMessage = messages[0];

    File dir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
    // The file name is the first record's type followed by an index, for example type 7 and index
    // 0 give "<dir>/70", so one call writes all records to a file chosen for that type.
    String suffix = String.valueOf(firstMessage.type);

    String filePathBase = null;
    String filePath = null;
    if (dir != null) {
      filePathBase = dir.getAbsolutePath() + File.separator + suffix;
      int index = 0;

      // Tries indices 0 to 99 and takes the first path StatsHelper.hasRoom accepts; if none
      // qualifies, filePath stays null and the method returns null.
      while (index < 100) {
        filePath = filePathBase + index;
        if (StatsHelper.hasRoom(context, filePath)) {
          break;
        }
        filePath = null;
        index++;
      }
    }

    if (TextUtils.isEmpty(filePath)) {
      return remainedMessages;
    } else {
      FileLock lock = null;
      BufferedOutputStream bos = null;
      RandomAccessFile raf = null;

      try {
        File lockFile = new File(filePath + StringDecoder._se_v1("").intern());
        IOUtils.ensureFile(lockFile);
        raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
        // Takes an exclusive lock on a companion file so writing here and reading in
        // processCachedFiles do not overlap on the same record file.
        lock = raf.getChannel().lock();

        File file = new File(filePath);
        // Opens in append mode so earlier records in the file are kept.
        bos = new BufferedOutputStream(new FileOutputStream(file, true));

        int writeCount = 0;
        byte[] payload = null;
        for (BaseRecord message : messages) {
          if (null != message) {
            payload = encodePayload(message.toJsonString());
            // Payloads that are null, empty or over 4096 bytes are logged and dropped but still
            // counted in writeCount.
            if (null == payload || 0 >= payload.length || 4096 < payload.length) {
              String errMessage = StringDecoder._se_v1("").intern();
              Logger.warn(errMessage);
            } else {
              if (!StatsHelper.hasRoom(context, filePath)) {
                // writeCount counts every slot already handled, nulls and dropped ones included;
                // with five records and room running out at the third, writeCount is 2 and indices
                // 2 to 4 are returned.
                int needWriteCount = messages.length - writeCount;
                remainedMessages = new BaseRecord[needWriteCount];
                System.arraycopy(messages, writeCount, remainedMessages, 0, needWriteCount);
                break;
              }

              bos.write(ByteUtils.toBytes(MAGIC));
              bos.write(ByteUtils.toBytes(payload.length));
              bos.write(payload);
              // Flushing after each record keeps every frame whole on disk before the next room
              // check.
              bos.flush();
            }
          }
          writeCount++;
        }
      } catch (Exception e) {
        String errMessage = StringDecoder._se_v1("").intern();
        Logger.error(errMessage, e);
      } finally {
        IOUtils.closeQuietly(bos);

        if (lock != null && lock.isValid()) {
          try {
            lock.release();
          } catch (IOException e) {
            Logger.error(e);
          }
        }
        IOUtils.closeQuietly(raf);
      }
    }

    return remainedMessages;
  }

  /**
   * Returns null for empty input, a missing key or encryption failure, which writeMessages treats
   * as a record to drop.
   */
  private byte[] encodePayload(String payload) {
    if (TextUtils.isEmpty(payload)) {
      return null;
    }

    if (!StatsManager.getInstance(context).getConfig().encryptEnabled) {
      return StringUtils.toUtf8(payload);
    } else {

      String stringKey = StatsHelper.getPackageName(context);
      byte[] originBytes = StringUtils.toUtf8(payload);
      if (TextUtils.isEmpty(stringKey) || originBytes == null || originBytes.length <= 1) {
        return null;
      }

      byte[] keyBytes = StatsHelper.md5(stringKey);
      if (keyBytes == null) {
        return null;
      }

      try {
        if (keyBytes.length <= 1) {
          return null;
        }
        // Base64 text is encrypted, not the raw UTF-8 bytes, so decryptPayload must decode after
        // decrypting.
        return AesCrypto.encrypt(keyBytes, Base64.encode(originBytes, Base64.NO_WRAP));
      } catch (Exception e) {
        Logger.error(e);
        return null;
      }
    }
  }

  @Override
  public final void processCachedFiles() {

    String dir = StringDecoder._se_v1("").intern();
    String diretoryName = StringDecoder._se_v1("").intern();
    // Moves older cache files into the working directory before listing it.
    StatsHelper.moveCacheFiles(context, dir, diretoryName);

    File[] files = StatsHelper.listCacheFiles(context, diretoryName);

    if (files == null || files.length <= 0) {
      return;
    }

    FileLock lock = null;
    RandomAccessFile raf = null;
    File lockFile = null;
    for (File file : files) {
      try {
        if (file == null) {
          continue;
        }

        // Files over 5 MiB (5,242,880 bytes) are not parsed; a single event naming the file and
        // its formatted size is uploaded instead and the file is deleted.
        if (file.length() > 5 * 1024 * 1024L) {

          String message = new StringBuilder(StringDecoder._se_v1("").intern())
                  .append(file.getName())
                  .append(StringDecoder._se_v1("").intern())
                  .append(file.length()).toString();
          Logger.warn(message);
          StatsManager mgr = StatsManager.getInstance(context);
          EventRecord event = mgr.createEvent(new StringBuilder(StringDecoder._se_v1("").intern()).append(
                  file.getName()).append(StringDecoder._se_v1("").intern())
                  .append(Formatter.formatFileSize(context, file.length())).toString());
          List<String> events = new ArrayList<String>();
          events.add(event.toJsonString());
          upload(events);
          file.delete();
          continue;
        }

        String filePath = file.getAbsolutePath();

        lockFile = new File(filePath + StringDecoder._se_v1("").intern());
        IOUtils.ensureFile(lockFile);
        raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
        // Holds the same companion-file lock writeMessages uses, so a file is not read while
        // records are being appended to it.
        lock = raf.getChannel().lock();

        List<String> messages = loadRecords(filePath);
        upload(messages);
        // The file is deleted once upload returns, and the companion lock file is removed in the
        // finally block.
        file.delete();
      } catch (Exception e) {
        Logger.error(e);
      } finally {
        if (lock != null && lock.isValid()) {
          try {
            lock.release();
          } catch (IOException e) {
            Logger.error(e);
          }
        }
        IOUtils.closeQuietly(raf);
        if (lockFile != null) {
          lockFile.delete();
        }
      }
    }
  }

  @Override
  public final void add(BaseRecord message) {
    // Only EventRecord instances are buffered; other records are ignored.
    if (!(message instanceof EventRecord)) {
      return;
    }
    if (pendingMessages == null) {
      return;
    }
    EventRecord event = (EventRecord) message;
    String key = String.valueOf(event.type);
    ArrayList<BaseRecord> values = pendingMessages.get(key);
    if (values == null) {
      values = new ArrayList<>();
    }

    values.add(event);
    // Putting the list back covers the case where a new list was created for a type not seen
    // before.
    pendingMessages.put(key, values);
  }

  @Override
  public final void setPendingMessages(HashMap<String, ArrayList<BaseRecord>> cache) {
    pendingMessages = cache;
  }

  /**
   * Hands the JSON strings to StatsHelper with this cache's context.
   */
  public void upload(List<String> json) {
    StatsHelper.upload(context, json);
  }


  @Override
  public final void flush() {
    if (pendingMessages == null) {
      return;
    }
    if (pendingMessages.size() > 0) {
      for (String key : pendingMessages.keySet()) {
        ArrayList<BaseRecord> values = pendingMessages.get(key);
        if (values != null && values.size() > 0) {
          int count = values.size();
          BaseRecord[] messages = new BaseRecord[count];
          values.toArray(messages);
          // Keeps writing the leftover tail into new files until writeMessages returns null or an
          // array that is empty or starts with null.
          if (count != 0 && messages[0] != null) {
            do {
              messages = writeMessages(messages);
            } while (messages != null && messages.length > 0 && messages[0] != null);
          } else {
            String errMsg = StringDecoder._se_v1("").intern();
            Logger.error(errMsg);
          }
        }
      }
    }
    // The map is cleared whether or not every record was written, so a later flush does not write
    // the same records again.
    pendingMessages.clear();
  }

}
