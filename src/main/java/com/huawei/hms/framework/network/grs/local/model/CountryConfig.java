package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * A service's parameter group for one country group: the group's name and its key/address pairs.
 */
public class CountryConfig {
    public String name;

    public Map<String, String> params;

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getName() {
        return name;
    }
}
