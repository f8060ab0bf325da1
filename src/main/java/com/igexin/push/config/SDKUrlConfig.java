package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The push server addresses (scheme://host:port, fastest first) and the BI upload URL.
public final class SDKUrlConfig {
    private static volatile String[] xfrAddress = {StringDecoder._se_v1("").intern()};
    private static volatile String biUploadServiceUrl = StringDecoder._se_v1("").intern();

    public static String getConnectAddress() {
        return xfrAddress[0];
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    // a new list each call: callers change it
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    // the server list of the IDC config, or of a run's setting: addresses separated by commas
    public static void setIdcConfigUrl(String urls) {
        if (urls == null || urls.trim().isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        if (!list.isEmpty()) {
            xfrAddress = list.toArray(new String[0]);
        }
    }
}
