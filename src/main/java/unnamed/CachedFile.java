/*
 * Immutable record of a cached file: its path, name, source Uri, size and, optionally, its bytes.
 * CachedFileBuilder collects the same five values through chained setters, and build passes them
 * straight to the constructor. Unset fields stay null, and size stays 0.
 */
package unnamed;

import android.net.Uri;

/** A file copied into the cache: where it is, its name, source, size and, if read, its bytes. */
public final class CachedFile {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    /**
     * Stored as given, so it is null unless the caller supplied the read contents.
     */
    public final byte[] bytes;

    public CachedFile(String path, String name, Uri uri, long size, byte[] bytes) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.bytes = bytes;
    }

    public static final class CachedFileBuilder {
        private String path;
        private String name;
        private Uri uri;
        private long size;
        private byte[] bytes;

        public CachedFileBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public CachedFileBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CachedFileBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public CachedFileBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public CachedFileBuilder setData(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        /**
         * Setters may be called in any order. Each build makes a new CachedFile, and all of them
         * share whatever byte array was set.
         */
        public CachedFile build() {
            return new CachedFile(path, name, uri, size, bytes);
        }
    }
}
