package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, the groups in order of last use: {@link #get} takes a value of the key and
 * makes its group the most recent, {@link #removeLast} takes one from the least recent group.
 * A key equal to one already held goes back to its pool.
 */
public class ValueMap<K extends Poolable, V> {
    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public void put(K key, V value) {
        List<V> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(key, group);
        } else {
            key.offer();
        }
        group.add(value);
    }

    public V get(K key) {
        List<V> group = groups.get(key);
        if (group == null) {
            key.offer();
            return null;
        }
        V value = group.remove(group.size() - 1);
        if (group.isEmpty()) {
            removeGroup(key);
        } else {
            key.offer();
        }
        return value;
    }

    public V removeLast() {
        Iterator<Map.Entry<K, List<V>>> it = groups.entrySet().iterator();
        if (!it.hasNext()) {
            return null;
        }
        Map.Entry<K, List<V>> eldest = it.next();
        List<V> group = eldest.getValue();
        V value = group.remove(group.size() - 1);
        if (group.isEmpty()) {
            it.remove();
            eldest.getKey().offer();
        }
        return value;
    }

    private void removeGroup(K key) {
        for (Iterator<K> it = groups.keySet().iterator(); it.hasNext(); ) {
            K held = it.next();
            if (held.equals(key)) {
                it.remove();
                held.offer();
                if (held != key) {
                    key.offer();
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ValueMap( ");
        for (Map.Entry<K, List<V>> entry : groups.entrySet()) {
            sb.append('{').append(entry.getKey()).append(':').append(entry.getValue().size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
