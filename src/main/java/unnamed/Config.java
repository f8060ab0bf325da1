/*
 * Holds settings fixed when the class is initialized. Three numbers come from ConfigReader
 * lookups, the default executor is copied from Defaults, and the two Strategy constants differ
 * only in the integer passed to StrategyImpl.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.TimeUnit;

public final class Config {
    public static final long ttlMillis = ConfigReader.readLong(StringDecoder._se_v1("").intern(), 100000L, 0L, 0L, 12, null);

    public static final int poolSize = ConfigReader.readInt(StringDecoder._se_v1("").intern(), MathUtil.coerceAtLeast(ConfigReader.availableProcessors(), 2), 1, 0, 8, null);

    public static final int maxCapacity = ConfigReader.readInt(StringDecoder._se_v1("").intern(), 2097150, 0, 2097150, 4, null);

    /**
     * The value read is taken as seconds, so 60 seconds becomes 60,000,000,000 nanoseconds.
     */
    public static final long idleTimeoutNanos = TimeUnit.SECONDS.toNanos(ConfigReader.readLong(StringDecoder._se_v1("").intern(), 60L, 0L, 0L, 12, null));

    public static TaskExecutor defaultExecutor = Defaults.executor;

    public static final Strategy bufferedPolicy = new StrategyImpl(0);

    public static final Strategy directPolicy = new StrategyImpl(1);
}
