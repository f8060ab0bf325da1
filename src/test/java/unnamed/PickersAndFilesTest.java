/*
 * Exercises the Android-facing helpers: the photo picker's intent building and result parsing,
 * UriFileUtils naming, MIME lookup, cache copying and clearing, and CacheFiles copying assets into
 * the cache. Robolectric's content resolver shadow serves the bytes for each Uri, and
 * MimeTypeMap's shadow is given the extension mappings, so every read and lookup is decided by
 * what the test registers. Repeated calls check that cached files are reused and that a failed
 * copy leaves nothing behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickersAndFilesTest {

    @Test
    public void photoPickerBuildsTheIntentAndParsesItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        PhotoPickerIntentFactory picker = new PhotoPickerIntentFactory();
        assertTrue(PhotoPickerIntentFactory.isAvailable());
        PhotoPickerIntentFactory.PackageTarget images = new PhotoPickerIntentFactory.PackageTarget();
        // The requested type passes into the intent unchanged; NullTarget leaves the type unset.
        images.target = "image/*";
        assertEquals("image/*", picker.createIntent(app, new MediaRequest(images)).getType());
        assertNull(picker.createIntent(app, new MediaRequest(PhotoPickerIntentFactory.NullTarget.instance)).getType());
        // getSynchronousResult gives null here, so the result arrives only through parseResult.
        assertNull(picker.getSynchronousResult(app, new MediaRequest(images)));

        Uri first = Uri.parse("content://media/picked/1");
        Uri second = Uri.parse("content://media/picked/2");
        // A single pick comes back as the intent's data Uri.
        assertEquals(second, picker.parseResult(Activity.RESULT_OK, new Intent().setData(second)));
        Intent multiple = new Intent();
        ClipData clip = ClipData.newRawUri("picked", first);
        clip.addItem(new ClipData.Item(second));
        multiple.setClipData(clip);
        // With clip data and no data Uri, parseResult takes the first clip item, while extractUris
        // lists every item in order.
        assertEquals(first, picker.parseResult(Activity.RESULT_OK, multiple));
        assertEquals(List.of(first, second), IntentUtils.helper.extractUris(multiple));
        // An OK result carrying neither gives null, and a cancelled result gives null even when
        // Uris are attached.
        assertNull(picker.parseResult(Activity.RESULT_OK, new Intent()));
        assertNull(picker.parseResult(Activity.RESULT_CANCELED, multiple));
        try {
            // A null request fails with NullPointerException instead of producing an intent.
            picker.createIntent(app, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void uriFileUtilsNameTypesAndCacheUnderHiddenSeparator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.example.files/docs/report.pdf");
        // The name is the Uri's last path segment, found with no provider registered for it.
        assertEquals("report.pdf", UriFileUtils.getFileName(uri, app));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        ArrayList<String> formats = new ArrayList<>(List.of("pdf", "png", "unknown"));
        // Extensions without a mapping are dropped instead of getting a null entry, and an empty
        // list gives null, not an empty array.
        assertArrayEquals(new String[] {"application/pdf", "image/png"}, UriFileUtils.getMimeTypes(formats));
        assertNull(UriFileUtils.getMimeTypes(new ArrayList<>()));

        // The separator between cache dir and name is hidden (""), so the copy would land beside
        // the cache directory: the code refuses it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2}));
        assertNull(UriFileUtils.copyUriToCache(app, uri, true));
        assertFalse(new File(app.getCacheDir().getPath() + "report.pdf").exists());

        File cached = new File(app.getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), new byte[] {1});
        // clearCache deletes the files in the cache directory and reports success with true.
        assertTrue(UriFileUtils.clearCache(app));
        assertFalse(cached.exists());
    }

    @Test
    public void cacheFilesCopiesEachAssetOnceUnderItsHiddenName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheFiles cacheFiles = new CacheFiles();
        AssetEntity photo = new AssetEntity(42, "photo.jpg", "/sdcard/DCIM/photo.jpg");
        AssetEntity clip = new AssetEntity(43, "clip.mp4", "/sdcard/DCIM/clip.mp4");
        Uri photoUri = com.fluttercandies.photo_manager.core.utils.AndroidQDBUtils.INSTANCE.F(42, photo.getPath(), false);
        Uri clipUri = com.fluttercandies.photo_manager.core.utils.AndroidQDBUtils.INSTANCE.F(43, clip.getPath(), true);
        shadowOf(app.getContentResolver()).registerInputStream(photoUri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(app.getContentResolver()).registerInputStream(clipUri, new ByteArrayInputStream(new byte[] {9, 9, 9, 9}));

        // The name's prefix, separator and variant mark are hidden (""): id and name remain, and
        // the origin shares the thumbnail's file, which is not copied again.
        File thumbnail = cacheFiles.copyToCache(app, photo, false);
        assertEquals(new File(app.getCacheDir(), "42photo.jpg"), thumbnail);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(thumbnail.toPath()));
        // Registers new bytes for the same Uri, to show that later calls reuse the file already
        // copied.
        shadowOf(app.getContentResolver()).registerInputStream(photoUri, new ByteArrayInputStream(new byte[] {5}));
        assertEquals(thumbnail, cacheFiles.copyToCache(app, photo, false));
        // Asking for the origin of the same asset returns that same file, with its bytes
        // untouched.
        assertEquals(thumbnail, cacheFiles.copyToCache(app, photo, true));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(thumbnail.toPath()));
        File origin = cacheFiles.copyToCache(app, clip, true);
        assertEquals(new File(app.getCacheDir(), "43clip.mp4"), origin);
        assertArrayEquals(new byte[] {9, 9, 9, 9}, Files.readAllBytes(origin.toPath()));

        // A copy that fails partway leaves no file, so the next request copies the asset whole.
        AssetEntity scan = new AssetEntity(44, "scan.jpg", "/sdcard/DCIM/scan.jpg");
        Uri scanUri = com.fluttercandies.photo_manager.core.utils.AndroidQDBUtils.INSTANCE.F(44, scan.getPath(), false);
        shadowOf(app.getContentResolver()).registerInputStream(scanUri, new InputStream() {
            // Two reads of 1 succeed before the stream throws, so the copy fails after some bytes
            // have been written.
            int left = 2;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 1;
                }
                throw new IOException("connection lost");
            }
        });
        try {
            cacheFiles.copyToCache(app, scan, false);
            fail();
        } catch (Exception expected) {
        }
        shadowOf(app.getContentResolver()).registerInputStream(scanUri, new ByteArrayInputStream(new byte[] {4, 4, 4}));
        // The retry reads the new stream and gives exactly 4, 4, 4, with no bytes left over from
        // the failed attempt.
        assertArrayEquals(new byte[] {4, 4, 4}, Files.readAllBytes(cacheFiles.copyToCache(app, scan, false).toPath()));

        try {
            // An asset with a null path cannot be copied and fails with IllegalStateException.
            cacheFiles.copyToCache(app, new AssetEntity(7, "gone.jpg", null), false);
            fail();
        } catch (IllegalStateException expected) {
        }
        // One call removes both cached copies.
        cacheFiles.clearCache(app);
        assertFalse(thumbnail.exists());
        assertFalse(origin.exists());
    }
}
