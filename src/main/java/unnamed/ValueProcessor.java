package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolvers of option values that depend on the region, by key.
 */
public class ValueProcessor {
    public interface Resolver {
        String resolve(AppOptions options);
    }

    public static final Map<String, Resolver> resolvers = new HashMap<>();

    public static synchronized void register(String key, Resolver resolver) {
        resolvers.put(key, resolver);
    }
}
