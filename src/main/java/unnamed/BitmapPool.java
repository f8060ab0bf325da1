/*
 * Pools Bitmaps keyed by byte size and config, so that a request can reuse a compatible stored
 * bitmap. put files each bitmap in the ValueMap under a pooled Key and raises a per-config count
 * for its size. get and removeLast lower that count, keeping the sorted counts in step with the
 * stored bitmaps. findKey uses those counts to pick the smallest stored size that is at least the
 * requested one, trying each allowed config in order. Keys are recycled through KeyPool, and a
 * requested key that gets replaced is handed back to the pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class BitmapPool implements BitmapPoolApi {
    /**
     * These lists give, for each requested config, the configs whose bitmaps may serve it, in the
     * order findKey tries them.
     */
    public static final Bitmap.Config[] argbConfigs;
    public static final Bitmap.Config[] rgbaF16Configs;
    public static final Bitmap.Config[] rgb565Configs;
    public static final Bitmap.Config[] argb4444Configs;
    public static final Bitmap.Config[] alpha8Configs;
    public final KeyPool keyPool = new KeyPool();
    public final ValueMap<Key, Bitmap> strategy = new ValueMap<>();
    /**
     * Maps each config to a map from byte size to the number of pooled bitmaps of that size.
     */
    public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sizeCounts = new HashMap<>();

    @Override // unnamed.BitmapPoolApi
    public Bitmap removeLast() {
        // The count is lowered by the removed bitmap's own byte size, whatever key it was stored
        // under.
        Bitmap removed = this.strategy.removeLast();
        if (removed != null) {
            decrementCount(BitmapUtil.getBitmapByteSize(removed), removed);
        }
        return removed;
    }

    @Override // unnamed.BitmapPoolApi
    public String getKey(int width, int height, Bitmap.Config config) {
        return describeKey(BitmapUtil.getByteSize(width, height, config), config);
    }

    @Override // unnamed.BitmapPoolApi
    public void put(Bitmap bitmap) {
        int size = BitmapUtil.getBitmapByteSize(bitmap);
        Key key = this.keyPool.get(size, bitmap.getConfig());
        this.strategy.put(key, bitmap);
        NavigableMap<Integer, Integer> sizeMap = getSizeMap(bitmap.getConfig());
        // For example, putting a second 4000-byte ARGB_8888 bitmap changes its entry from 1 to 2.
        Integer current = sizeMap.get(Integer.valueOf(key.size));
        sizeMap.put(Integer.valueOf(key.size), Integer.valueOf(current == null ? 1 : 1 + current.intValue()));
    }

    @Override // unnamed.BitmapPoolApi
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = BitmapUtil.getByteSize(width, height, config);
        // The chosen key may differ in size or config from the request.
        Key targetKey = findKey(size, config);
        Bitmap result = this.strategy.get(targetKey);
        if (result != null) {
            // Uses the matched key's size, because that is the size under which the bitmap was
            // counted.
            decrementCount(targetKey.size, result);
            // Reshapes the reused allocation to the requested width, height and config. findKey
            // only picks sizes at least as large as the requested byte size.
            result.reconfigure(width, height, config);
        }
        return result;
    }

    @Override // unnamed.BitmapPoolApi
    public int getSize(Bitmap bitmap) {
        return BitmapUtil.getBitmapByteSize(bitmap);
    }

    @Override // unnamed.BitmapPoolApi
    public String getBitmapKey(Bitmap bitmap) {
        return describeKey(BitmapUtil.getBitmapByteSize(bitmap), bitmap.getConfig());
    }

    /**
     * An absent count throws with a message built from the size, the bitmap's key and the pool's
     * state.
     */
    public final void decrementCount(Integer size, Bitmap bitmap) {
        NavigableMap<Integer, Integer> sizes = getSizeMap(bitmap.getConfig());
        Integer current = sizes.get(size);
        if (current == null) {
            throw new NullPointerException(H9f1e9d89._se_v1("").intern() + size + H9f1e9d89._se_v1("").intern() + getBitmapKey(bitmap) + H9f1e9d89._se_v1("").intern() + this);
        }
        // The entry is removed at a count of 1, so ceilingKey never finds a size that has no
        // bitmaps.
        if (current.intValue() == 1) {
            sizes.remove(size);
        } else {
            sizes.put(size, Integer.valueOf(current.intValue() - 1));
        }
    }

    // Accepts a pooled size of up to eight times the requested one, in any allowed config.
    public final Key findKey(int size, Bitmap.Config config) {
        Key requestedKey = this.keyPool.get(size, config);
        for (Bitmap.Config possibleConfig : getAllowedConfigs(config)) {
            // ceilingKey gives the smallest stored size at or above the request. Take a request of
            // 1000 bytes with stored sizes 800, 4000 and 9000: 4000 is chosen, while 9000 alone
            // would be refused as over 8000.
            Integer possibleSize = getSizeMap(possibleConfig).ceilingKey(Integer.valueOf(size));
            if (possibleSize != null && possibleSize.intValue() <= size * 8) {
                // An exact size-and-config match keeps the requested key. Otherwise that key goes
                // back to the pool and a key for the match is obtained.
                if (possibleSize.intValue() != size || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    this.keyPool.offer(requestedKey);
                    requestedKey = this.keyPool.get(possibleSize, possibleConfig);
                }
                return requestedKey;
            }
        }
        // With no acceptable match, the requested key itself is returned.
        return requestedKey;
    }

    /**
     * Creates an empty sorted map the first time a config is seen. A null config is a valid
     * HashMap key.
     */
    public final NavigableMap<Integer, Integer> getSizeMap(Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = this.sizeCounts.get(config);
        if (sizes == null) {
            NavigableMap<Integer, Integer> sizes2 = new TreeMap<>();
            this.sizeCounts.put(config, sizes2);
            return sizes2;
        }
        return sizes;
    }

    public static class KeyPool extends ObjectPool<Key> {
        @Override // unnamed.ObjectPool
        public Key create() {
            return new Key(this);
        }

        /**
         * Reuses a pooled Key and overwrites its size and config.
         */
        public Key get(int size, Bitmap.Config config) {
            Key result = obtain();
            result.init(size, config);
            return result;
        }
    }

    public static String describeKey(int size, Bitmap.Config config) {
        return H9f1e9d89._se_v1("").intern() + size + H9f1e9d89._se_v1("").intern() + config + H9f1e9d89._se_v1("").intern();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(H9f1e9d89._se_v1("").intern()).append(this.strategy).append(H9f1e9d89._se_v1("").intern());
        for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : this.sizeCounts.entrySet()) {
            sb.append(entry.getKey()).append('[').append(entry.getValue()).append(H9f1e9d89._se_v1("").intern());
        }
        if (!this.sizeCounts.isEmpty()) {
            // Drops the two characters appended after the final entry; this runs only when there
            // is at least one entry.
            sb.replace(sb.length() - 2, sb.length(), "");
        }
        sb.append(H9f1e9d89._se_v1("").intern());
        return sb.toString();
    }

    /**
     * Equality and the hash both use size and a null-safe config, so freshly initialised keys find
     * bitmaps stored under other Key instances.
     */
    public static final class Key implements Poolable {
        public Bitmap.Config config;
        public final KeyPool pool;
        public int size;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override // unnamed.Poolable
        public void offer() {
            // Returns this key to the pool that created it.
            this.pool.offer(this);
        }

        public void init(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return this.size == other.size && BitmapUtil.bothNullOrEqual(this.config, other.config);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int hash = this.size;
            return (hash * 31) + (this.config != null ? this.config.hashCode() : 0);
        }

        @Override
        public String toString() {
            return BitmapPool.describeKey(this.size, this.config);
        }
    }

    public static Bitmap.Config[] getAllowedConfigs(Bitmap.Config requested) {
        // RGBA_F16 is checked before the switch because the constant exists only from API level O
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(requested)) {
            return rgbaF16Configs;
        }
        // A null request throws NullPointerException here, since Java cannot switch on a null
        // enum.
        switch (requested) {
            case ARGB_8888:
                return argbConfigs;
            case RGB_565:
                return rgb565Configs;
            case ARGB_4444:
                return argb4444Configs;
            case ALPHA_8:
                return alpha8Configs;
            default:
                // Any other config can be served only by itself.
                return new Bitmap.Config[]{requested};
        }
    }

    static {
        // Including null lets bitmaps with no config serve ARGB_8888 requests. On O and later,
        // RGBA_F16 is appended last, and RGBA_F16 requests share this same list.
        Bitmap.Config[] configs = {Bitmap.Config.ARGB_8888, null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configs = Arrays.copyOf(configs, configs.length + 1);
            configs[configs.length - 1] = Bitmap.Config.RGBA_F16;
        }
        argbConfigs = configs;
        rgbaF16Configs = argbConfigs;
        rgb565Configs = new Bitmap.Config[]{Bitmap.Config.RGB_565};
        argb4444Configs = new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
        alpha8Configs = new Bitmap.Config[]{Bitmap.Config.ALPHA_8};
    }
}
