package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// The package that an ad notification promotes and the package to install.
public class AdvertisementOption {
    private final String adPackage;
    private final String adInstallPackage;

    public AdvertisementOption(JSONObject json) {
        adPackage = json.optString("adPackage", null);
        adInstallPackage = json.optString("adInstallPackage", null);
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
