/*
 * Keeps performance counters in a line-based text file, one line per record key holding a count
 * and a duration. appendRecords takes an exclusive lock on a companion lock file, loads the
 * existing lines with readMap, adds each incoming record's count and duration to the stored totals
 * and rewrites the whole file with writeMap. readRecords takes the same lock, parses every line
 * back into a PerfRecord through parseRecord and parseCounters, and returns the records as JSON
 * strings. The key format from buildKey is what parseRecord splits back apart.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IOUtils;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CacheFile {

  /**
   * @param record 性能数据。
   * @return 性能数据生成字符串格式的key，用于区分不同类型性能数据。
   */
  public static String buildKey(PerfRecord record) {
    // The four fields are joined in the order type, appVersion, appVersionCode, code; parseRecord
    // expects exactly this order when it splits a stored key.
    String separator = StringDecoder._se_v1("").intern();
    return record.type + separator + record.appVersion +
            separator + record.appVersionCode + separator +
            record.code;
  }

  public static List<String> readRecords(String cachePath) {
    if (!TextUtils.isEmpty(cachePath)) {
      List<String> result = new ArrayList<String>();
      if (!new File(cachePath).exists()) {
        return result;
      }
      BufferedReader br = null;
      RandomAccessFile raf = null;
      FileLock lk = null;
      File lockFile = null;
      try {
        // Locking the companion file's channel serializes this read with appendRecords, which
        // locks the same file before rewriting; the lock file is deleted in the finally block.
        lockFile = new File(cachePath + StringDecoder._se_v1("").intern());
        IOUtils.ensureFile(lockFile);
        raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
        lk = raf.getChannel().lock();
        br = new BufferedReader(new FileReader(cachePath));
        String aLine;
        while ((aLine = br.readLine()) != null) {
          PerfRecord record;
          // A line is a record key and its counters; lines where either part is missing or empty
          // are skipped.
          String[] tempArray = aLine.split(StringDecoder._se_v1("").intern());
          if (tempArray.length < 2 || TextUtils.isEmpty(tempArray[0]) || TextUtils.isEmpty(tempArray[1])) {
            continue;
          }
          record = parseRecord(tempArray[0]);
          String countStr = tempArray[1];
          long[] res;
          // Lines whose key or counters fail to parse are dropped; otherwise the stored totals
          // replace the record's count and duration before it is turned into JSON.
          if (record != null && (res = parseCounters(countStr)) != null) {
            record.count = res[0];
            record.duration = res[1];
          } else {
            continue;
          }
          if (record != null) {
            result.add(record.toJsonString());
          }
        }
      } catch (Exception e) {
        // An exception ends the read, but the records already parsed are still returned.
        Logger.error(e);
      } finally {
        if (lk != null && lk.isValid()) {
          try {
            lk.release();
          } catch (IOException e) {
            Logger.error(e);
          }
        }
        IOUtils.closeQuietly(raf);
        IOUtils.closeQuietly(br);
        if (lockFile != null) {
          lockFile.delete();
        }
      }
      return result;
    } else {
      return new ArrayList<String>();
    }
  }

  /**
   * Deletes the file and writes it again with one key, separator and value line per entry, in the
   * map's iteration order; an empty map leaves the file untouched. Callers are expected to hold
   * the lock.
   */
  private static void writeMap(String cachePath, HashMap<String, String> map) {
    if (TextUtils.isEmpty(cachePath) || map == null || map.size() == 0) {
      return;
    }
    File f = new File(cachePath);
    if (f.exists()) {
      f.delete();
    }
    BufferedWriter bw = null;
    try {
      bw = new BufferedWriter(new FileWriter(f));
      String key;
      String value;
      for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
        key = it.next();
        value = map.get(key);
        bw.write(key + StringDecoder._se_v1("").intern() + value);
        bw.newLine();
      }
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      IOUtils.closeQuietly(bw);
    }
  }

  /**
   * Every non-null record is cast to PerfRecord; any exception, including a failed cast, is caught
   * before writeMap runs, so the file is left as it was.
   */
  public static void appendRecords(String cachePath, BaseRecord[] records) {
    if (records.length > 0 && !TextUtils.isEmpty(cachePath)) {
      FileLock lock = null;
      RandomAccessFile raf = null;
      try {
        File lockFile = new File(cachePath + StringDecoder._se_v1("").intern());
        IOUtils.ensureFile(lockFile);
        raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
        lock = raf.getChannel().lock();
        HashMap<String, String> map = readMap(cachePath);
        for (BaseRecord record : records) {
          if (record == null) {
            continue;
          }
          String itemKey = buildKey((PerfRecord) record);
          long currentCount = ((PerfRecord) record).count;
          long currentDuration = ((PerfRecord) record).duration;
          // Records with an empty key, a count of zero or less, or a negative duration are not
          // stored.
          if (TextUtils.isEmpty(itemKey) || currentCount <= 0 || currentDuration < 0) {
            continue;
          }
          String existItemValue = map.get(itemKey);
          // The flag is true when no value is stored for the key, and then the current count and
          // duration are written alone.
          boolean isExist = TextUtils.isEmpty(existItemValue);
          String wholeValue = StringDecoder._se_v1("").intern();
          if (isExist) {
            wholeValue = currentCount + wholeValue + currentDuration;
          } else {
            long[] res = parseCounters(existItemValue);
            // A stored value that cannot be parsed, or has a non-positive count or negative
            // duration, is replaced by the current values.
            if (res == null || res[0] <= 0 || res[1] < 0) {
              wholeValue = currentCount + wholeValue;
              wholeValue += currentDuration;
            } else {
              long existCount = res[0];
              long existDuration = res[1];
              // The longs are added before the string is concatenated: stored 3 and 40 with
              // current count 2 and duration 10 give 5, the separator, then 50.
              wholeValue = currentCount + existCount + wholeValue;
              wholeValue += currentDuration + existDuration;
            }
          }
          map.put(itemKey, wholeValue);
        }
        writeMap(cachePath, map);
      } catch (Throwable e) {
        Logger.info(StringDecoder._se_v1("").intern());
      } finally {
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
  }

  /**
   * Returns count and duration; with fewer than two parts it returns zeros, which appendRecords
   * treats as invalid, and a non-numeric part or null input returns null.
   */
  private static long[] parseCounters(String wholeCounterValue) {
    long[] res = new long[2];
    try {
      String[] splits = wholeCounterValue.split(StringDecoder._se_v1("").intern());
      if (splits.length >= 2) {
        res[0] = Long.parseLong(splits[0].trim());
        res[1] = Long.parseLong(splits[1].trim());
      }
    } catch (Exception e) {
      res = null;
      Logger.error(e);
    }
    return res;
  }

  /**
   * Takes no lock itself; if the same key appears on two lines, the later line wins.
   */
  private static HashMap<String, String> readMap(String cachePath) {
    HashMap<String, String> map = new HashMap<String, String>();
    if (TextUtils.isEmpty(cachePath) || !new File(cachePath).exists()) {
      return map;
    }
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(cachePath));
      String aLine;
      while ((aLine = br.readLine()) != null) {
        String[] kv = aLine.split(StringDecoder._se_v1("").intern());
        if (kv.length >= 2 && !TextUtils.isEmpty(kv[0])
                && !TextUtils.isEmpty(kv[1])) {
          String key = kv[0];
          String value = kv[1];
          map.put(key, value);
        }
      }
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      IOUtils.closeQuietly(br);
    }
    return map;
  }

  /**
   * Needs four non-empty parts. If a numeric part fails to parse, the exception is logged and the
   * partly filled record created before parsing is returned.
   */
  private static PerfRecord parseRecord(String key) {
    PerfRecord record = null;
    try {
      String[] splits = TextUtils.isEmpty(key) ? null : key
              .split(StringDecoder._se_v1("").intern());
      if (splits == null || splits.length < 4 || TextUtils.isEmpty(splits[0])
              || TextUtils.isEmpty(splits[1])
              || TextUtils.isEmpty(splits[2])
              || TextUtils.isEmpty(splits[3])) {
        return null;
      }
      record = new PerfRecord();
      record.type = Integer.parseInt(splits[0]);
      record.appVersion = splits[1];
      record.appVersionCode = Integer.parseInt(splits[2]);
      record.code = Integer.parseInt(splits[3]);
    } catch (Exception e) {
      Logger.info(StringDecoder._se_v1("").intern());
    }
    return record;
  }
}
