/*
 * Holds one instance's name, region and string options. A null options map becomes an empty
 * HashMap, so getValue returns null for a missing key instead of throwing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The options of one instance: its name, region and configured values.
 */
public class AppOptions {
    public final String name;

    public final RegionType region;

    public final Map<String, String> values;

    public AppOptions(String name, RegionType region, Map<String, String> values) {
        this.name = name;
        this.region = region;
        // A non-null map is kept as given, not copied, so the caller's later changes show through
        // getValue.
        this.values = values == null ? new HashMap<String, String>() : values;
    }

    public String getName() {
        return name;
    }

    public RegionType getRegion() {
        return region;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
