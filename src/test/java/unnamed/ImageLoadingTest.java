/*
 * Covers three image-loading pieces. A file loader's fetcher reads a whole file into a ByteBuffer
 * and reports a missing file through its callback. A pair of cache keys feeds a digest in a fixed
 * order. A bitmap pool matches requests by size and config and gives bitmaps back in a set order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records whichever callback the fetcher makes; the tests read it right after load returns, so
     * they pass only if delivery is synchronous.
     */
    static final class Result implements Fetcher.Callback<ByteBuffer> {
        ByteBuffer data;
        Exception failure;

        @Override public void onDataReady(ByteBuffer data) {
            this.data = data;
        }

        @Override public void onLoadFailed(Exception e) {
            failure = e;
        }
    }

    @Test
    public void fileLoaderLoadsTheFileIntoAByteBuffer() throws Exception {
        File file = folder.newFile("image.bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        SourceLoader<File, ByteBuffer> loader = new FileByteBufferLoader.Factory().create(new LoaderRegistry());
        SourceLoader.LoadRequest<ByteBuffer> request = loader.buildRequest(file, 100, 100, new LoaderOptions());
        // The key is built from the file alone, independent of the requested width, height and
        // options.
        assertEquals(new CacheKey(file), request.key);
        assertEquals(DataSource.LOCAL, request.fetcher.getSource());
        Result result = new Result();
        request.fetcher.load(Priority.HIGH, result);
        byte[] read = new byte[result.data.remaining()];
        result.data.get(read);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, read);

        Result missing = new Result();
        // Null options are accepted; a file that does not exist gives onLoadFailed with an
        // IOException and no data.
        loader.buildRequest(new File(folder.getRoot(), "missing.bin"), 1, 1, null).fetcher.load(Priority.LOW, missing);
        assertNull(missing.data);
        assertTrue(missing.failure instanceof IOException);
    }

    @Test
    public void digestPairDigestsBothKeysInOrder() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Each key's string reaches the digest as UTF-8 bytes, source first, so the result equals
        // SHA-256 of "sourcesignature".
        new DigestPair(new CacheKey("source"), new CacheKey("signature")).updateDigest(digest);
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("sourcesignature".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected, digest.digest());
        assertEquals(new DigestPair(new CacheKey("a"), new CacheKey("b")), new DigestPair(new CacheKey("a"), new CacheKey("b")));
        // Equality depends on order, matching the digest order.
        assertNotEquals(new DigestPair(new CacheKey("a"), new CacheKey("b")), new DigestPair(new CacheKey("b"), new CacheKey("a")));
    }

    @Test
    public void bitmapPoolReusesBySizeAndConfigAndEvictsLeastRecentlyUsed() {
        BitmapPool pool = new BitmapPool();
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap large = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap rgb = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
        pool.put(small);
        pool.put(large);
        pool.put(rgb);
        assertSame(small, pool.get(10, 10, Bitmap.Config.ARGB_8888));
        // No bitmap comes back for a 2x2 request, even though the 20x20 ARGB_8888 one is still
        // pooled.
        assertNull(pool.get(2, 2, Bitmap.Config.ARGB_8888));
        // A 15x15 request takes the 20x20 bitmap, reconfigured to width 15, and removes it from
        // the pool, so the repeat below gets null.
        Bitmap reused = pool.get(15, 15, Bitmap.Config.ARGB_8888);
        assertSame(large, reused);
        assertEquals(15, reused.getWidth());
        assertNull(pool.get(15, 15, Bitmap.Config.ARGB_8888));

        Bitmap second = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        pool.put(small);
        pool.put(second);
        // rgb, untouched since its put, comes out first; the two 10x10 ARGB_8888 bitmaps follow
        // newest first, and then the empty pool gives null.
        assertSame(rgb, pool.removeLast());
        assertSame(second, pool.removeLast());
        assertSame(small, pool.removeLast());
        assertNull(pool.removeLast());
    }
}
