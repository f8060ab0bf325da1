/*
 * Parses the app's local GRS config asset, named by GrsApp's app config name or a default when
 * that is empty, and marks the parser loaded when loadConfig returns 0. parseCountryConfig reads
 * the first entry of the root array for the config name and its services; parseServiceConfig
 * builds the country groups from a primary array key or a fallback key; parseDefaultConfig hands
 * the text to parseServicesJson. The two parsers written here return 0 on success and -1 on
 * missing data or a JSONException.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.GrsConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalConfigParser extends LocalConfigManager {
    public LocalConfigParser(Context context, boolean isCacheEnabled) {
        this.cacheEnabled = isCacheEnabled;
        String appName = GrsApp.getInstance().getAppConfigName();
        Logger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + appName);
        // loaded is set only when loadConfig returns 0; any other result leaves it as it was, and
        // the constructor does not throw.
        if (loadConfig(TextUtils.isEmpty(appName) ? H9f1e9d89._se_v1("").intern() : appName, context,
                true) == 0) {
            loaded = true;
        }
    }

    @Override
    public int parseCountryConfig(String grsRespString) {
        // A new GrsConfig replaces the earlier one before parsing starts, so a failure partway
        // through leaves a partly filled config, not the previous one.
        grsConfig = new GrsConfig();
        String servicesKey = H9f1e9d89._se_v1("").intern();
        String nameKey = H9f1e9d89._se_v1("").intern();
        String countryCodes = H9f1e9d89._se_v1("").intern();
        JSONObject grsRespJObject;
        JSONObject ctyJObject;
        try {
            grsRespJObject = new JSONObject(grsRespString);
            JSONArray cttyJarray = grsRespJObject.getJSONArray(H9f1e9d89._se_v1("").intern());
            // Only the first element of the array is read and any further ones are ignored; an
            // empty array throws JSONException, which returns -1.
            ctyJObject = cttyJarray.getJSONObject(0);
            grsConfig.setName(ctyJObject.getString(nameKey));
            JSONArray cttyJobjectcodes = ctyJObject.getJSONArray(countryCodes);
            // An empty list of country codes rejects the whole config before any service is
            // parsed.
            if (null == cttyJobjectcodes || 0 == cttyJobjectcodes.length()) {
                return -1;
            }
            // Services are optional: without that key the config is accepted with only its name
            // set.
            if (ctyJObject.has(servicesKey)) {
                JSONArray ctyJArray = ctyJObject.getJSONArray(servicesKey);
                parseServices(ctyJArray);
            }
        } catch (JSONException e) {
            Logger.w(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseServiceConfig(String servicesTag) {
        String countryTag = H9f1e9d89._se_v1("").intern();
        String countryCodes = H9f1e9d89._se_v1("").intern();
        String logInfo = H9f1e9d89._se_v1("").intern();
        JSONObject jObject;
        JSONArray jsonArray;
        // countryInfos is replaced at the start, so after a failure it holds only the groups added
        // before the error.
        countryInfos = new ArrayList<>(16);
        CountryGroup countryInfo;
        try {
            jObject = new JSONObject(servicesTag);
            boolean hasCities = jObject.has(countryCodes);
            // Falls back to an alternate key when the primary one is absent.
            String fallbackKey = H9f1e9d89._se_v1("").intern();
            // The primary key wins when both keys are present; with neither, the method logs and
            // returns -1.
            if (hasCities) {
                jsonArray = jObject.getJSONArray(countryCodes);
            } else if (jObject.has(fallbackKey)) {
                countryCodes = fallbackKey;
                jsonArray = jObject.getJSONArray(countryCodes);
            } else {
                Logger.e(logInfo, H9f1e9d89._se_v1("").intern());
                jsonArray = null;
            }
            if (jsonArray == null) {
                return -1;
            }
            // An empty group array counts as success with no groups.
            if (jsonArray.length() == 0) {
                return 0;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityJo = jsonArray.getJSONObject(i);
                countryInfo = new CountryGroup();
                String level = H9f1e9d89._se_v1("").intern();
                // getString throws for a missing id, name or description, which ends the whole
                // parse with -1.
                countryInfo.setId(cityJo.getString(level));
                countryInfo.setName(cityJo.getString(H9f1e9d89._se_v1("").intern()));
                countryInfo.setDescription(cityJo.getString(H9f1e9d89._se_v1("").intern()));
                boolean hasXroute = cityJo.has(countryTag);
                String fallbackListKey = H9f1e9d89._se_v1("").intern();
                JSONArray jsonArraySvrList = null;
                if (hasXroute) {
                    jsonArraySvrList = cityJo.getJSONArray(countryTag);
                } else if (cityJo.has(fallbackListKey)) {
                    jsonArraySvrList = cityJo.getJSONArray(fallbackListKey);
                } else {
                    Logger.w(logInfo, H9f1e9d89._se_v1("").intern());
                }
                Set<String> servers = new HashSet<>(16);
                // A group with no country list, or an empty one, fails the entire parse with -1,
                // though earlier groups are already in countryInfos.
                if (null == jsonArraySvrList || 0 == jsonArraySvrList.length()) {
                    return -1;
                }

                for (int j = 0; j < jsonArraySvrList.length(); j++) {
                    // Each entry must be a JSON string; the set drops repeated country codes.
                    servers.add((String) jsonArraySvrList.get(j));
                }
                countryInfo.setCountries(servers);
                countryInfos.add(countryInfo);
            }
        } catch (JSONException e) {
            Logger.w(logInfo, H9f1e9d89._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseDefaultConfig(String servicesTag) {
        // Services parsing is done entirely by parseServicesJson, whose result is returned
        // unchanged.
        return parseServicesJson(servicesTag);
    }
}
