/*
 * Keeps arbitrary serializable objects in a table keyed by string, each row holding the key, a
 * save time in milliseconds and the payload. save serializes the value, encrypts it and
 * Base64-encodes it. Payloads above a size threshold go to a file in the app cache directory, and
 * the row stores a marker instead. load reads the row, follows the marker to the file when
 * present, then reverses the encoding and returns the object with its save time. Both methods
 * catch every Throwable and log it, so callers see only null or false on failure.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.CacheEntry;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLog;

import java.io.File;

public class CacheTable extends AbstractTable {
    @Override
    public String getTableName() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return H9f1e9d89._se_v1("").intern();
    }

    /**
     * 根据key加载缓存对象
     */
    public final CacheEntry load(String key) {
        final String colVal = H9f1e9d89._se_v1("").intern();
        final String colTime = H9f1e9d89._se_v1("").intern();
        Cursor cursor = null;
        try {
            // The key is bound as a selection argument; String.valueOf turns a null key into the
            // text "null". Only the first matching row is read.
            cursor = getReadableDatabase().query(H9f1e9d89._se_v1("").intern(), new String[]{
                    colTime, colVal}, H9f1e9d89._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            if (cursor == null || !cursor.moveToNext())
                return null;

            String data = cursor.getString(cursor.getColumnIndex(colVal));
            long cacheTime = cursor.getLong(cursor.getColumnIndex(colTime));
            // Closed early once the values are read; the finally block covers paths that exit
            // before this line.
            cursor.close();

            // 大于2m缓存为文件
            if (!TextUtils.isEmpty(data) && data.equals(H9f1e9d89._se_v1("").intern())) {
                File f = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H9f1e9d89._se_v1("").intern(),
                        (key + H9f1e9d89._se_v1("").intern()).getBytes()));
                if (f.exists()) {
                    data = new String(DeviceUtils.readFileBytes(f));
                }
            }

            // 解密数据
            byte[] plain = SecureCryptTools.getInstance().decrypt(Base64.decode(data, Base64.DEFAULT));

            // 生成缓存对象
            return new CacheEntry(DeviceUtils.deserialize(plain), cacheTime);
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 保存缓存对象到数据库
     */
    public final boolean save(String key, Object value) {
        try {
            // 序列化
            byte[] data = DeviceUtils.serialize(value);

            // 加密
            String cache = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(data), Base64.DEFAULT);

            // 大于2m保存为文件，数据库中记录文件标记
            if (cache.length() > 2087152L) {
                DeviceUtils.writeBytesToFile(cache.getBytes(), new File(GtcProvider.context().getCacheDir(),
                        CryptTools.digestToHexString(H9f1e9d89._se_v1("").intern(), (key + H9f1e9d89._se_v1("").intern()).getBytes())));
                cache = H9f1e9d89._se_v1("").intern();
            }

            ContentValues cv = new ContentValues();
            cv.put(H9f1e9d89._se_v1("").intern(), key);
            // Save time in epoch milliseconds, returned by load as the entry's cache time.
            cv.put(H9f1e9d89._se_v1("").intern(), System.currentTimeMillis());
            cv.put(H9f1e9d89._se_v1("").intern(), cache);
            // replace returns -1 on a database error, which maps to false.
            long id = replace(null, cv);
            return id != -1;
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }

        return false;
    }
}
