package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

// Event cache: queues records, writes them to files and uploads the files.
public interface CacheOperations {
  void processCachedFiles();

  void add(BaseRecord record);

  void setPendingMessages(HashMap<String, ArrayList<BaseRecord>> cache);

  void flush();

  // Callers hand the shared queue in under this name.
  default void load(HashMap<String, ArrayList<BaseRecord>> cache) {
    setPendingMessages(cache);
  }
}
