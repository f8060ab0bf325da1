/*
 * Exercises three storage pieces under Robolectric: PushStore and MessageStore against one
 * database from DbHelper, PrefsCache's filtering of entries by age when a fresh cache reloads
 * them, and what PushStore.loadCipherKey leaves in the debug log. Each test sets
 * PushContext.appContext itself before building any store. The tests change static PushConfig
 * fields directly. Only the log test puts its fields back, in a finally block.
 */
package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.action2.PushEvent;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.core.storage2.PrefsCache;
import com.igexin.push.core.storage2.PushStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageJobTest {

    @Test
    public void pushStoreKeepsStateInMemoryButTheHiddenTableNamesLoseItOnReload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushContext.appContext = app;
        // The same handle is set as PushStore.database and passed to each load below.
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        PushStore.database = db;
        // as the core's start does: the record first, which sets the cipher key the message store writes with
        PushStore.getInstance().load(db);
        // Zeroing the timestamp first makes the later check of 77 show that setServerTime itself
        // stored the value.
        PushConfig.lastTimestamp = 0L;
        assertTrue(PushStore.getInstance().setServerTime(77L));
        MessageStore messages = MessageStore.getInstance();
        // The message store is a singleton that may already hold messages from other tests, so the
        // checks compare against kept + 2 rather than 2.
        int kept = messages.messages.size();
        messages.addMessage(new PushEvent(1001L, "{}", (byte) 3, System.currentTimeMillis()));
        messages.addMessage(new PushEvent(1002L, "{}", (byte) 3, System.currentTimeMillis()));
        assertEquals(77L, PushConfig.lastTimestamp);
        assertEquals(kept + 2, messages.messages.size());
        // The 300 ms pause comes before the reloads, so they run after the writes above.
        Thread.sleep(300);

        // the writes and the reads name the table "" at run time: nothing comes back
        PushConfig.lastTimestamp = 0L;
        PushStore.getInstance().load(db);
        messages.load(db);
        assertEquals(0L, PushConfig.lastTimestamp);
        // Reloading leaves the in-memory list as it was: kept + 2 messages remain, while
        // lastTimestamp stayed 0.
        assertEquals(kept + 2, messages.messages.size());
        // With true, the delete also removes 1001 from memory, so findById gives null.
        messages.deleteMessage(1001L, true);
        assertEquals(null, messages.findById(1001L));
    }

    @Test
    public void prefsCacheKeepsEntriesAndReloadsTheUnexpiredOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushContext.appContext = app;
        long now = System.currentTimeMillis();
        PrefsCache cache = new PrefsCache(app);
        // the timestamp key is hidden too: entries carry their time under ""
        cache.putEntry("a", new JSONObject().put("", String.valueOf(now)));
        cache.putEntry("b", new JSONObject().put("", String.valueOf(now)));
        // 6 × 24 × 3600 × 1000 = 518,400,000 ms, six days back: too old, and the reload leaves it
        // out.
        cache.putEntry("old", new JSONObject().put("", String.valueOf(now - 6L * 24 * 3600 * 1000)));
        // This entry is also current, yet the reload counts only two entries, a and b.
        cache.putEntry("", new JSONObject().put("", String.valueOf(now)));

        // A second PrefsCache on the same context reads back what the first stored, so the check
        // covers persistence as well as memory.
        JSONObject reloaded = new PrefsCache(app).getValidEntries();
        assertEquals(2, reloaded.length());
        assertTrue(reloaded.has("a") && reloaded.has("b"));
        assertFalse(reloaded.has("old"));
    }

    @Test
    public void loadingTheCipherKeyDoesNotWriteItToTheLog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushContext.appContext = app;
        // the hidden file suffix is "": the log is named after the package, beside the external files dir
        File log = new File(app.getExternalFilesDir("") + app.getPackageName());
        log.delete();
        // the log picks its file once: let it pick this test's, and after it the next test's
        Field initialized = PushLog.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // The expiry is set 60 s ahead, so debug logging stays on while the key loads.
        PushConfig.debugEnabled = true;
        PushConfig.debugExpireTime = System.currentTimeMillis() + 60_000L;
        try {
            PushStore.loadCipherKey(new DbHelper(app).getWritableDatabase());
        } finally {
            PushConfig.debugEnabled = false;
            initialized.set(null, false);
        }
        assertTrue(log.exists());
        // The log must exist, so something was written, yet must not hold the key that loading put
        // into PushConfig.cipherKey.
        assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(PushConfig.cipherKey));
    }
}
