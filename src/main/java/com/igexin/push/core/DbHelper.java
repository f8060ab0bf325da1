/*
 * Opens the SDK's SQLite file at schema version 1 and runs query, update and delete on it with
 * equality conditions built by where. Callers pass column names and a values array of the same
 * length and order. onCreate and onUpgrade create or change no tables.
 */
package com.igexin.push.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The SDK's database: query, update and delete by column names and their values (ANDed).
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "pushsdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * For example, {"id", "type"} gives "id = ? AND type = ?", and values bind to the placeholders
     * in order. A null or empty array gives a null clause, which Android treats as matching every
     * row.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns[i]).append(" = ?");
        }
        return sb.toString();
    }

    public final Cursor query(String table, String[] columns, String[] values, String orderBy) {
        // Passing null as the column list returns all columns of the matching rows.
        return getReadableDatabase().query(table, null, where(columns), values, null, null, orderBy);
    }

    public final int update(String table, ContentValues cv, String[] columns, String[] values) {
        return getWritableDatabase().update(table, cv, where(columns), values);
    }

    public final int delete(String table, String[] columns, String[] values) {
        return getWritableDatabase().delete(table, where(columns), values);
    }
}
