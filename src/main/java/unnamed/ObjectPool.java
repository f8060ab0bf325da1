/*
 * Reuses objects: obtain takes a queued object or calls create, and offer queues one back but
 * drops it once 20 are held.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Keeps up to 20 released objects for reuse. */
public abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> pool = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T obtain() {
        T result = pool.poll();
        return result != null ? result : create();
    }

    public void offer(T object) {
        if (pool.size() < MAX_SIZE) {
            pool.offer(object);
        }
    }
}
