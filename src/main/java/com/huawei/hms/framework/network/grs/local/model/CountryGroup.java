package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group under the names the response parser uses.
 */
public class CountryGroup extends b {
    public void setId(String id) {
        b(id);
    }

    public void setName(String name) {
        c(name);
    }

    public void setDescription(String description) {
        a(description);
    }

    public void setCountries(Set<String> countries) {
        a(countries);
    }
}
