/*
 * Stores key-value pairs in insertion order as a doubly linked list, and finds keys by a linear
 * scan from head. Each iterator it hands out is kept as a weak key in a map of removal listeners.
 * remove notifies every listener before unlinking a node, so iterators can step off that node. put
 * keeps an existing key's value, and count holds the size so it never needs a walk.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class DoublyLinkedMap<K,V> implements Iterable<Map.Entry<K,V>> {

    /**
     * Weak keys let an iterator be garbage-collected once callers drop it; only the keys are read
     * here.
     */
    public final WeakHashMap<RemovalListener<K,V>,Boolean> iterators = new WeakHashMap<>();
    public int count = 0;
    /**
     * Both are null when the map is empty; otherwise head.prev and tail.next are null.
     */
    public Node<K,V> head,tail;

    // Notified before a node is unlinked so live iterators can step past it.
    public static abstract class RemovalListener<K,V> {
        public abstract void onNodeRemoved(Node<K,V> node);
    }

    // Forward iterator that also walks over nodes appended after it was created.
    public class SafeIterator extends RemovalListener<K,V> implements Iterator<Map.Entry<K,V>> {

        public Node<K,V> current;
        public boolean atStart = true;

        @Override
        public void onNodeRemoved(Node<K,V> node) {
            // remove calls this while the node is still linked, so prev is valid. Stepping back
            // makes the following next() return the removed node's successor, and with no
            // predecessor the iterator restarts at the new head.
            if (node == current) {
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public Map.Entry<K,V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public boolean hasNext() {
            if (atStart) return head != null;
            return current != null && current.next != null;
        }
    }

    /**
     * Walks from next to last inclusive through successorIn, so one body serves both directions;
     * last is fixed at creation, so later appends are not visited.
     */
    public static abstract class LinkedIterator<K,V> extends RemovalListener<K,V> implements Iterator<Map.Entry<K,V>> {

        public Node<K,V> next,last;

        public LinkedIterator(Node<K,V> next, Node<K,V> last) {
            this.last = last;
            this.next = next;
        }

        @Override
        public void onNodeRemoved(Node<K,V> node) {
            // When the removed node is the only one left to visit, both ends are cleared and
            // iteration stops.
            if (last == node && node == next) {
                next = null;
                last = null;
            }
            // last moves first so that advance below compares against the new end. For example,
            // with next at B and last at C, removing B moves next to C, while removing C moves
            // last to B and iteration ends after B.
            if (last == node) last = predecessorIn(last);
            if (next == node) next = advance();
        }

        public abstract Node<K,V> predecessorIn(Node<K,V> node);
        public abstract Node<K,V> successorIn(Node<K,V> node);

        @Override
        public Map.Entry<K,V> next() {
            Node<K,V> n = next;
            next = advance();
            return n;
        }

        /**
         * Returns null once last has been handed out, or when last is null, as for an iterator
         * created on an empty map.
         */
        public final Node<K,V> advance() {
            if (next == last || last == null) return null;
            return successorIn(next);
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }
    }

    public static class ForwardIterator<K,V> extends LinkedIterator<K,V> {
        public ForwardIterator(Node<K,V> next,Node<K,V> last) {
            super(next,last);
        }
        @Override public Node<K,V> predecessorIn(Node<K,V> node) {
            return node.prev;
        }
        @Override public Node<K,V> successorIn(Node<K,V> node) {
            return node.next;
        }
    }

    /**
     * Swaps the link directions to walk from tail to head; on removal its end, which is head,
     * moves forward.
     */
    public static class BackwardIterator<K,V> extends LinkedIterator<K,V> {
        public BackwardIterator(Node<K,V> next, Node<K,V> last) {
            super(next,last);
        }
        @Override public Node<K,V> predecessorIn(Node<K,V> node) {
            return node.next;
        }
        @Override public Node<K,V> successorIn(Node<K,V> node) {
            return node.prev;
        }
    }

    /**
     * Immutable entry: setValue throws, and equals and hashCode combine key and value, so both
     * must be non-null.
     */
    public static class Node<K,V> implements Map.Entry<K, V> {

        public final K key;
        public final V value;
        public Node<K,V> prev,next;

        public Node(K key,V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Node<?, ?>)) return false;
            Node<?,?> that = (Node<?,?>) o;
            return this.key.equals(that.key) && this.value.equals(that.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V o) {
            throw new UnsupportedOperationException(H9f1e9d89._se_v1("").intern());
        }

        @Override
        public String toString() {
            return key+H9f1e9d89._se_v1("").intern()+value;
        }
    }

    public Map.Entry<K,V> first() {
        return head;
    }

    public Iterator<Map.Entry<K,V>> descendingIterator() {
        BackwardIterator<K,V> it = new BackwardIterator<>(tail,head);
        iterators.put(it,false);
        return it;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DoublyLinkedMap<?, ?>)) return false;
        DoublyLinkedMap<?,?> that = (DoublyLinkedMap<?,?>) o;
        // Sizes are compared first, then entries pairwise in order, so the same pairs in a
        // different order compare unequal.
        if (this.size() != that.size()) return false;

        Iterator<Map.Entry<K,V>> it1 = this.iterator();
        Iterator<?> it2 = that.iterator();
        while (it1.hasNext() && it2.hasNext()) {
            Map.Entry<K,V> o1 = it1.next();
            Object o2 = it2.next();
            if ((o1 == null && o2 != null) || (o1 != null && !o1.equals(o2))) return false;
        }
        return !(it1.hasNext() || it2.hasNext());
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<K,V> e : this) h += e.hashCode();
        return h;
    }

    /**
     * Returns the first node whose key equals the argument, or null; stored keys must be non-null
     * because their equals is called.
     */
    public Node<K,V> findNode(K key) {
        Node<K,V> n = head;
        while (n != null) {
            if (n.key.equals(key)) break;
            n = n.next;
        }
        return n;
    }

    @Override
    public Iterator<Map.Entry<K,V>> iterator() {
        ForwardIterator<K,V> it = new ForwardIterator<>(head,tail);
        iterators.put(it,false);
        return it;
    }

    public SafeIterator safeIterator() {
        SafeIterator iterator = new SafeIterator();
        iterators.put(iterator,false);
        return iterator;
    }

    public Map.Entry<K,V> last() {
        return tail;
    }

    /**
     * Appends without checking for the key, so calling it directly can create duplicate keys; put
     * is the path that checks.
     */
    public Node<K,V> append(K key,V value) {
        Node<K,V> node = new Node<>(key,value);
        count++;
        if (tail == null) {
            head = node;
            tail = node;
            return node;
        }
        tail.next = node;
        node.prev = tail;
        tail = node;
        return node;
    }

    // Returns the existing value without replacing it, or appends and returns null.
    public V put(K key,V value) {
        // For example, put(k,1) then put(k,2) keeps 1, returns 1 and raises count only once.
        Node<K,V> node = findNode(key);
        if (node != null) return node.value;
        append(key,value);
        return null;
    }

    public V remove(K key) {
        Node<K,V> n = findNode(key);
        if (n == null) return null;
        count--;
        // Listeners run before the links change, so they can still read the node's neighbours.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K,V> listener : iterators.keySet()) {
                listener.onNodeRemoved(n);
            }
        }
        if (n.prev != null) {
            n.prev.next = n.next;
        } else {
            head = n.next;
        }
        if (n.next != null) {
            n.next.prev = n.prev;
        } else {
            tail = n.prev;
        }
        n.next = null;
        n.prev = null;
        return n.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(H9f1e9d89._se_v1("").intern());
        Iterator<Map.Entry<K,V>> it = this.iterator();
        while (it.hasNext()) {
            builder.append(it.next().toString());
            if (it.hasNext()) builder.append(H9f1e9d89._se_v1("").intern());
        }
        builder.append(H9f1e9d89._se_v1("").intern());
        return builder.toString();
    }
}
