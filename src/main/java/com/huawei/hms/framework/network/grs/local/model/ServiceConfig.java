/*
 * Describes one service of the local config: its name, its route-by setting, its parameter groups
 * stored by group name in a concurrent map, and an optional list of its own country groups.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local config: its name, how it picks the country, its parameter groups and its own country groups.
 */
public class ServiceConfig {
    public String name;

    public String routeBy;

    public final Map<String, CountryConfig> groups = new ConcurrentHashMap<>(16);

    public List<b> countryGroups;

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    public void putCountryConfig(String groupName, CountryConfig group) {
        // A null group name is ignored because ConcurrentHashMap rejects null keys; a repeated
        // name replaces the earlier group, and a null group still throws.
        if (groupName != null) {
            groups.put(groupName, group);
        }
    }

    public CountryConfig getCountryConfig(String groupName) {
        // A null name returns null instead of reaching the map, which would throw.
        return groupName == null ? null : groups.get(groupName);
    }

    public void setCountryGroups(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public List<b> getCountryGroups() {
        return countryGroups;
    }

    public String getRouteBy() {
        return routeBy;
    }
}
