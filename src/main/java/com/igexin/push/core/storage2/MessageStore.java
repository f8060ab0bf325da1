/*
 * Keeps an in-memory list of push events that mirrors a SQLite table. load fills the list from
 * stored rows. addMessage, deleteMessage and updateRecord change the list at once and queue a
 * matching replace, delete or update as a StoreTask on the shared scheduler. Content goes through
 * ByteCodec.encode when written and ByteCodec.decode when read back. One lazily created instance
 * is shared, and the list is copy-on-write so threads can iterate it while others add or remove.
 */
package com.igexin.push.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.database.StoreTask;
import com.igexin.push.core.action2.PushEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStore implements StoreCallback {
    private static final String EMPTY_TEXT = "";
    /**
     * Limit on the cached list size checked by addMessage; types 2 and 7 are admitted past it
     * because each first evicts an earlier event of its own type.
     */
    private static final int MAX_MESSAGES = 318;
    /**
     * Limit on cached type-3 events; the other per-type limits in addMessage are written inline.
     */
    private static final int MAX_PER_TYPE = 300;
    /**
     * volatile so the unlocked read in getInstance never sees a partly built instance.
     */
    private static volatile MessageStore instance;

    /**
     * Only changes made through this class's methods are also queued for the table.
     */
    public final List<PushEvent> messages;

    private MessageStore() {
        this.messages = new CopyOnWriteArrayList<PushEvent>();
    }

    /** type – type byte to filter */
    private int countByType(byte type) {
        // Linear scan of the whole list, run by addMessage on each add of type 3, 5, 6 or 8.
        int count = 0;
        for (PushEvent evt : messages) {
            if (evt.type == type) count++;
        }
        return count;
    }

    /** event – push event to convert */
    public static ContentValues toContentValues(PushEvent event) {
        // A null event yields null, which deleteMessage passes on when the id is not cached.
        if (event == null) return null;
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder._se_v1("").intern(), event.id);
        // The string becomes bytes in the platform default charset before encoding; load decodes
        // the blob and builds the string the same way, so the two sides must stay paired.
        byte[] payload = com.igexin.common.codec.ByteCodec.encode(event.content.getBytes());
        cv.put(StringDecoder._se_v1("").intern(), payload);
        cv.put(StringDecoder._se_v1("").intern(), event.type);
        cv.put(StringDecoder._se_v1("").intern(), event.timestamp);
        cv.put(StringDecoder._se_v1("").intern(), event.retryCount);
        return cv;
    }

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    /**
     * id – id of the message to update
     * timestamp – new timestamp
     */
    private boolean updateRecord(final long id, long timestamp) {
        // Only cached events can be updated; an id that is only in the table returns false and
        // queues nothing.
        PushEvent evt = findById(id);
        if (evt != null) {
            evt.timestamp = timestamp;
            // Each resend raises the count that load compares with the retry limit, so a message
            // updated often enough is dropped on a later load.
            evt.retryCount++;
            SchedulerHolder.getInstance().executeTask(new StoreTask(
                    toContentValues(evt)) {
                @Override
                public void execute() {
                    db.update(
                            StringDecoder._se_v1("").intern(),
                            values,
                            StringDecoder._se_v1("").intern(),
                            new String[]{String.valueOf(id)});
                }
            }, true, true);
            return true;
        }
        return false;
    }

    /** type – type byte whose first entry should be removed */
    private void removeFirstOfType(byte type) {
        try {
            PushEvent match = null;
            // Takes the earliest-added event of the type in list order; any error is swallowed so
            // a failed eviction never stops the add that follows.
            for (PushEvent evt : messages) {
                if (evt.type == type) {
                    match = evt;
                    break;
                }
            }
            if (match != null) {
                deleteMessage(match.id, true);
            }
        } catch (Throwable ignored) {}
    }

    private List<PushEvent> getMessages() {
        return messages;
    }

    public final PushEvent findById(long id) {
        for (PushEvent m : messages) {
            if (m.id == id) return m;
        }
        return null;
    }

    /**
     * id – id of the message to delete
     */
    public final void deleteMessage(final long id, boolean immediate) {
        PushEvent target = findById(id);
        if (target != null) {
            messages.remove(target);
        }
        // The table delete is queued even when the id is not cached, which load relies on to purge
        // rows it never puts in the list; the task's values are then null. The two scheduler flags
        // always get opposite values of immediate.
        SchedulerHolder.getInstance().executeTask(new StoreTask(
                toContentValues(target)) {
            @Override
            public void execute() {
                db.delete(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        new String[]{String.valueOf(id)});
            }
        }, immediate, !immediate);
    }

    @Override
    public final void load(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // Columns come back in projection order, and the getters below read them by index: 0
            // id, 1 content blob, 2 type, 3 timestamp, 4 retry count.
            cursor = database.query(
                    StringDecoder._se_v1("").intern(),
                    new String[]{
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                    }, null, null, null, null, null);
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long ts = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // 259200000 ms is 72 hours, and a zero timestamp never expires by age.
                    // Example: with maxRetryCount 5, a row with count 4 is dropped even if fresh.
                    if ((ts != 0L && now - ts > 259200000L) ||
                            count >= com.igexin.push.config.ConfigFlags.maxRetryCount - 1) {
                        // The row is not in the list yet, so this only queues a table delete.
                        deleteMessage(id, true);
                    } else {
                        PushEvent evt = new PushEvent(id,
                                new String(com.igexin.common.codec.ByteCodec.decode(cursor.getBlob(1))),
                                type,
                                ts);
                        evt.retryCount = count;
                        messages.add(evt);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Any failure ends loading quietly; events read before it stay in the list.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public final void release() {}

    /**
     * Empty: each change already queues its own database task.
     */
    @Override
    public final void save(SQLiteDatabase database) {}

    /** event – push event to persist and cache */
    public final void addMessage(PushEvent event) {
        byte type;
        // While the list holds fewer than 318 events any type goes on to the per-type checks; once
        // full, only types 2 and 7 get through and everything else is dropped without being
        // stored.
        if (messages.size() < MAX_MESSAGES ||
                ((type = event.type) == 2 || type == 7)) {
            // Reassigned because the short-circuit skips the assignment above whenever the size
            // check alone passes.
            type = event.type;
            switch (type) {
                case 2:
                case 7:
                    // The earliest cached event of the same type is deleted from list and table
                    // before the new one is added.
                    removeFirstOfType(type);
                    break;
                default:
                    // Per-type limits: 5 and 8 at 3 cached events, 6 at 10, 3 at 300; reaching one
                    // returns without storing, and other types have no own limit. Example: a
                    // fourth type-5 event finds count 3, not below 3, and is discarded.
                    if (type == 5) {
                        if (countByType((byte) 5) < 3) break;
                        return;
                    }
                    if (type == 6) {
                        if (countByType((byte) 6) < 10) break;
                        return;
                    }
                    if (type == 8) {
                        if (countByType((byte) 8) < 3) break;
                        return;
                    }
                    if (type == 3) {
                        if (countByType((byte) 3) < MAX_PER_TYPE) break;
                        return;
                    }
                    break;
            }
            // The list changes first; the row write goes through the scheduler.
            messages.add(event);
            SchedulerHolder.getInstance().executeTask(
                    new StoreTask(toContentValues(event)) {
                        @Override
                        public void execute() {
                            db.replace(
                                    StringDecoder._se_v1("").intern(),
                                    null,
                                    values);
                        }
                    }, false, true);
        }
    }

    // Writes a resent message's new send time and count to its row.
    public static class UpdateRecordTask extends StoreTask {
        final MessageStore store;
        final long id;

        public UpdateRecordTask(MessageStore store, ContentValues values, long id) {
            super(values);
            this.store = store;
            this.id = id;
        }

        @Override
        public final void execute() {
            // Writes the values to the row matched by the id bound as the single where argument,
            // the same update updateRecord queues.
            db.update(
                    StringDecoder._se_v1("").intern(),
                    values,
                    StringDecoder._se_v1("").intern(),
                    new String[]{String.valueOf(id)});
        }
    }
}
