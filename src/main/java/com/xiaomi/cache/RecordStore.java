package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseRecord;

import java.util.HashMap;

// Perf cache: merges records, persists them to files and uploads the files.
public interface RecordStore {
  void uploadPendingFiles();

  void addRecord(BaseRecord record);

  void setCache(HashMap<String, HashMap<String, BaseRecord>> cache);

  void persistCache();

  // Callers use these names.
  default void load(HashMap<String, HashMap<String, BaseRecord>> cache) {
    setCache(cache);
  }

  default void add(BaseRecord record) {
    addRecord(record);
  }

  default void flush() {
    persistCache();
  }
}
