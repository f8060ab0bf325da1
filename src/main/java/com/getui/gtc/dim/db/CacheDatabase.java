/*
 * Names the database that holds the cache table and fixes its schema version at 1.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
