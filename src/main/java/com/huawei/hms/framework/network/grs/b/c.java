/*
 * Turns JSON text into configuration model objects for the inherited fields of a. The constructor
 * runs the inherited a(String, Context, boolean) and sets loaded only when it returns 0. a(String)
 * fills a new grsConfig from one section, b(String) rebuilds countryInfos, and e(String) builds
 * one ServiceConfig per service key and registers it in grsConfig, using a(JSONArray, JSONObject)
 * for each service's item list. Every parse method returns 0 on success and -1 on failure. Order
 * matters: a(String) replaces grsConfig, so calling it after e(String) drops the services that
 * e(String) registered.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends a {

    /**
     * cacheEnabled is stored before the inherited load runs, so the parse methods it may call
     * already see the flag.
     */
    public c(Context context, boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        if (a(StringDecoder._se_v1("").intern(), context, false) == 0) {
            loaded = true;
        }
    }

    @Override
    public int a(String content) {
        // A new object is created on every call, whether or not parsing succeeds.
        grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
        try {
            JSONObject root = new JSONObject(content);
            JSONObject section = root.getJSONObject(StringDecoder._se_v1("").intern());
            String text = section.getString(StringDecoder._se_v1("").intern());
            long number = section.getLong(StringDecoder._se_v1("").intern());
            JSONArray array = section.getJSONArray(StringDecoder._se_v1("").intern());
            grsConfig.b(text);
            grsConfig.a(number);
            // Success requires a non-empty array. The array is only checked and is never stored in
            // grsConfig.
            return (array == null || array.length() == 0) ? -1 : 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one item per key of object and returns the empty list when object is null or empty,
     * when any JSONException occurs, or when any entry has no values. For example, with two keys
     * whose second entry holds an empty array, the first item is discarded and the result is
     * empty. The first parameter is not read.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray array, JSONObject object) {
        String primaryKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (object == null || object.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> list = new ArrayList<>(16);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                com.huawei.hms.framework.network.grs.local.model.b item =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                item.b(key);
                JSONObject entry = object.getJSONObject(key);
                item.c(entry.getString(StringDecoder._se_v1("").intern()));
                item.a(entry.getString(StringDecoder._se_v1("").intern()));
                JSONArray values = null;
                // When both keys are present, the primary key wins and the fallback key is
                // ignored.
                boolean hasPrimary = entry.has(primaryKey);
                String fallbackKey = StringDecoder._se_v1("").intern();
                if (hasPrimary) {
                    values = entry.getJSONArray(primaryKey);
                } else if (entry.has(fallbackKey)) {
                    values = entry.getJSONArray(fallbackKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                // The set removes duplicate values, so ["x","x"] is stored as one element.
                Set<String> set = new HashSet<>(16);
                // An entry without values invalidates the whole list
                if (values == null || values.length() == 0) {
                    return new ArrayList<>();
                }
                for (int i = 0; i < values.length(); i++) {
                    // A non-string element raises ClassCastException, which the JSONException
                    // handler does not catch.
                    set.add((String) values.get(i));
                }
                item.a(set);
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    @Override
    public int b(String content) {
        String primaryValuesKey = StringDecoder._se_v1("").intern();
        String primarySectionKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // The list is replaced before parsing, so a failed call leaves only the items added before
        // the failure.
        countryInfos = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(content);
            boolean hasPrimary = root.has(primarySectionKey);
            String fallbackSectionKey = StringDecoder._se_v1("").intern();
            JSONObject section;
            if (hasPrimary) {
                section = root.getJSONObject(primarySectionKey);
            } else if (root.has(fallbackSectionKey)) {
                section = root.getJSONObject(fallbackSectionKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                section = null;
            }
            // A missing section counts as failure, while an empty section below counts as success
            // with an empty list.
            if (section == null) {
                return -1;
            }
            if (section.length() == 0) {
                return 0;
            }
            Iterator<String> keys = section.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                com.huawei.hms.framework.network.grs.local.model.b item =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                item.b(key);
                JSONObject entry = section.getJSONObject(key);
                item.c(entry.getString(StringDecoder._se_v1("").intern()));
                item.a(entry.getString(StringDecoder._se_v1("").intern()));
                boolean hasPrimaryValues = entry.has(primaryValuesKey);
                String fallbackValuesKey = StringDecoder._se_v1("").intern();
                JSONArray values;
                if (hasPrimaryValues) {
                    values = entry.getJSONArray(primaryValuesKey);
                } else if (entry.has(fallbackValuesKey)) {
                    values = entry.getJSONArray(fallbackValuesKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                    values = null;
                }
                Set<String> set = new HashSet<>(16);
                // Unlike the list helper above, this returns -1 but keeps the entries already
                // added to countryInfos.
                if (values == null || values.length() == 0) {
                    return -1;
                }
                for (int i = 0; i < values.length(); i++) {
                    set.add((String) values.get(i));
                }
                item.a(set);
                countryInfos.add(item);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int e(String content) {
        // The primary name, items and values keys are resolved before the loop, and each fallback
        // key is resolved inside it.
        String primaryNameKey = StringDecoder._se_v1("").intern();
        String fallbackItemsKey = StringDecoder._se_v1("").intern();
        String primaryItemsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(content);
            JSONObject section = root.getJSONObject(StringDecoder._se_v1("").intern());
            Iterator<String> keys = section.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                com.huawei.hms.framework.network.grs.local.model.ServiceConfig service =
                        new com.huawei.hms.framework.network.grs.local.model.ServiceConfig();
                service.setName(key);
                // Each key is parsed only once, and only when the flag is set
                if (serviceNames.contains(key)) {
                    continue;
                }
                // The key is recorded before the flag check, so a key skipped while the flag is
                // off stays skipped on later calls.
                serviceNames.add(key);
                if (!this.cacheEnabled) {
                    continue;
                }
                JSONObject entry = section.getJSONObject(key);
                service.setRouteBy(entry.getString(StringDecoder._se_v1("").intern()));
                JSONArray groups = entry.getJSONArray(StringDecoder._se_v1("").intern());
                for (int i = 0; i < groups.length(); i++) {
                    // Each group must be a JSON object. Any other element raises
                    // ClassCastException, which is not caught here.
                    JSONObject group = (JSONObject) groups.get(i);
                    com.huawei.hms.framework.network.grs.local.model.CountryConfig detail =
                            new com.huawei.hms.framework.network.grs.local.model.CountryConfig();
                    boolean hasPrimaryName = group.has(primaryNameKey);
                    String fallbackNameKey = StringDecoder._se_v1("").intern();
                    String name;
                    if (hasPrimaryName) {
                        name = group.getString(primaryNameKey);
                    } else if (group.has(fallbackNameKey)) {
                        name = group.getString(fallbackNameKey);
                    } else {
                        Logger.v(tag, StringDecoder._se_v1("").intern());
                        // A group with neither name key still gets a name, from the decoded
                        // default.
                        name = StringDecoder._se_v1("").intern();
                    }
                    detail.setName(name);
                    JSONObject mapping = group.getJSONObject(StringDecoder._se_v1("").intern());
                    HashMap<String, String> map = new HashMap<>(16);
                    Iterator<String> mappingKeys = mapping.keys();
                    while (mappingKeys.hasNext()) {
                        String mappingKey = mappingKeys.next();
                        map.put(mappingKey, mapping.getString(mappingKey));
                    }
                    detail.setParams(map);
                    // Country configs are stored under the name set just above, so the fallback
                    // rules decide the lookup key.
                    service.putCountryConfig(detail.getName(), detail);
                }
                List<com.huawei.hms.framework.network.grs.local.model.b> list = null;
                if (entry.has(primaryItemsKey)) {
                    // Only the entry's object is passed. An empty, failing or value-less item map
                    // yields an empty list, not an error.
                    list = a(null, entry.getJSONObject(primaryItemsKey));
                } else if (entry.has(fallbackItemsKey)) {
                    list = a(null, entry.getJSONObject(fallbackItemsKey));
                } else {
                    Logger.v(tag, StringDecoder._se_v1("").intern());
                }
                // The list is null when the entry has neither item key. It is empty when the
                // helper rejects the map.
                service.setCountryGroups(list);
                // grsConfig is created only when a(String) has not yet run. Otherwise services are
                // added to the existing object.
                if (grsConfig == null) {
                    grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                grsConfig.a(key, service);
            }
            return 0;
        } catch (JSONException e) {
            // Services registered before the failure stay in grsConfig, and their keys stay in
            // serviceNames.
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}
