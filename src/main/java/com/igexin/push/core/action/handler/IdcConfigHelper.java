package com.igexin.push.core.action.handler;

import org.json.JSONArray;

// Turns the server address list of an IDC config into the comma-separated form SDKUrlConfig takes.
public final class IdcConfigHelper {

    public static String toUrl(JSONArray addresses) {
        StringBuilder sb = new StringBuilder();
        if (addresses == null) {
            return sb.toString();
        }
        for (int i = 0; i < addresses.length(); i++) {
            String address = addresses.optString(i, null);
            if (address == null || address.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(address);
        }
        return sb.toString();
    }
}
