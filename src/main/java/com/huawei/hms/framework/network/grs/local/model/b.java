/*
 * A country group: id, name, description and the set of country codes it covers; countries starts
 * as an empty set, so a() returns an empty set rather than null until it is replaced.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A country group: id, name, description and its country codes.
 */
public class b {
    public String id;

    public String name;

    public String description;

    public Set<String> countries = new HashSet<>();

    public void b(String id) {
        this.id = id;
    }

    public void c(String name) {
        this.name = name;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(Set<String> countries) {
        // The given set is stored as is, so later changes by the caller show in the group.
        this.countries = countries;
    }

    public Set<String> a() {
        return countries;
    }

    public String b() {
        return id;
    }
}
