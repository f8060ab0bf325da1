/*
 * Pairs an address with the proxy used to reach it; two routes are equal when both parts are
 * equal, so a Route works as a set or map key.
 */
package unnamed;

import java.net.Proxy;

/** The way a connection reaches an address: directly or through a proxy. */
public final class Route {
    public final Address address;
    public final Proxy proxy;

    public Route(Address address, Proxy proxy) {
        this.address = address;
        this.proxy = proxy;
    }

    public Address address() {
        return address;
    }

    public Proxy proxy() {
        return proxy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Route && address.equals(((Route) o).address) && proxy.equals(((Route) o).proxy);
    }

    @Override
    public int hashCode() {
        // The hash mixes the same two fields that equals compares.
        return address.hashCode() * 31 + proxy.hashCode();
    }
}
