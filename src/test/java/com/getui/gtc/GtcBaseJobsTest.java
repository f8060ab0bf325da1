/*
 * Robolectric tests that drive the SDK's logging, ciphers, local database, device cache and config
 * APIs against an application context, and assert on the outcomes they observe. Many of those
 * outcomes are null, false or an exception. Before each test, setUp registers GtcProvider as a
 * content provider and stores the application, which is then passed to the SDK calls.
 */
package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.crypt.CipherHelper;
import com.getui.gtc.crypt.DataCipher;
import com.getui.gtc.db.LocalStore;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.storage.DbStorage;
import com.getui.gtc.storage.FileStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GtcBaseJobsTest {
    private Application app;

    @Before
    public void setUp() {
        // Creates and attaches a GtcProvider instance for this test's application before any SDK
        // call runs.
        Robolectric.setupContentProvider(GtcProvider.class);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logRecordReachesTheEncryptedFileOnlyWhenThePropertyAllowsIt() throws Exception {
        // the property file (hidden key "" = true) sits where the controller looks on the sdcard
        File property = new File(GtcProvider.getSdcardPath(), app.getPackageName());
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.out is swapped for a capturing stream with autoflush, so whatever the loggers
        // print can be read afterwards; the finally block restores the real stream even if a call
        // throws.
        System.setOut(new PrintStream(captured, true));
        try {
            // This logger is created before the property file is written, and its record must not
            // appear in the output.
            Logger before = new Logger(app);
            before.setFileEnableProperty("");
            before.d("record before the property");
            Files.write(property.toPath(), "=true\n".getBytes());
            // Created after the file is written, this logger's records are expected in the output,
            // unlike those of the first logger.
            Logger logger = new Logger(app);
            logger.setFileEnableProperty("");
            logger.setLogcatEnable(false);
            logger.d("first record");
            // filelog is called directly, as well as through d, and both records must reach the
            // output.
            logger.filelog(2, null, "second record", null);
            // The pause gives any work the logger does off the calling thread time to print before
            // the stream is restored.
            Thread.sleep(500);
        } finally {
            System.setOut(out);
        }
        String printed = captured.toString();
        // the file destination takes both records; the hidden file mode "" stops each write
        assertTrue(printed, printed.contains("first record") && printed.contains("second record"));
        assertFalse(printed.contains("record before the property"));
        // The file content must be unchanged afterwards, so logging reads the property file but
        // does not rewrite it.
        assertEquals("=true\n", new String(Files.readAllBytes(property.toPath())));
    }

    @Test
    public void cipherHelperAndDataCipherWithHiddenAlgorithms() {
        // A short key makes encrypt return null rather than throw, while a key of 257 characters
        // is rejected with IllegalArgumentException.
        assertNull(CipherHelper.encrypt("data".getBytes(), "key"));
        try {
            CipherHelper.encrypt("data".getBytes(), new String(new char[257]));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // the digest name is hidden, so the padding cannot be made
        assertNull(DataCipher.hashHex("x"));
        try {
            // DataCipher.encrypt is expected to throw NullPointerException for this input.
            DataCipher.encrypt("abc".getBytes());
            fail();
        } catch (NullPointerException expected) {
        }
        // Decrypting this 20-byte input must give the bytes of "abc", while a 5-byte input gives
        // null.
        assertArrayEquals("abc".getBytes(), DataCipher.decrypt("12345678YWJj87654321".getBytes()));
        assertNull(DataCipher.decrypt("short".getBytes()));
    }

    @Test
    public void sdkDatabaseCannotOpenUnderItsHiddenName() {
        LocalStore store = LocalStore.getInstance();
        // save returns false, and the record reads back sequence 0 and state 0 even though 1000
        // and 2 were saved, so writes through this store do not persist here.
        assertFalse(store.configStore.save(4, "cid"));
        store.downloadRecords.saveWithState(7, 1000L, 2);
        assertEquals(0L, store.downloadRecords.getSequence(7));
        assertEquals(0, store.downloadRecords.getState(7));
    }

    @Test
    public void deviceCacheBytesRoundTripThroughFileAndSerializedForm() throws Exception {
        File file = new File(app.getCacheDir(), "cache");
        // Three bytes round-trip through the file, and a null array makes the write return false.
        assertTrue(DeviceUtils.writeBytesToFile(new byte[] {1, 2, 3}, file));
        assertArrayEquals(new byte[] {1, 2, 3}, DeviceUtils.readFileBytes(file));
        assertFalse(DeviceUtils.writeBytesToFile(null, file));
        ArrayList<String> ids = new ArrayList<>(List.of("a", "b"));
        // The lists are compared with equals. Bundle does not override equals, so its value is
        // checked by reading the key back.
        assertEquals(ids, DeviceUtils.deserialize(DeviceUtils.serialize(ids)));
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        assertEquals("v", ((Bundle) DeviceUtils.deserialize(DeviceUtils.serialize(bundle))).getString("k"));
    }

    @Test
    public void storedIdsAreNotReadBack() throws Exception {
        try {
            // Reading the stored string from the database is expected to throw
            // StringIndexOutOfBoundsException.
            DbStorage.readStoredStringFromDb(app);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // getDatabasePath("") of the hidden name
        }
        // FileStorage returns null both before any file exists and after a file with this content
        // is written at the sdcard path.
        assertNull(FileStorage.readStoredString(app));
        File stored = new File(GtcProvider.getSdcardPath(), app.getPackageName());
        Files.write(stored.toPath(), "12345678YWJj87654321".getBytes());
        // decrypted, then decoded with the hidden charset name
        assertNull(FileStorage.readStoredString(app));
    }

    @Test
    public void configApiKeepsAndHandsOnConfigurations() {
        final List<Map<String, String>> told = new ArrayList<>();
        // The listener collects every config map it is handed.
        ConfigListener listener = new ConfigListener() {
            public void onConfig(Map<String, String> configMap, Map<String, String> defaultConfigMap) {
                told.add(configMap);
            }

            public void onFailure(String message) {
            }
        };
        ConfigApi.registerCallback(app, listener);
        Map<String, String> first = new HashMap<>();
        first.put("interval", "60");
        Map<String, String> second = new HashMap<>();
        second.put("host", "a");
        ConfigApi.putConfig(app, "app1", first);
        // The listener is registered for the app1 and app2 puts and removed before the app3 put,
        // so exactly two notifications arrive.
        ConfigApi.putConfig(app, "app2", second);
        ConfigApi.unregisterCallback(app, listener);
        ConfigApi.putConfig(app, "app3", second);

        assertEquals(2, told.size());
        assertEquals(first, ConfigApi.getConfigMap(app, "app1"));
        // Unregistering the listener does not stop storage: the map put for app3 is still
        // readable.
        assertEquals(second, ConfigApi.getConfigs(app).get("app3"));
        SdkConfig valid = new SdkConfig.SdkConfigBuilder().setAppId("app2").setAppKey("k").setAppSecret("s").setStatHost("h").build();
        // Looking up by SdkConfig finds the app2 map when the app key, secret and host are set; a
        // config built without an app key gives null.
        assertEquals(second, ConfigApi.getConfig(app, valid));
        SdkConfig noKey = new SdkConfig.SdkConfigBuilder().setAppId("app2").setAppSecret("s").setStatHost("h").build();
        assertNull(ConfigApi.getConfig(app, noKey));
    }
}
