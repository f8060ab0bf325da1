/*
 * Reads a string-to-string configuration map and writes its settings into the shared DimManager
 * store through set calls that take a group, a key and a value. A singleton built through
 * InstanceHolder issues a request via RequestHelper when it is first created. Both the value that
 * call returns and the map later handed to the listener's onConfig go through applyConfig.
 * applyConfig handles five optional entries in a fixed order, each inside its own try block: two
 * lists of intervals scaled from seconds to milliseconds, a list of integer counts, and two single
 * values stored as given. A list entry may name a group of keys, which expandKeys turns into the
 * list of keys to write.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.net.ConfigListener;
import com.getui.gtc.net.RequestHelper;
import com.getui.gtc.log.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so the only instance is the one InstanceHolder creates.
 */
public final class DimConfigLoader {
    /**
     * Runs once, when InstanceHolder initializes INSTANCE. The map that RequestHelper.request
     * returns is applied right away, and applyConfig treats a null result as nothing to apply.
     */
    private DimConfigLoader() {
        // register the listener and apply the config it returns
        applyConfig(RequestHelper.request(new ConfigListener() {
            @Override
            public void onFailure(String message) {
            }

            // Only the defaultConfigMap argument is forwarded, so each delivery re-applies
            // whatever entries that map holds.
            @Override
            public void onConfig(Map<String, String> configMap, Map<String, String> defaultConfigMap) {
                DimConfigLoader.applyConfig(defaultConfigMap);
            }


        }));
    }

    /**
     * Public and static, so it can be called without the singleton. A null or empty map returns at
     * once without writing anything. Each of the five sections has its own try block that catches
     * Throwable and logs it through LogHelper, so a failure in one section never stops the
     * sections after it.
     */
    public static void applyConfig(Map<String, String> configMap) {
        // Every lookup key and separator is produced by StringDecoder on each call rather than
        // held in fields. SPLIT separates the entries of a list, and WORDS_SPLIT separates a
        // key-group name from its number within one entry.
        String SECOND_DIM_KEY = StringDecoder._se_v1("").intern();
        String FIRST_DIM_KEY = StringDecoder._se_v1("").intern();
        String SECOND_VALUE_KEY = StringDecoder._se_v1("").intern();
        String FIRST_VALUE_KEY = StringDecoder._se_v1("").intern();
        String COUNT_KEY = StringDecoder._se_v1("").intern();
        String SECOND_INTERVAL_KEY = StringDecoder._se_v1("").intern();
        String FIRST_INTERVAL_KEY = StringDecoder._se_v1("").intern();
        String SPLIT = StringDecoder._se_v1("").intern();
        String WORDS_SPLIT = StringDecoder._se_v1("").intern();

        if (configMap != null && configMap.size() > 0) {
            // interval entries are given in seconds and stored in milliseconds
            try {
                // Each entry is either a bare number, applied to the group's own key, or a group
                // name and a number joined by WORDS_SPLIT, applied to every key that expandKeys
                // returns for that name.
                if (configMap.containsKey(FIRST_INTERVAL_KEY)) {
                    String intervalText = configMap.get(FIRST_INTERVAL_KEY);
                    // String.split treats SPLIT as a regular expression and drops trailing empty
                    // pieces.
                    String[] entries = intervalText.split(SPLIT);
                    // The try wraps the whole loop. The first entry that fails to parse, or that
                    // has no number after WORDS_SPLIT, ends the rest of this list, while entries
                    // already written stay in place.
                    for (String entry : entries) {
                        String dimGroup = StringDecoder._se_v1("").intern();
                        if (entry.contains(WORDS_SPLIT)) {
                            String[] parts = entry.split(WORDS_SPLIT);
                            // An unknown name yields an empty list, so the entry writes nothing
                            // and raises no error.
                            List<String> keys = expandKeys(parts[0]);
                            // For example, a number part of 30 is stored as the string 30000.
                            // Values above Long.MAX_VALUE / 1000 overflow silently in the
                            // multiplication, while text that does not fit a long throws
                            // NumberFormatException.
                            long intervalV = Long.parseLong(parts[1]);
                            for (String key : keys)
                                DimManager.getInstance().set(dimGroup, key, String.valueOf(intervalV * 1000L));
                        } else {
                            // Without WORDS_SPLIT the whole entry must parse as a number, and it
                            // is written with dimGroup as both group and key; for example, 5
                            // becomes 5000.
                            long interval = Long.parseLong(entry);
                            DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(interval * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.logWarning(e);
            }

            try {
                // Uses the same format and failure rules as the first interval list, but reads
                // from SECOND_INTERVAL_KEY. It still runs if the first list threw.
                if (configMap.containsKey(SECOND_INTERVAL_KEY)) {
                    String intervalText = configMap.get(SECOND_INTERVAL_KEY);
                    String[] entries = intervalText.split(SPLIT);
                    for (String entry : entries) {
                        String dimGroup = StringDecoder._se_v1("").intern();
                        if (entry.contains(WORDS_SPLIT)) {
                            String[] parts = entry.split(WORDS_SPLIT);
                            List<String> keys = expandKeys(parts[0]);
                            long intervalV = Long.parseLong(parts[1]);
                            for (String key : keys)
                                DimManager.getInstance().set(dimGroup, key, String.valueOf(intervalV * 1000L));
                        } else {
                            long interval = Long.parseLong(entry);
                            DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(interval * 1000L));
                        }

                    }
                }
            } catch (Throwable e) {
                LogHelper.logWarning(e);
            }

            try {
                // Counts use the same entry format but are parsed as int and stored unscaled, so 3
                // stays 3. A value outside the int range throws and ends this list.
                if (configMap.containsKey(COUNT_KEY)) {
                    String CONFIG_TEXT = configMap.get(COUNT_KEY);
                    String[] configs = CONFIG_TEXT.split(SPLIT);
                    for (String config : configs) {
                        String dimGroup = StringDecoder._se_v1("").intern();
                        if (config.contains(WORDS_SPLIT)) {
                            String[] parts = config.split(WORDS_SPLIT);
                            List<String> keys = expandKeys(parts[0]);
                            int valueInt = Integer.parseInt(parts[1]);
                            for (String key : keys)
                                DimManager.getInstance().set(dimGroup, key, String.valueOf(valueInt));
                        } else {
                            int value = Integer.parseInt(config);
                            DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(value));
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.logWarning(e);
            }

            try {
                // Single values are copied as given, with no parsing, under FIRST_DIM_KEY used as
                // both group and key. A key mapped to null passes null on to set.
                if (configMap.containsKey(FIRST_VALUE_KEY)) {
                    String firstValue = configMap.get(FIRST_VALUE_KEY);
                    DimManager.getInstance().set(FIRST_DIM_KEY, FIRST_DIM_KEY, firstValue);
                }
            } catch (Throwable e) {
                LogHelper.logWarning(e);
            }

            try {
                // Works the same way as the first value, but for SECOND_VALUE_KEY and
                // SECOND_DIM_KEY.
                if (configMap.containsKey(SECOND_VALUE_KEY)) {
                    String secondValue = configMap.get(SECOND_VALUE_KEY);
                    DimManager.getInstance().set(SECOND_DIM_KEY, SECOND_DIM_KEY, secondValue);
                }
            } catch (Throwable e) {
                LogHelper.logWarning(e);
            }
        }
    }

    // maps a short name to the list of keys it stands for; unknown names give an empty list
    private static List<String> expandKeys(String listText) {
        List<String> result = new ArrayList<>();
        // An index of -1 means no known name. It falls through to the default branch of the second
        // switch, which returns the list still empty.
        int index = -1;
        // The lookup works in two stages. This switch compares listText.hashCode() with fixed hash
        // values and, on a match, confirms with equals before setting index, so a different string
        // with the same hash leaves index at -1. The second switch then fills the list from index.
        switch (listText.hashCode()) {
            case -2067590209:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (listText.equals(StringDecoder._se_v1("").intern())) {
                    index = 24;
                }
                break;
            default:
                break;
        }
        // Every non-default case below assigns key, and key is always appended last.
        String key;
        switch (index) {
            case 0:
                key = StringDecoder._se_v1("").intern();
                break;
            case 1:
                key = StringDecoder._se_v1("").intern();
                break;
            case 2:
                key = StringDecoder._se_v1("").intern();
                break;
            case 3:
                key = StringDecoder._se_v1("").intern();
                break;
            // Some names expand to more than one key. This case and the cases for indexes 5 and 8
            // add one extra key before key, giving two entries.
            case 4:
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            case 5:
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            case 6:
                key = StringDecoder._se_v1("").intern();
                break;
            case 7:
                key = StringDecoder._se_v1("").intern();
                break;
            case 8:
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            // Indexes 9, 10 and 14 each add two extra keys first, so the result has three entries
            // with key last.
            case 9:
                result.add(StringDecoder._se_v1("").intern());
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            case 10:
                result.add(StringDecoder._se_v1("").intern());
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            case 11:
                key = StringDecoder._se_v1("").intern();
                break;
            case 12:
                key = StringDecoder._se_v1("").intern();
                break;
            case 13:
                key = StringDecoder._se_v1("").intern();
                break;
            case 14:
                result.add(StringDecoder._se_v1("").intern());
                result.add(StringDecoder._se_v1("").intern());
                key = StringDecoder._se_v1("").intern();
                break;
            case 15:
                key = StringDecoder._se_v1("").intern();
                break;
            case 16:
                key = StringDecoder._se_v1("").intern();
                break;
            case 17:
                key = StringDecoder._se_v1("").intern();
                break;
            case 18:
                key = StringDecoder._se_v1("").intern();
                break;
            case 19:
                key = StringDecoder._se_v1("").intern();
                break;
            case 20:
                key = StringDecoder._se_v1("").intern();
                break;
            case 21:
                key = StringDecoder._se_v1("").intern();
                break;
            case 22:
                key = StringDecoder._se_v1("").intern();
                break;
            case 23:
                key = StringDecoder._se_v1("").intern();
                break;
            case 24:
                key = StringDecoder._se_v1("").intern();
                break;
            // Unmatched input returns the empty list here and skips adding key below.
            default:
                return result;
        }
        // Reached only from a matched case, so each known name yields at least one key.
        result.add(key);
        return result;
    }

    /**
     * Holds the singleton. The JVM initializes this class, and so builds INSTANCE and sends the
     * config request, only when the class is first used, normally through getInstance. Class
     * initialization runs that once, even across threads.
     */
    public static final class InstanceHolder {
        /**
         * As a nested class it can call the private constructor. An exception thrown by the
         * request during this initialization would surface as ExceptionInInitializerError.
         */
        private static final DimConfigLoader INSTANCE = new DimConfigLoader();

        public static DimConfigLoader getInstance() {
            return INSTANCE;
        }

    }
}
