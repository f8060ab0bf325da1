/*
 * Immutable config request: URL, body text and listener. The Builder keeps module name, client id,
 * version and app id, but only prepare turns them into the body, so prepare must come after those
 * setters and before build; without it the body is null, and setters called after it leave the
 * body as it was.
 */
package com.getui.gtc.net;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config request of an SDK module and the listener told of its outcome.
 */
public final class HttpRequest {
    public final String url;
    public final String body;
    public final ConfigListener listener;

    private HttpRequest(Builder builder) {
        url = builder.url;
        body = builder.body;
        listener = builder.listener;
    }

    public static final class Builder {
        private String url;
        private String moduleName;
        private String clientId;
        private String version;
        private String appId;
        private String body;
        private ConfigListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Builds the JSON body from the module, client id, version and app id.
         */
        public Builder prepare() {
            JSONObject json = new JSONObject();
            try {
                // Four fixed keys from the module fields; org.json's put with a null value stores
                // nothing, so unset fields are left out.
                json.put(_se_v1("").intern(), moduleName);
                json.put(_se_v1("").intern(), clientId);
                json.put(_se_v1("").intern(), version);
                json.put(_se_v1("").intern(), appId);
            } catch (JSONException ignored) {
            }
            body = json.toString();
            return this;
        }

        public Builder listener(ConfigListener listener) {
            // Optional; HttpClient checks for null before each callback.
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
