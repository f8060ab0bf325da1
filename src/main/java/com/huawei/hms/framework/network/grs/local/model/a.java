package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Root of a local GRS config: the app's name, its number and its services by name.
 */
public class a {
    public String name;

    public long number;

    public final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    public void b(String name) {
        this.name = name;
    }

    public void setName(String name) {
        b(name);
    }

    public void a(long number) {
        this.number = number;
    }

    public void a(String serviceName, ServiceConfig service) {
        services.put(serviceName, service);
    }

    public ServiceConfig a(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }
}
