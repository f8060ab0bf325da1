package com.getui.gtc.base.http.crypt;

/**
 * The same encryption under the name the config fetch uses.
 */
public class PtRASCryptoInterceptor extends GtRASCryptoInterceptor {
    public PtRASCryptoInterceptor(String clientSecret, String clientKey) {
        super(clientSecret, clientKey);
    }
}
