package com.igexin.push.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.net.task.Task;
import com.igexin.push.core.storage2.PushStore;

// A scheduler task that writes to the SDK's database; values is the row it writes, if any.
public abstract class StoreTask extends Task {
    public final SQLiteDatabase db = PushStore.database;
    public final ContentValues values;

    public StoreTask() {
        this(null);
    }

    public StoreTask(ContentValues values) {
        this.values = values;
    }
}
