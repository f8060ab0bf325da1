/*
 * Counts the rows of one table through the shared PushCore database helper. Returns 0 when the
 * query gives no cursor or throws.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushCore;

public final class PushRecordCounter {
    private static final String EMPTY_KEY = "";

    public static int countRows() {
        Cursor cursor = null;
        try {
            try {
                cursor = PushCore.Holder.getInstance().dbHelper.query(StringDecoder._se_v1("").intern(), null, null, null);
                if (cursor != null) {
                    // The finally block still closes the cursor after getCount on this return
                    // path.
                    return cursor.getCount();
                }
            } catch (Throwable e) {
                PushLog.log(StringDecoder._se_v1("").intern());
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
