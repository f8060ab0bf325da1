/*
 * Collects key-value pairs in insertion order and writes them as form-encoded UTF-8 query text.
 */
package com.meizu.cloud.pushsdk.common.params;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

// Parameters in order, written as a URL query string.
public class ParamMap {
    /**
     * A LinkedHashMap keeps the order of first insertion, and putting an existing key again
     * replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // For example, a="x y" and b="1&2" give a=x+y&b=1%262. A null value is written as
                // the text null.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // A null key makes encode throw, and that surfaces here as an IllegalStateException.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
