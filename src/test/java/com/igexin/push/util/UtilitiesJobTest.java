package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.igexin.push.core.PushContext;
import com.igexin.sdk.PushService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesJobTest {

    @Test
    public void cryptoRoundTripsAndWhatTheHiddenNamesStop() {
        byte[] data = {1, 2, 3, 4, 5};
        byte[] context = {9, 8};
        byte[] mixed = CryptoHelper.mixBytes(data, context);
        assertFalse(java.util.Arrays.equals(data, mixed));
        assertArrayEquals(data, CryptoHelper.mixBytes(mixed, context));
        assertEquals("0fa0ff", CryptoUtil.bytesToHex(new byte[]{0x0f, (byte) 0xa0, (byte) 0xff}));
        assertNull(CryptoUtil.bytesToHex(new byte[0]));
        // the digest and cipher names are hidden: "" is no algorithm, so these give null
        assertNull(CryptoHelper.digestBytes(data));
        assertNull(CryptoUtil.decrypt(data));
        assertFalse(CryptoHelper.isInitialized());
    }

    @Test
    public void deviceStorageAndCountersOnRobolectricsDevice() {
        Context app = RuntimeEnvironment.getApplication();
        PushContext.appContext = app;
        assertFalse(DeviceInfo.isInBrandList());
        Pair<?, Class> service = DeviceHelper.findServiceSubclass(app, PushService.class);
        // the manifest's push service is the SDK's own: no subclass of it is declared
        assertNull(service.second);
        assertTrue(DeviceHelper.isMainProcess(app));
        // fewer than five values are checked up to their end
        assertTrue(DeviceHelper.anyEmpty("a", ""));
        assertFalse(DeviceHelper.anyEmpty("a", "b"));
        assertEquals(34, DeviceInfo.getTargetSdkVersion(app));
        assertTrue(StorageUtil.getExternalDirPath(app).endsWith("/Android/data/unnamed.app"));
        // the record table's name is hidden: the count query fails and counts nothing
        assertEquals(0, PushRecordCounter.countRows());

        String path = new File(app.getFilesDir(), "record").getPath();
        StorageUtil.writeBytesToFile(new byte[]{1, 2}, path, false);
        StorageUtil.writeBytesToFile(new byte[]{3}, path, true);
        assertArrayEquals(new byte[]{1, 2, 3}, StorageUtil.readFileBytes(path));
        assertNull(StorageUtil.readFileBytes(path + "-missing"));
    }
}
