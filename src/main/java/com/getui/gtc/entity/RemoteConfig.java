/*
 * Builds a set of numbered configuration entries from a JSON string held in a map, marks entries
 * whose ids appear in a second map value as used, and writes them back out as JSON. parse fills a
 * SparseArray keyed by each entry's index. getEntry looks up by that index, while getEntryAt walks
 * positions in ascending key order. ConfigEntry is Parcelable, and its parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.getui.gtc.entity;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.getui.gtc.log.LogHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfig {

    private String configKey;

    /**
     * Keyed by ConfigEntry.index; a later entry with a duplicate index replaces the earlier one
     * because put overwrites.
     */
    public SparseArray<ConfigEntry> entries = new SparseArray<>();

    /**
     * Returns null when the config string is empty or absent, or when any JSON step throws. config
     * is assigned only after the whole loop succeeds, so one bad element discards every entry
     * rather than giving a partial set.
     */
    public static RemoteConfig parse(Map<String, String> data) {
        String KEY_EXPIRE = _se_v1("").intern();
        String KEY_ENABLED = _se_v1("").intern();
        String KEY_NAME = _se_v1("").intern();

        String remote = data.get(_se_v1("").intern());
        if (TextUtils.isEmpty(remote)) {
            return null;
        }

        RemoteConfig config = null;

        try {
            JSONObject json = new JSONObject(remote);
            RemoteConfig parsed = new RemoteConfig();
            parsed.configKey = json.getString(KEY_NAME);
            // getJSONArray throws when the key is missing, which ends in the catch and a null
            // result; the check below only skips a present but empty array.
            JSONArray cons = json.getJSONArray(_se_v1("").intern());
            if (cons != null && cons.length() > 0) {
                int size = cons.length();
                for (int i = 0; i < size; i++) {
                    JSONObject con = cons.getJSONObject(i);
                    ConfigEntry entry = new ConfigEntry();
                    // Each of these getters throws on a missing key, so every entry must carry
                    // index, name, action, url, code, message and tag.
                    entry.index = con.getInt(_se_v1("").intern());
                    entry.name = con.getString(KEY_NAME);
                    entry.action = con.getString(_se_v1("").intern());
                    entry.url = con.getString(_se_v1("").intern());
                    entry.code = con.getString(_se_v1("").intern());
                    entry.message = con.getString(_se_v1("").intern());
                    entry.tag = con.getString(_se_v1("").intern());

                    // Optional; without this key enabled keeps its default false.
                    if (con.has(KEY_ENABLED)) {
                        entry.enabled = con.getBoolean(KEY_ENABLED);
                    }
                    // Optional expiry given in seconds as a string: "120" becomes 120000 ms, while
                    // a non-numeric value is logged and stored as 0, the same as an absent key.
                    if (con.has(KEY_EXPIRE)) {
                        String str_expire = con.getString(KEY_EXPIRE);
                        long temp = 0;
                        try {
                            // seconds to milliseconds
                            temp = Long.parseLong(str_expire) * 1000;
                        } catch (Exception e) {
                            LogHelper.logError(e);
                        }
                        entry.expireTime = temp;
                    }
                    parsed.entries.put(entry.index, entry);
                }
            }
            config = parsed;
        } catch (Throwable e) {
            LogHelper.logError(e);
        }

        // Runs only when parsing succeeded; the ids arrive as one separated string.
        String used_ids = data.get(_se_v1("").intern());
        if (config != null && !TextUtils.isEmpty(used_ids)) {
            String[] ids = used_ids.split(_se_v1("").intern());
            for (String id : ids) {
                // An id that is not a number, or has no matching entry, is skipped silently, so it
                // does not stop the remaining ids from being marked.
                try {
                    ConfigEntry entry = config.getEntry(Integer.parseInt(id));
                    if (entry != null) {
                        entry.used = true;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return config;
    }

    /**
     * Looks up by entry index, not by position; returns null when no entry has that index.
     */
    public final ConfigEntry getEntry(int index) {
        return this.entries.get(index);
    }

    /**
     * i is a position from 0 to entries.size() - 1 in ascending index order. For indexes 3 and 7,
     * getEntryAt(1) returns the entry with index 7.
     */
    public final ConfigEntry getEntryAt(int i) {
        return entries.get(entries.keyAt(i));
    }

    public final void removeEntry(int index) {
        this.entries.removeAt(index);
    }

    /**
     * Each entry's JSON string is parsed back into an object so it nests as an object, not a
     * string. On an exception the warning is logged and the part built so far is returned.
     */
    public final String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(_se_v1("").intern(), configKey);
            JSONArray array = new JSONArray();
            result.put(_se_v1("").intern(), array);
            for (int i = 0, size = entries.size(); i < size; i++) {
                ConfigEntry entry = entries.get(entries.keyAt(i));
                JSONObject json = new JSONObject(entry.toJson());
                array.put(i, json);
            }
        } catch (Exception e) {
            LogHelper.logWarning(e);
        }
        return result.toString();
    }

    public static final class ConfigEntry implements Parcelable {

        public int index;
        public String name;
        public String action;
        public String url;
        public String message;
        public String tag;
        public long expireTime;

        public String code;

        public boolean enabled;
        public boolean used;

        public ConfigEntry() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side alone
         * shifts every later field.
         */
        public ConfigEntry(Parcel in) {
            index = in.readInt();
            name = in.readString();
            action = in.readString();
            url = in.readString();
            message = in.readString();
            tag = in.readString();
            expireTime = in.readLong();
            code = in.readString();

            enabled = in.readByte() != 0;
            used = in.readByte() != 0;
        }

        public static final Creator<ConfigEntry> CREATOR = new Creator<ConfigEntry>() {
            @Override
            public ConfigEntry createFromParcel(Parcel in) {
                return new ConfigEntry(in);
            }

            @Override
            public ConfigEntry[] newArray(int size) {
                return new ConfigEntry[size];
            }
        };

        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(_se_v1("").intern(), index);
                json.put(_se_v1("").intern(), name);
                json.put(_se_v1("").intern(), action);
                json.put(_se_v1("").intern(), url);
                json.put(_se_v1("").intern(), code);
                json.put(_se_v1("").intern(), enabled);
                // expireTime is held in milliseconds here and written as a decimal string.
                json.put(_se_v1("").intern(), String.valueOf(expireTime));
                json.put(_se_v1("").intern(), tag);
                json.put(_se_v1("").intern(), this.message);
            } catch (Exception e) {
                LogHelper.logWarning(e);
            }
            return json.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeString(name);
            dest.writeString(action);
            dest.writeString(url);
            dest.writeString(message);
            dest.writeString(tag);
            dest.writeLong(expireTime);
            dest.writeString(code);

            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (used ? 1 : 0));
        }
    }
}
