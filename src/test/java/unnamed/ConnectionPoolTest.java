/*
 * Drives a connection pool by hand through acquisition, release, keep-alive eviction, leak
 * detection and route-failure bookkeeping. Each test builds a pool with its background cleanup
 * suppressed and fills it with connections over fresh, unconnected sockets that carry chosen idle
 * timestamps. It then calls cleanup with explicit nanosecond clocks, so eviction depends only on
 * the numbers passed in and not on elapsed time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPoolTest {
    /**
     * Five minutes in nanoseconds, matching the pool's constructor arguments; cleanup reports its
     * waits in the same unit.
     */
    private static final long KEEP_ALIVE = TimeUnit.MINUTES.toNanos(5);

    // The test runs the cleanup itself, so no background cleanup is started.
    private static ConnectionPool pool() {
        ConnectionPool pool = new ConnectionPool(5, 5, TimeUnit.MINUTES);
        pool.cleanupRunning = true;
        return pool;
    }

    /**
     * The socket is never connected, so isClosed shows whether eviction closed it, with no network
     * involved.
     */
    private static RealConnection connection(Address address, long idleAt) {
        RealConnection connection = new RealConnection(new Route(address, Proxy.NO_PROXY), new Socket(), false);
        connection.idleAtNanos = idleAt;
        return connection;
    }

    @Test
    public void poolHandsOutEligibleConnectionsAndEvictsThoseIdlePastKeepAlive() {
        ConnectionPool pool = pool();
        Address address = new Address(URI.create("https://127.0.0.1:8443/a"), ProxySelector.getDefault());
        Address other = new Address(URI.create("https://127.0.0.1:9443/a"), ProxySelector.getDefault());
        long now = System.nanoTime();
        RealConnection first = connection(address, now);
        // This one has been idle one minute longer than first, yet the assertions below still see
        // first handed out before it.
        RealConnection second = connection(address, now - TimeUnit.MINUTES.toNanos(1));
        pool.put(first);
        pool.put(second);

        StreamAllocation call = new StreamAllocation(null);
        assertTrue(pool.callAcquireConnection(address, call, null, false));
        assertSame(first, call.connection);
        StreamAllocation next = new StreamAllocation(null);
        assertTrue(pool.callAcquireConnection(address, next, null, false));
        assertSame(second, next.connection);
        // With both connections now holding an allocation, a third call finds nothing; a different
        // port, or a true final flag, matches no connection either.
        assertFalse(pool.callAcquireConnection(address, new StreamAllocation(null), null, false));
        assertFalse(pool.callAcquireConnection(other, new StreamAllocation(null), null, false));
        assertFalse(pool.callAcquireConnection(address, new StreamAllocation(null), null, true));

        first.allocations.clear();
        first.idleAtNanos = now;
        // A false result means the pool keeps the connection; the closing case at the end shows
        // true, with removal.
        assertFalse(pool.connectionBecameIdle(first));
        // At now, first has been idle for zero time, so cleanup returns the full KEEP_ALIVE as the
        // wait before it could expire; second still holds its allocation and is not a candidate.
        assertEquals(KEEP_ALIVE, pool.cleanup(now));
        assertEquals(2, pool.connections.size());
        // Five minutes later, first's idle time reaches KEEP_ALIVE, so it is removed and its
        // socket closed, and cleanup returns 0.
        assertEquals(0, pool.cleanup(now + KEEP_ALIVE));
        assertTrue(first.socket().isClosed());
        assertEquals(1, pool.connections.size());
    }

    @Test
    public void leakedAllocationIsLoggedAndItsConnectionEvicted() {
        ConnectionPool pool = pool();
        Address address = new Address(URI.create("http://127.0.0.1:8080/"), ProxySelector.getDefault());
        long now = System.nanoTime();
        RealConnection connection = connection(address, now);
        pool.put(connection);
        new StreamAllocation(new Throwable("call made here")).acquire(connection);
        connection.allocations.get(0).clear(); // as the collector does once the call is abandoned
        // Cleanup finds the cleared reference: it logs the call-site Throwable, bars the
        // connection from new streams and, with no live allocation left, evicts it at once.
        assertEquals(0, pool.cleanup(now));
        assertTrue(connection.noNewStreams);
        assertTrue(connection.socket().isClosed());
        // Returns -1 once nothing is left in the pool to schedule.
        assertEquals(-1, pool.cleanup(now));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.throwable != null && "call made here".equals(item.throwable.getMessage());
        }
        assertTrue(logged);

        Route viaProxy = new Route(address, new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("127.0.0.1", 0)));
        pool.connectFailed(viaProxy, new java.io.IOException("refused"));
        assertTrue(pool.routeDatabase.failedRoutes.contains(viaProxy));
        RealConnection closing = connection(address, now);
        closing.noNewStreams = true;
        pool.put(closing);
        // A connection already barred from new streams is removed as soon as it becomes idle, and
        // true reports that removal.
        assertTrue(pool.connectionBecameIdle(closing));
        assertTrue(pool.connections.isEmpty());
    }
}
