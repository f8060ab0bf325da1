package com.igexin.push.core.storage2;

import android.database.sqlite.SQLiteDatabase;

// A part of the SDK kept in its database: read when the database opens, written back whole, released at the end.
public interface StoreCallback {

    void load(SQLiteDatabase database);

    void save(SQLiteDatabase database);

    void release();
}
