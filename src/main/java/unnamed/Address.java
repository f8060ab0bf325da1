/*
 * Identifies a connection target by pairing a Url with a ProxySelector. Url equality and hash use
 * only the text built from scheme, host and port. Two URIs that differ only in path or query
 * therefore give equal Address objects with the same hash.
 */
package unnamed;

import java.net.ProxySelector;
import java.net.URI;

/** Where a connection goes: the URL's scheme, host and port, and the proxy selector to use. */
public final class Address {
    public final Url url;
    public final ProxySelector proxySelector;

    public Address(URI uri, ProxySelector proxySelector) {
        this.url = new Url(uri);
        this.proxySelector = proxySelector;
    }

    public Url url() {
        return url;
    }

    public ProxySelector proxySelector() {
        return proxySelector;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        return url.equals(other.url) && proxySelector.equals(other.proxySelector);
    }

    @Override
    public int hashCode() {
        // Combines both hashes with multiplier 31, using the same two fields that equals compares,
        // so equal addresses hash alike.
        return url.hashCode() * 31 + proxySelector.hashCode();
    }

    /** The URL of an address; two are equal when scheme, host and port are. */
    public static final class Url {
        public final URI uri;

        public Url(URI uri) {
            this.uri = uri;
        }

        public URI uri() {
            return uri;
        }

        private String origin() {
            return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Url && origin().equals(((Url) o).origin());
        }

        @Override
        public int hashCode() {
            return origin().hashCode();
        }

        @Override
        public String toString() {
            return uri.toString();
        }
    }
}
