/*
 * Splits a server address into its parts by plain string search, with no check that the parts are
 * valid.
 */
package com.igexin.base.util.net;

public final class UrlParser {

    // splits scheme://host:port into {scheme, host, port}; a missing part is ""
    public static String[] parse(String url) {
        String scheme = "";
        String rest = url == null ? "" : url;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        // Anything from the first slash after the scheme on is dropped, so a path never reaches
        // host or port.
        int pathStart = rest.indexOf('/');
        if (pathStart >= 0) {
            rest = rest.substring(0, pathStart);
        }
        String host = rest;
        String port = "";
        int portStart = rest.lastIndexOf(':');
        if (portStart >= 0) {
            host = rest.substring(0, portStart);
            port = rest.substring(portStart + 1);
        }
        return new String[]{scheme, host, port};
    }
}
