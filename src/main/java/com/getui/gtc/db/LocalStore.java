package com.getui.gtc.db;

import com.getui.gtc.base.GtcProvider;

/**
 * The SDK database and its tables.
 */
public final class LocalStore {
    public final SdkDatabase database = new SdkDatabase();
    public final ConfigStore configStore = new ConfigStore();
    // download attempts by config index: time as the sequence, count as the state
    public final IdTimestampTable downloadRecords = new IdTimestampTable();
    public final StatTable statTable = new StatTable();

    private LocalStore() {
        database.addTable(configStore).addTable(downloadRecords).addTable(statTable);
        database.init(GtcProvider.context());
    }

    private static final class InstanceHolder {
        private static final LocalStore instance = new LocalStore();
    }

    public static LocalStore getInstance() {
        return InstanceHolder.instance;
    }
}
