package unnamed;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** An open socket on a route, with the stream allocations that use it. */
public final class RealConnection {
    public final Route route;
    public final Socket socket;
    public final boolean multiplexed;
    /** The allocations carrying streams; one at a time unless the connection is multiplexed. */
    public final List<Reference<StreamAllocation>> allocations = new ArrayList<>();
    public boolean noNewStreams;
    public long idleAtNanos = Long.MAX_VALUE;

    public RealConnection(Route route, Socket socket, boolean multiplexed) {
        this.route = route;
        this.socket = socket;
        this.multiplexed = multiplexed;
    }

    public Route route() {
        return route;
    }

    public Socket socket() {
        return socket;
    }

    public boolean isMultiplexed() {
        return multiplexed;
    }

    /** Whether a new stream to {@code address} may use this connection. */
    public boolean isEligible(Address address, List<Route> routes) {
        if (noNewStreams || (!multiplexed && !allocations.isEmpty())) {
            return false;
        }
        return route.address().equals(address);
    }
}
