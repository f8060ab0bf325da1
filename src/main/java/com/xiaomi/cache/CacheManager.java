/*
 * Buffers performance records in memory, grouped by type and app version, and moves them to and
 * from cache files on disk. addRecord merges records with the same key into the map that setCache
 * supplies; persistCache writes each group to a numbered file through CacheFile.appendRecords and
 * then empties the map. uploadPendingFiles moves cache files with StatsHelper, reads each one with
 * CacheFile.readRecords, deletes it and hands its JSON lines to submitRecords for upload. Until
 * setCache is called, adding and persisting do nothing.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CacheManager implements RecordStore {

  /**
   * The outer key is type, a separator and appVersion; the inner key is CacheFile.buildKey of the
   * record.
   */
  private HashMap<String, HashMap<String, BaseRecord>> cacheMap;

  public Context context;

  public CacheManager(Context context) {
    this.context = context;
  }

  @Override
  public final void uploadPendingFiles() {
    String sourceName = StringDecoder._se_v1("").intern();
    String cacheName = StringDecoder._se_v1("").intern();
    StatsHelper.moveCacheFiles(this.context, sourceName, cacheName);
    File[] caches = StatsHelper.listCacheFiles(this.context, cacheName);
    if (caches != null && caches.length > 0) {
      for (File cache : caches) {
        if (cache != null) {
          List<String> cacheRecords = CacheFile.readRecords(cache.getAbsolutePath());
          // Each file is deleted after it is read and before its records are submitted, so a later
          // call does not read it again.
          cache.delete();
          submitRecords(cacheRecords);
        }
      }
    }
  }

  @Override
  public final void addRecord(BaseRecord record) {
    if (!(record instanceof PerfRecord)) {
      return;
    }
    if (this.cacheMap == null) {
      return;
    }

    PerfRecord perfRecord = (PerfRecord) record;
    String itemsKey = String.valueOf(perfRecord.type) + StringDecoder._se_v1("").intern() + perfRecord.appVersion;
    String itemKey = CacheFile.buildKey(perfRecord);

    HashMap<String, BaseRecord> items = cacheMap.get(itemsKey);
    if (items == null) {
      items = new HashMap<String, BaseRecord>();
    }

    PerfRecord existRecord = (PerfRecord) items.get(itemKey);

    // The incoming record absorbs the stored totals and then replaces the stored record: stored
    // count 3 plus incoming 2 leaves 5 on the incoming object, which is mutated.
    if (existRecord != null) {
      perfRecord.count += existRecord.count;
      perfRecord.duration += existRecord.duration;
    }

    items.put(itemKey, perfRecord);
    // Putting the inner map back is needed when it was newly created above.
    cacheMap.put(itemsKey, items);
  }

  @Override
  public final void setCache(HashMap<String, HashMap<String, BaseRecord>> cache) {
    cacheMap = cache;
  }

  public void submitRecords(List<String> sList) {
    StatsHelper.upload(context, sList);
  }

  @Override
  public final void persistCache() {
    if (this.cacheMap == null) {
      return;
    }
    if (this.cacheMap.size() > 0) {
      for (String itemsKey : this.cacheMap.keySet()) {
        HashMap<String, BaseRecord> items = this.cacheMap.get(itemsKey);
        if (items != null && items.size() > 0) {
          BaseRecord[] records = new BaseRecord[items.size()];
          items.values().toArray(records);
          // The first record names the file; when the map was filled by addRecord, every record in
          // a group shares its type and appVersion.
          BaseRecord first = records[0];

          int type = first.type;
          String appVersion = first.appVersion;
          String suffix = "";
          // With a non-positive type or empty version the suffix stays empty, so candidate files
          // are named after the directory path itself plus an index.
          if (type > 0 && !TextUtils.isEmpty(appVersion)) {
            suffix = String.valueOf(type) + StringDecoder._se_v1("").intern() + appVersion;
          }

          File dir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
          String cachePath = null;
          String basePath;

          if (dir == null) {
            // Without an external files directory, this group is not written, yet the map is still
            // cleared below.
            Logger.warn(StringDecoder._se_v1("").intern());
            basePath = null;
          } else {
            if (!dir.exists()) {
              dir.mkdirs();
            }
            basePath = new File(dir, suffix).getAbsolutePath();
          }
          if (!TextUtils.isEmpty(basePath)) {
            // 依次尝试编号文件，取第一个可用的
            for (int i = 0; i < 20; i++) {
              // Candidates run from basePath0 to basePath19, and the first one StatsHelper.hasRoom
              // accepts is used; if none is accepted, the group is not persisted.
              String pathName = basePath + i;
              if (StatsHelper.hasRoom(this.context, pathName)) {
                cachePath = pathName;
                break;
              }
            }
          }
          if (!TextUtils.isEmpty(cachePath)) {
            CacheFile.appendRecords(cachePath, records);
          }
        }
      }
    }
    // The map is cleared whether or not each group was written, and it is the same map object that
    // was passed to setCache.
    this.cacheMap.clear();
  }
}
