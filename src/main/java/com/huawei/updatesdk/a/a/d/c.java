/*
 * Translates strings through a fixed lookup table built once when the class is loaded. The static
 * initializer decodes key/value pairs and stores them in a private map; the only method then reads
 * that map and hands back either the stored value or the caller's string unchanged. Nothing writes
 * the map after initialization. Class initialization finishes before any static method can run, so
 * every caller of the lookup sees the complete table. When two puts share a key, the put that runs
 * later wins.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers only a static lookup and static state, so callers use it without creating instances.
 * Loading the class is what fills the table.
 */
public class c {
    /**
     * Holds decoded keys mapped to decoded values. It is written only inside the static block
     * below and only read afterwards. Every key and value comes from intern() on a decoded string,
     * so the map holds no null keys and no null values. The number of entries can be smaller than
     * the number of puts if decoded keys repeat.
     */
    private static final Map<String, String> a;

    static {
        // The map must exist before the first put below. A plain HashMap works here because all
        // writes happen during class initialization.
        a = new HashMap<>();
        // Each line decodes a key and a value with StringDecoder._se_v1 and interns both. Lookups
        // compare strings with equals and hashCode, so interning does not change which entry a
        // lookup finds. It only makes equal strings share one instance.
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // this key is registered twice; the later entry replaces the earlier one
        String repeatedKey = StringDecoder._se_v1("").intern();
        // This first put for the shared key stores a value that survives only until the second put
        // for the same key runs later in this block.
        a.put(repeatedKey, StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Reusing the same key overwrites the value stored by the earlier put rather than adding
        // an entry. After initialization, a(repeatedKey) returns the value decoded here. Moving
        // this line above the earlier put would reverse which value wins.
        a.put(repeatedKey, StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // This is the last put, so the table is complete when the static block ends. Any put added
        // after an existing one with an equal key replaces that key's value.
        a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    // returns the mapped value, or the input itself when no mapping exists
    public static String a(String input) {
        // containsKey separates found from not found. Because stored values are never null, a
        // found key always yields a non-null value. Example: an input equal to a stored key
        // returns that key's value. An input matching no key comes back as the same reference that
        // was passed in. A null input returns null, since containsKey(null) is false when no null
        // key was ever stored. The method only reads the map, so calling it does not change later
        // results.
        return a.containsKey(input) ? a.get(input) : input;
    }
}
