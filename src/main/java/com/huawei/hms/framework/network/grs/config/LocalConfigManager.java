/*
 * Loads routing configuration from JSON and answers per-service parameter lookups for a country.
 * loadConfig first passes the content read for a given path to the subclass hooks
 * (parseServiceConfig, parseCountryConfig, parseDefaultConfig), then scans matching root assets,
 * which this class parses itself into countryInfos, grsConfig and serviceNames. A lookup goes from
 * service config to resolved country, then to group name, then to that group's parameter map. The
 * group name comes from the service's own country groups, or else from the shared countryCodeMap
 * that updateCountryMap fills. cacheEnabled decides whether group and detail data are parsed at
 * all, and no lookup answers until loaded is true.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent class of the local configuration file parsing class.
 */
public abstract class LocalConfigManager {
    private static final String TAG = StringDecoder._se_v1("").intern();

    /**
     * The root node.
     */
    public com.huawei.hms.framework.network.grs.local.model.a grsConfig;

    /**
     * Country group information.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> countryInfos;

    /**
     * Shared country-to-group fallback map, filled by updateCountryMap and read by
     * getServiceParams only when a service declares no country groups of its own; being
     * concurrent, it rejects null keys and values.
     */
    public Map<String, String> countryCodeMap = new ConcurrentHashMap<>(16);

    /**
     * Names of the services already parsed.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    /**
     * Whether the configuration has been loaded.
     */
    public boolean loaded = false;

    /**
     * Gates the heavier parsing: when false, assets load no country groups, the service-config
     * hook is skipped, and parseServices records only service names without building any
     * ServiceConfig entries.
     */
    public boolean cacheEnabled = false;

    /**
     * Tries every root asset whose name matches a fixed pattern and returns 0 if at least one of
     * them loaded through loadConfigJson, otherwise -1; later files add to the state built by
     * earlier ones.
     */
    private int loadFromAssets(Context context) {
        int loadFlag = -1;
        AssetManager assetManager = context.getAssets();
        try {
            String[] assetFiles = assetManager.list("");
            // An empty or missing listing leaves the flag at -1; loadConfig ignores this result
            // anyway.
            if (assetFiles == null || assetFiles.length <= 0) {
                return loadFlag;
            }
            for (String assetName : assetFiles) {
                // A failing file does not stop the loop, so one bad asset cannot block the others
                // from loading.
                if (Pattern.matches(StringDecoder._se_v1("").intern(), assetName)) {
                    String configStr = com.huawei.hms.framework.network.grs.d.c.a(assetName, context);
                    if (loadConfigJson(configStr) == 0) {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                        loadFlag = 0;
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
        return loadFlag;
    }

    /**
     * Loads the content for one path through the subclass parse hooks via loadConfigString,
     * returning 0 on success and -1 on empty content or any hook failure.
     */
    private int loadFile(String assertFileName, Context context) {
        int loadFlag = -1;
        String configStr = com.huawei.hms.framework.network.grs.d.c.a(assertFileName, context);
        if (loadConfigString(configStr) == 0) {
            Logger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
            loadFlag = 0;
        }
        return loadFlag;
    }

    /**
     * Asset path: country groups are parsed only while cacheEnabled and countryInfos is null or
     * empty, so the first asset that has them fills the list and later assets skip that step.
     * Because updateCountryMap nulls the list, groups are parsed again on the next load. A group
     * failure returns before any services are parsed; otherwise the result is that of
     * parseServicesJson.
     */
    private int loadConfigJson(String configStr) {
        int loadFlag;
        if (TextUtils.isEmpty(configStr)) {
            loadFlag = -1;
        } else {
            if (cacheEnabled && (countryInfos == null || countryInfos.isEmpty())) {
                loadFlag = loadCountryGroups(configStr);
                if (loadFlag != 0) {
                    return loadFlag;
                }
            }
            loadFlag = parseServicesJson(configStr);
        }
        return loadFlag;
    }

    /**
     * File path: the hooks run in a fixed order (service config only if cacheEnabled, then
     * country, then default), and the first non-zero result is returned at once, so later hooks
     * never see content that an earlier one rejected.
     */
    private int loadConfigString(String configStr) {
        int loadFlag;
        // Check whether the string is empty.
        if (TextUtils.isEmpty(configStr)) {
            loadFlag = -1;
        } else {
            if (cacheEnabled) {
                loadFlag = parseServiceConfig(configStr);
                if (loadFlag != 0) {
                    return loadFlag;
                }
            }
            loadFlag = parseCountryConfig(configStr);
            if (loadFlag != 0) {
                return loadFlag;
            }
            loadFlag = parseDefaultConfig(configStr);
        }
        return loadFlag;
    }

    public abstract int parseServiceConfig(String configStr);

    public abstract int parseCountryConfig(String configStr);

    public abstract int parseDefaultConfig(String configStr);

    /**
     * Returns -1 only when the path load fails and the caller said the path was explicitly
     * provided; in every other case the assets are scanned and 0 is returned, whatever the asset
     * scan produced. For example, a failed load with providedPath false still scans the assets and
     * returns 0.
     */
    public int loadConfig(String configPath, Context context, boolean providedPath) {
        if (loadFile(configPath, context) != 0 && providedPath) {
            return -1;
        }
        loadFromAssets(context);
        return 0;
    }

    /**
     * Obtain the configuration root node.
     *
     * @return A parsed objects with all data encapsulated in the configuration file.
     */
    public com.huawei.hms.framework.network.grs.local.model.a getGrsConfig() {
        return this.grsConfig;
    }

    /**
     * Builds a fresh per-call map instead of touching countryCodeMap: it is seeded with one fixed
     * entry, then each of the three base-info countries and the resolved country that appears in
     * an entry's a() set is mapped to that entry's b(). Entries are visited in list order, so if
     * two groups contain the same country, the later one wins.
     */
    private Map<String, String> buildCountryMap(List<com.huawei.hms.framework.network.grs.local.model.b> countryInfos,
        GrsBaseInfo baseInfo, String country) {
        Map<String, String> countryMap = new ConcurrentHashMap<>(16);
        countryMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        for (com.huawei.hms.framework.network.grs.local.model.b countryInfo : countryInfos) {
            if (countryInfo.a().contains(baseInfo.getIssueCountry())) {
                countryMap.put(baseInfo.getIssueCountry(), countryInfo.b());
            }
            if (countryInfo.a().contains(baseInfo.getRegCountry())) {
                countryMap.put(baseInfo.getRegCountry(), countryInfo.b());
            }
            if (countryInfo.a().contains(baseInfo.getSerCountry())) {
                countryMap.put(baseInfo.getSerCountry(), countryInfo.b());
            }
            if (countryInfo.a().contains(country)) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                countryMap.put(country, countryInfo.b());
            }
        }
        return countryMap;
    }

    /**
     * Obtain the parameters of a service.
     *
     * @param context Context
     * @param rsp passed on when resolving the country
     * @param baseInfo SDK service information
     * @param serviceName service name
     * @param checkCountry passed on when resolving the country
     * @return Obtained service parameters
     */
    public Map<String, String> getServiceParams(Context context, com.huawei.hms.framework.network.grs.a.a rsp,
        GrsBaseInfo baseInfo, String serviceName, boolean checkCountry) {
        // Nothing is answered before loading is flagged complete; this class only reads the flag
        // and never sets it.
        if (!this.loaded) {
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.a grsCfg = this.grsConfig;
        if (grsCfg == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.ServiceConfig serviceConfig = grsCfg.a(serviceName);
        if (serviceConfig == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), new Object[]{serviceName});
            return null;
        }
        // Obtain the available country information.
        String country = com.huawei.hms.framework.network.grs.b.f.a(context, rsp, serviceConfig.getRouteBy(), baseInfo,
            checkCountry);
        if (country == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(),
                new Object[]{serviceConfig.getRouteBy()});
            return null;
        }
        // Check whether the list is valid.
        List<com.huawei.hms.framework.network.grs.local.model.b> countryInfos = serviceConfig.getCountryGroups();
        Map<String, String> countryMap = this.countryCodeMap;
        // Per-service groups take precedence; the shared map is used only when the service has a
        // null or empty group list.
        if (countryInfos != null && countryInfos.size() != 0) {
            countryMap = buildCountryMap(countryInfos, baseInfo, country);
        }
        // Obtain the group name.
        String groupName = countryMap.get(country);
        com.huawei.hms.framework.network.grs.local.model.CountryConfig countryConfig = serviceConfig.getCountryConfig(groupName);
        if (countryConfig == null) {
            return null;
        }
        return countryConfig.getParams();
    }

    /**
     * Parses the country group information in the configuration file.
     *
     * @param countryGroups country group array
     * @return List
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> parseCountryGroups(JSONArray countryGroups) {
        // Each call returns a new list, and an empty list stands for missing input or any parse
        // problem, so callers never get null.
        if (countryGroups == null || countryGroups.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> countryList = new ArrayList<>(16);
            int groupLen = countryGroups.length();
            for (int i = 0; i < groupLen; i++) {
                // Each group object must carry three string fields; a missing one throws
                // JSONException, which is caught below and empties the whole result.
                JSONObject country = countryGroups.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b groupInfo = new com.huawei.hms.framework.network.grs.local.model.b();
                groupInfo.b(country.getString(StringDecoder._se_v1("").intern()));
                groupInfo.c(country.getString(StringDecoder._se_v1("").intern()));
                groupInfo.a(country.getString(StringDecoder._se_v1("").intern()));
                JSONArray globalSitesArray = null;
                // Sites are read from the first of two accepted keys that is present; if neither
                // is present, a warning is logged and globalSitesArray stays null.
                if (country.has(StringDecoder._se_v1("").intern())) {
                    globalSitesArray = country.getJSONArray(StringDecoder._se_v1("").intern());
                } else if (country.has(StringDecoder._se_v1("").intern())) {
                    globalSitesArray = country.getJSONArray(StringDecoder._se_v1("").intern());
                } else {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                }
                Set<String> globalSites = new HashSet<>(16);
                if (globalSitesArray == null || globalSitesArray.length() == 0) {
                    return new ArrayList<>();
                }
                int globalSitesLen = globalSitesArray.length();
                for (int j = 0; j < globalSitesLen; j++) {
                    // Every site entry is cast to String, so a non-string element fails with a
                    // cast error rather than a JSONException and is not caught here.
                    globalSites.add((String) globalSitesArray.get(j));
                }
                groupInfo.a(globalSites);
                countryList.add(groupInfo);
            }
            return countryList;
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    /**
     * Adds services in array order and throws JSONException on any malformed entry; services added
     * before the failure stay in grsConfig and serviceNames.
     */
    public void parseServices(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) {
            return;
        }
        int len = services.length();
        for (int i = 0; i < len; i++) {
            JSONObject service = services.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.ServiceConfig serviceCfg = new com.huawei.hms.framework.network.grs.local.model.ServiceConfig();

            String name = service.getString(StringDecoder._se_v1("").intern());
            serviceCfg.setName(name);
            // The first service seen under a name wins, across every loaded asset, and later
            // entries with the same name are skipped whole.
            if (this.serviceNames.contains(name)) {
                continue;
            }
            // The name is recorded even when cacheEnabled is false, so getServiceNames reports
            // services whose details were never parsed.
            this.serviceNames.add(name);
            if (!cacheEnabled) {
                continue;
            }

            serviceCfg.setRouteBy(service.getString(StringDecoder._se_v1("").intern()));
            // Parses detail data.
            JSONArray details = service.getJSONArray(StringDecoder._se_v1("").intern());
            for (int j = 0; j < details.length(); j++) {
                JSONObject detail = (JSONObject) details.get(j);
                com.huawei.hms.framework.network.grs.local.model.CountryConfig countryCfg = new com.huawei.hms.framework.network.grs.local.model.CountryConfig();
                // Obtain the parameter group, trying two keys before falling back to a default.
                String groupKey = StringDecoder._se_v1("").intern();
                String groupName;
                if (!detail.has(groupKey)) {
                    groupKey = StringDecoder._se_v1("").intern();
                    if (!detail.has(groupKey)) {
                        Logger.v(TAG, StringDecoder._se_v1("").intern());
                        groupName = StringDecoder._se_v1("").intern();
                    } else {
                        groupName = detail.getString(groupKey);
                    }
                } else {
                    groupName = detail.getString(groupKey);
                }
                countryCfg.setName(groupName);
                // Parse the parameter map.
                String paramsName = StringDecoder._se_v1("").intern();
                // The parameter object is required, and each of its keys is copied with getString
                // into a new map.
                JSONObject obj = detail.getJSONObject(paramsName);
                Map<String, String> params = new HashMap<>(16);
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    paramsName = iterator.next();
                    params.put(paramsName, obj.getString(paramsName));
                }
                countryCfg.setParams(params);
                // Save the parameter group information to the service configuration.
                serviceCfg.putCountryConfig(countryCfg.getName(), countryCfg);
            }

            // Parses sites in different regions.
            List<com.huawei.hms.framework.network.grs.local.model.b> sites = null;
            // Country groups also accept two keys; when both are missing, sites stays null, and
            // getServiceParams then falls back to countryCodeMap.
            String countryGroupName = StringDecoder._se_v1("").intern();
            if (!service.has(countryGroupName)) {
                countryGroupName = StringDecoder._se_v1("").intern();
                if (!service.has(countryGroupName)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                } else {
                    sites = parseCountryGroups(service.getJSONArray(countryGroupName));
                }
            } else {
                sites = parseCountryGroups(service.getJSONArray(countryGroupName));
            }
            serviceCfg.setCountryGroups(sites);
            // The root node is created lazily by the first service stored, so grsConfig stays null
            // if no asset ever yields a service with cacheEnabled on.
            if (this.grsConfig == null) {
                this.grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
            }
            this.grsConfig.a(name, serviceCfg);
        }
    }

    /**
     * Parses the country groups of a json configuration.
     *
     * @param configStr json configuration information
     * @return 0 on success, -1 otherwise
     */
    public int loadCountryGroups(String configStr) {
        // countryInfos is replaced by a new empty list before parsing, so on failure it stays
        // empty rather than null, and loadConfigJson will try again with the next asset.
        int parseLoadFlag = -1;
        String countryGroupName = StringDecoder._se_v1("").intern();
        countryInfos = new ArrayList<>(16);
        try {
            JSONObject rootObj = new JSONObject(configStr);
            String countryGroupsName = StringDecoder._se_v1("").intern();
            JSONArray countryGroups = null;
            if (rootObj.has(countryGroupName)) {
                countryGroups = rootObj.getJSONArray(countryGroupName);
            } else if (rootObj.has(countryGroupsName)) {
                countryGroups = rootObj.getJSONArray(countryGroupsName);
            } else {
                Logger.e(TAG, StringDecoder._se_v1("").intern());
            }
            // Neither key present means the content has no groups, and -1 makes loadConfigJson
            // skip its services too.
            if (countryGroups == null) {
                return -1;
            }
            // An empty but present array still returns 0, leaving countryInfos empty so that a
            // later asset retries.
            countryInfos.addAll(parseCountryGroups(countryGroups));
            parseLoadFlag = 0;
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        }
        return parseLoadFlag;
    }

    /**
     * Dynamically update the country list.
     */
    public void updateCountryMap(GrsBaseInfo baseInfo) {
        // The fixed seed entry is written on every call, even when no groups are pending.
        countryCodeMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (countryInfos == null || countryInfos.isEmpty()) {
            return;
        }
        // As in buildCountryMap, a country found in several groups keeps the value from the last
        // matching group.
        for (com.huawei.hms.framework.network.grs.local.model.b countryInfo : countryInfos) {
            if (countryInfo.a().contains(baseInfo.getIssueCountry())) {
                countryCodeMap.put(baseInfo.getIssueCountry(), countryInfo.b());
            }
            if (countryInfo.a().contains(baseInfo.getRegCountry())) {
                countryCodeMap.put(baseInfo.getRegCountry(), countryInfo.b());
            }
            if (countryInfo.a().contains(baseInfo.getSerCountry())) {
                countryCodeMap.put(baseInfo.getSerCountry(), countryInfo.b());
            }
        }
        // Clearing the list makes this a one-shot merge: later calls only rewrite the seed entry
        // until an asset load parses the groups again.
        countryInfos = null;
    }

    /**
     * Obtains the value of a configuration item.
     *
     * @param context Context
     * @param svcName Service Name
     * @param paramName Parameter name
     * @return Parameter value
     */
    public String getServiceValue(Context context, com.huawei.hms.framework.network.grs.a.a rsp, GrsBaseInfo baseInfo,
        String svcName, String paramName, boolean checkCountry) {
        // A null parameter map (not loaded, unknown service, unresolved country or unknown group)
        // gives null; a known map without paramName also gives null.
        Map<String, String> params = getServiceParams(context, rsp, baseInfo, svcName, checkCountry);
        if (params == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(),
                new Object[]{svcName});
            return null;
        }
        return params.get(paramName);
    }

    /**
     * Returns the live set itself, so callers see later additions and any change they make alters
     * this manager's duplicate check.
     */
    public Set<String> getServiceNames() {
        return this.serviceNames;
    }

    /**
     * Check whether the configuration has been loaded.
     *
     * @return boolean
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * parse service array list
     *
     * @param servicesStr the content of the services
     * @return parseLoadFlag flag of parse
     */
    public int parseServicesJson(String servicesStr) {
        // The services array must sit under one fixed root key; a missing key, bad JSON or any
        // failure inside parseServices becomes -1.
        try {
            JSONObject rootObj = new JSONObject(servicesStr);
            String serviceName = StringDecoder._se_v1("").intern();
            JSONArray services = rootObj.getJSONArray(serviceName);
            parseServices(services);
            return 0;
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}
