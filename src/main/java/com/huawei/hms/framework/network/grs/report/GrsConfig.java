package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The GRS server config: server addresses, the path with the app name (name), the default path (value)
 * and the query timeout in seconds (code).
 */
public class GrsConfig {
    public List<String> serverList;

    public String serverParameterFormat;

    public String suffixPart;

    public int queryTimeout;

    public void setItems(List<String> items) {
        serverList = items;
    }

    public void setName(String name) {
        serverParameterFormat = name;
    }

    public void setValue(String value) {
        suffixPart = value;
    }

    public void setCode(int code) {
        queryTimeout = code;
    }

    public List<String> getServerList() {
        return serverList;
    }

    public String getServerParameterFormat() {
        return serverParameterFormat;
    }

    public String getSuffixPart() {
        return suffixPart;
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }
}
