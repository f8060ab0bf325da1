/*
 * Keeps a timestamp, a sequence and a state for each integer type in a database table, and mirrors
 * them in three in-memory sparse arrays keyed by type. initCache fills the arrays from one query
 * over the table. The save methods write a row with replace and touch the arrays only when that
 * call does not return -1. The getters read only the arrays, so rows already in the table are
 * visible only after initCache has loaded them.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogHelper;

public class IdTimestampTable extends AbstractTable {
    /**
     * 时间戳缓存
     */
    private SparseArray<Long> timestamps = new SparseArray<>();
    /**
     * sequence缓存
     */
    private SparseArray<Long> sequences = new SparseArray<>();

    /**
     * 状态缓存
     */
    private SparseIntArray states = new SparseIntArray();

    /**
     * Returns 0 when no timestamp is cached for the type, for example before initCache has run or
     * after a save whose replace returned -1.
     */
    public final long getTimestamp(int type) {
        Long timestamp = timestamps.get(type);
        return timestamp == null ? 0 : timestamp;
    }

    /**
     * The timestamp is stored as its decimal string, which is the form initCache reads back with
     * Long.parseLong; the cache changes only when replace does not return -1.
     */
    public final void saveTimestamp(int type, long timestamp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), type);
        contentValues.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));
        if (replace(null, contentValues) != -1) {
            timestamps.put(type, timestamp);
        }
    }

    /**
     * Writes type, timestamp and state in one row; on success the timestamp argument goes into the
     * sequence cache and the state goes into the state cache.
     */
    public final void saveWithState(int type, long timestamp, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), type);
        contentValues.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));
        contentValues.put(StringDecoder._se_v1("").intern(), state);
        if (replace(null, contentValues) != -1) {
            sequences.put(type, timestamp);
            states.put(type, state);
        }
    }

    public final long getSequence(int type) {
        Long sequence = sequences.get(type);
        return sequence == null ? 0 : sequence;
    }

    /**
     * SparseIntArray.get yields 0 for a type with no cached state.
     */
    public final int getState(int type) {
        return states.get(type);
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        String includeState = StringDecoder._se_v1("").intern();
        String includeSequence = StringDecoder._se_v1("").intern();
        String includeTimestamp = StringDecoder._se_v1("").intern();
        String includeType = StringDecoder._se_v1("").intern();

        try {
            cursor = query(new String[]{includeType, includeTimestamp, includeSequence, includeState}, null, null);
            if (null == cursor) {
                return;
            }
            // Each long column is parsed in its own try, so a null or non-numeric timestamp skips
            // only that value while the sequence and state of the same row are still cached.
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex(includeType));
                try {
                    long timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(includeTimestamp)));
                    timestamps.put(type, timestamp);
                } catch (Exception ignore) {
                }
                try {
                    long sequence = Long.parseLong(cursor.getString(cursor.getColumnIndex(includeSequence)));
                    sequences.put(type, sequence);
                } catch (Exception ignore) {
                }
                int state = cursor.getInt(cursor.getColumnIndex(includeState));
                states.put(type, state);
            }
        } catch (Exception e) {
            LogHelper.logWarning(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
