package com.igexin.push.core.storage2;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.database.StoreTask;

// Writes a resent message's new send time and count to its row.
public class MessageStore$3 extends StoreTask {
    final MessageStore store;
    final long id;

    public MessageStore$3(MessageStore store, ContentValues values, long id) {
        super(values);
        this.store = store;
        this.id = id;
    }

    @Override
    public final void execute() {
        db.update(
                StringDecoder._se_v1("").intern(),
                values,
                StringDecoder._se_v1("").intern(),
                new String[]{String.valueOf(id)});
    }
}
