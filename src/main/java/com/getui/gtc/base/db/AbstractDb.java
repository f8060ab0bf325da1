package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A database made of tables: each table gives its create SQL and fills its cache when the
 * database opens.
 */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final AbstractDb addTable(AbstractTable table) {
        table.db = this;
        tables.add(table);
        return this;
    }

    /**
     * Opens the database, creating the tables the first time, then loads each table's cache.
     */
    public final void init(Context context) {
        helper = new SQLiteOpenHelper(context, getDbName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (AbstractTable table : tables) {
                    try {
                        db.execSQL(table.createSql());
                    } catch (Throwable t) {
                        Log.w(getClass().getSimpleName(), t);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
        for (AbstractTable table : tables) {
            table.initCache();
        }
    }

    public final SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public final SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
