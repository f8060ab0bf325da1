package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Keeps connections open for reuse and evicts them once they have been idle longer than the keep
 * alive duration or when there are more idle connections than allowed.
 */
public final class ConnectionPool {
  /**
   * Background threads used to clean up idle connections.
   */
  public static final Executor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
      TimeUnit.SECONDS, new SynchronousQueue<>(),
      Util.threadFactory(StringDecoder._se_v1("").intern(), true));

  /** The maximum number of idle connections to keep. */
  public final int maxIdleConnections;
  public final long keepAliveDurationNs;

  public final Runnable cleanupRunnable = this::performCleanup;

  public final Deque<RealConnection> connections = new ArrayDeque<>();
  public final RouteDatabase routeDatabase = new RouteDatabase();
  public boolean cleanupRunning;

  public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
    this.maxIdleConnections = maxIdleConnections;
    this.keepAliveDurationNs = timeUnit.toNanos(keepAliveDuration);

    // The keep alive duration must be positive.
    if (keepAliveDuration <= 0L) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + keepAliveDuration);
    }
  }

  private void performCleanup() {
    while (true) {
      long waitNanos = cleanup(System.nanoTime());
      if (waitNanos == -1L) return;
      if (waitNanos > 0) {
        long waitMillis = waitNanos / 1000000L;
        waitNanos -= (waitMillis * 1000000L);
        synchronized (this) {
          try {
            this.wait(waitMillis, (int) waitNanos);
          } catch (InterruptedException ie) {
          }
        }
      }
    }
  }

  /**
   * Performs maintenance on this pool, evicting the connection that has been idle the longest if
   * either it has exceeded the keep alive limit or the idle connections limit.
   *
   * <p>Returns the duration in nanos to sleep until the next scheduled call to this method. Returns
   * -1 if no further cleanups are required.
   */
  public long cleanup(long now) {
    int inUseConnectionCount = 0;
    int idleConnectionCount = 0;
    RealConnection longestIdleConnection = null;
    long longestIdleDurationNs = Long.MIN_VALUE;

    // Find either a connection to evict, or the time that the next eviction is due.
    synchronized (this) {
      for (RealConnection connection : connections) {
        // If the connection is in use, keep searching.
        if (pruneAndCountAllocations(connection, now) > 0) {
          inUseConnectionCount++;
          continue;
        }

        idleConnectionCount++;

        // Track the connection that has been idle the longest.
        long idleDurationNs = now - connection.idleAtNanos;
        if (idleDurationNs > longestIdleDurationNs) {
          longestIdleDurationNs = idleDurationNs;
          longestIdleConnection = connection;
        }
      }

      if (longestIdleDurationNs >= this.keepAliveDurationNs
          || idleConnectionCount > this.maxIdleConnections) {
        // We've found a connection to evict. Remove it from the list, then close it below (outside
        // of the synchronized block).
        connections.remove(longestIdleConnection);
      } else if (idleConnectionCount > 0) {
        // A connection will be ready to evict soon.
        return keepAliveDurationNs - longestIdleDurationNs;
      } else if (inUseConnectionCount > 0) {
        // All connections are in use. It'll be at least the keep alive duration 'til we run again.
        return keepAliveDurationNs;
      } else {
        // No connections, idle or in use.
        cleanupRunning = false;
        return -1;
      }
    }

    Util.closeQuietly(longestIdleConnection.socket());

    // Clean up again immediately.
    return 0;
  }

  public void connectFailed(Route failedRoute, IOException failure) {
    if (failedRoute.proxy().type() != Proxy.Type.DIRECT) {
      Address address = failedRoute.address();
      address.proxySelector().connectFailed(
          address.url().uri(), failedRoute.proxy().address(), failure);
    }
    this.routeDatabase.failed(failedRoute);
  }

  /** Notify this pool that {@code connection} has become idle. Returns true if the connection has been removed from the pool and should be closed. */
  public synchronized boolean connectionBecameIdle(RealConnection connection) {
    if (connection.noNewStreams || maxIdleConnections == 0) {
      connections.remove(connection);
      return true;
    } else {
      notifyAll(); // Awake the cleanup thread: we may have exceeded the idle connection limit.
      return false;
    }
  }

  /**
   * Prunes any leaked allocations and then returns the number of remaining live allocations on
   * {@code connection}. Allocations are leaked if the connection is tracking them but the
   * application code has abandoned them. Leak detection is imprecise and relies on garbage
   * collection.
   */
  public final int pruneAndCountAllocations(RealConnection connection, long now) {
    List<Reference<StreamAllocation>> references = connection.allocations;
    int i = 0;
    while (i < references.size()) {
      Reference<StreamAllocation> reference = references.get(i);

      if (reference.get() != null) {
        i++;
        continue;
      }

      // We've discovered a leaked allocation.
      StreamAllocation.AllocationReference allocationReference =
          (StreamAllocation.AllocationReference) reference;
      String message =
          StringDecoder._se_v1("").intern() + connection.route().address().url()
              + StringDecoder._se_v1("").intern();
      Platform.get().logCloseableLeak(message, allocationReference.callStackTrace);

      references.remove(i);
      connection.noNewStreams = true;

      // If this was the last allocation, the connection is eligible for immediate eviction.
      if (references.isEmpty()) {
        connection.idleAtNanos = now - keepAliveDurationNs;
        return 0;
      }
    }

    return references.size();
  }

  /**
   * Adds {@code connection} to the pool. The connection will automatically be removed when it's
   * idle.
   */
  public void put(RealConnection connection) {
    if (!cleanupRunning) {
      cleanupRunning = true;
      EXECUTOR.execute(this.cleanupRunnable);
    }
    connections.add(connection);
  }

  /**
   * If a pooled connection is eligible for {@code address}, it is acquired by
   * {@code streamAllocation} and this method returns true. Otherwise it returns false.
   */
  public boolean callAcquireConnection(Address address, StreamAllocation streamAllocation,
                       @Nullable List<Route> routes, boolean multiplexOnly) {
    for (RealConnection connection : connections) {
      if (multiplexOnly && !connection.isMultiplexed()) continue;
      if (!connection.isEligible(address, routes)) continue;
      streamAllocation.acquire(connection);
      return true;
    }
    return false;
  }

}
