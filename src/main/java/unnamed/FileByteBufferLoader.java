/*
 * Turns a File into a ByteBuffer using Glide's Priority and DataSource types. buildRequest pairs a
 * CacheKey for the file with a FileFetcher. The fetcher reads the file when load is called and
 * hands either the buffer or the IOException to its callback. accepts returns true for every File.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H9f1e9d89;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements SourceLoader<File, ByteBuffer> {
    @Override
    public SourceLoader.LoadRequest<ByteBuffer> buildRequest(File file, int width, int height, LoaderOptions options) {
        // The requested width, height and options are not used; only the file goes into the key
        // and the fetcher.
        return new SourceLoader.LoadRequest<>(new CacheKey(file),new FileFetcher(file));
    }

    @Override
    public boolean accepts(File file) {
        return true;
    }

    public static class Factory implements SourceLoaderFactory<File, ByteBuffer> {
        @Override
        public SourceLoader<File, ByteBuffer> create(LoaderRegistry registry) {
            return new FileByteBufferLoader();
        }
    };

    public static final class FileFetcher implements Fetcher<ByteBuffer> {

        public final File file;

        public FileFetcher(File file) {
            this.file = file;
        }

        @Override
        public void load(Priority priority, Fetcher.Callback<? super ByteBuffer> callback) {
            // The read completes inside load, so cancel and cleanup have nothing to do. A failure
            // is logged at debug level only if that level is enabled for the tag, then passed to
            // onLoadFailed.
            try {
                callback.onDataReady(ByteBuffers.fromFile(file));
            } catch (IOException e) {
                String tag = H9f1e9d89._se_v1("").intern();
                if (Log.isLoggable(tag, Log.DEBUG)) {
                    Log.d(tag, H9f1e9d89._se_v1("").intern(), e);
                }
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getSource() {
            // LOCAL marks the data as read from the device rather than fetched remotely.
            return DataSource.LOCAL;
        }
    }
}
