/*
 * Holds two process-wide settings on a single shared instance; the fields are volatile so other
 * threads see updates without locking.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The update settings: the device's country code and the service country that the market reports.
 */
public class f {
    public static final f INSTANCE = new f();

    public volatile String countryCode;

    public volatile String serviceCountry;

    public static f e() {
        return INSTANCE;
    }

    public void a(String country) {
        serviceCountry = country;
    }

    /**
     * An unset or empty code falls back to the default locale's country, e.g. a device in
     * Locale.US gives "US".
     */
    public String getCountryCode() {
        return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
    }

    public void setCountryCode(String code) {
        countryCode = code;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    /**
     * Delegates to a, so both setters write the same field.
     */
    public void setServiceCountry(String country) {
        a(country);
    }
}
