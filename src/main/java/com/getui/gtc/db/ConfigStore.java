/*
 * Keeps SDK values in a config table keyed by an integer type, one row per type, and mirrors two
 * of them in fields when the cache loads.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogHelper;

/**
 * Values of the SDK kept by type: 4 the client id, 9 the generated device id.
 */
public class ConfigStore extends AbstractTable {
    /**
     * Set only by initCache from the type 4 row; save does not update it.
     */
    public String cachedClientId;
    public String deviceId;

    public final boolean save(int type, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        contentValues.put("value", value);
        // Written through replace, so a second save for the same type overwrites its row; a result
        // of -1 counts as failure.
        return replace(null, contentValues) != -1;
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS config (type INTEGER PRIMARY KEY, value TEXT)";
    }

    @Override
    public String getTableName() {
        return "config";
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            // Reads every row and ignores unknown types; a failed query or read is logged and
            // leaves the fields as they were, and the cursor is closed in finally either way.
            cursor = query(new String[]{"type", "value"}, null, null);
            while (cursor.moveToNext()) {
                switch (cursor.getInt(0)) {
                    case 4:
                        cachedClientId = cursor.getString(1);
                        break;
                    case 9:
                        deviceId = cursor.getString(1);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogHelper.logWarning(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
