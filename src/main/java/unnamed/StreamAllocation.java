package unnamed;

import java.lang.ref.WeakReference;

/** The streams of one call; it holds the connection that carries them. */
public final class StreamAllocation {
    /** Where the call was made, reported if the allocation leaks. */
    public final Object callStackTrace;
    public RealConnection connection;

    public StreamAllocation(Object callStackTrace) {
        this.callStackTrace = callStackTrace;
    }

    /** Uses {@code connection} and records this allocation on it. */
    public void acquire(RealConnection connection) {
        if (this.connection != null) {
            throw new IllegalStateException();
        }
        this.connection = connection;
        connection.allocations.add(new AllocationReference(this, callStackTrace));
    }

    /** A weak reference to an allocation, so that one the app abandons can be found. */
    public static final class AllocationReference extends WeakReference<StreamAllocation> {
        public final Object callStackTrace;

        public AllocationReference(StreamAllocation referent, Object callStackTrace) {
            super(referent);
            this.callStackTrace = callStackTrace;
        }
    }
}
