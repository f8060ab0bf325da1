/*
 * Unit tests for small data structures and Kotlin-style helpers. They cover a selector of the k
 * least items, a growable queue, a linked map that can change while it is iterated, an observable
 * property with a veto hook, a continuation that refuses use, label value types and static
 * configuration defaults. Each test drives one type through its public calls and checks both the
 * normal path and the rejection of bad input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionsAndKotlinShapesTest {

    @Test
    public void topKSelectorKeepsTheKLeastOfAStream() {
        // (i * 37) % 50 for i from 0 to 49 hits each value from 0 to 49 exactly once, since 37 and
        // 50 share no factor. The three least are therefore 0, 1 and 2, whatever the arrival
        // order.
        TopKSelector<Integer> selector = TopKSelector.create(3, Comparator.<Integer>naturalOrder());
        List<Integer> stream = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            stream.add((i * 37) % 50);
        }
        selector.offerAll(stream.iterator());
        assertEquals(List.of(0, 1, 2), selector.sortedList());
        try {
            // A negative k is rejected when the selector is created.
            TopKSelector.create(-1, Comparator.<Integer>naturalOrder());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void ringQueueGrowsAndKeepsOrder() {
        // Ten in, five out, then twenty more leaves 25 live items. The backing array is then 32
        // long, dequeue still returns 5 to 29 in order, and an empty queue returns null instead of
        // throwing.
        RingQueue<Integer> queue = new RingQueue<>();
        for (int i = 0; i < 10; i++) {
            queue.enqueue(i);
        }
        for (int i = 0; i < 5; i++) {
            assertEquals(Integer.valueOf(i), queue.dequeue());
        }
        for (int i = 10; i < 30; i++) {
            queue.enqueue(i);
        }
        assertEquals(32, queue.elements.length);
        for (int i = 5; i < 30; i++) {
            assertEquals(Integer.valueOf(i), queue.dequeue());
        }
        assertTrue(queue.isEmpty());
        assertNull(queue.dequeue());
    }

    @Test
    public void doublyLinkedMapIteratesWhileRemoving() {
        DoublyLinkedMap<String, Integer> map = new DoublyLinkedMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        map.put("d", 4);
        // Putting an existing key returns the old value 1, and a keeps its place at the head of
        // the iteration order.
        assertEquals(Integer.valueOf(1), map.put("a", 9));
        List<String> seen = new ArrayList<>();
        // Removing b while the plain iterator sits on a makes it skip b rather than throw.
        for (Map.Entry<String, Integer> entry : map) {
            seen.add(entry.getKey());
            if (entry.getKey().equals("a")) {
                map.remove("b");
            }
        }
        assertEquals(List.of("a", "c", "d"), seen);
        seen.clear();
        // The safe iterator keeps going while each visited entry is removed. It also reaches e,
        // added during the walk, so four keys are seen and the map ends empty.
        java.util.Iterator<Map.Entry<String, Integer>> safe = map.safeIterator();
        while (safe.hasNext()) {
            String key = safe.next().getKey();
            seen.add(key);
            if (key.equals("d")) {
                map.put("e", 5);
            }
            map.remove(key);
        }
        assertEquals(List.of("a", "c", "d", "e"), seen);
        assertEquals(0, map.size());
    }

    @Test
    public void observablePropertyCallsBackOnChange() {
        List<String> changes = new ArrayList<>();
        // shouldChange vetoes the empty string, so of the three sets only b and c change the value
        // and reach onChanged.
        ObservableProperty<String> property = new ObservableProperty<String>("a") {
            @Override
            public boolean shouldChange(PropertyRef<?> ref, String oldValue, String newValue) {
                return !newValue.isEmpty();
            }

            @Override
            public void onChanged(PropertyRef<?> ref, String oldValue, String newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        };
        PropertyRef<String> ref = new PropertyRef<String>() { };
        property.setValue(null, ref, "b");
        property.setValue(null, ref, "");
        property.setValue(null, ref, "c");
        assertEquals("c", property.getValue(null, ref));
        assertEquals(List.of("a>b", "b>c"), changes);
        try {
            // A null property reference makes getValue throw NullPointerException.
            property.getValue(null, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void throwingContinuationRefusesUse() {
        try {
            // Both resumeWith and getContext throw IllegalStateException.
            ThrowingContinuation.INSTANCE.resumeWith("value");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            ThrowingContinuation.INSTANCE.getContext();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void labelsCompareByKindAndValue() {
        // Labels of the same kind and value are equal and share a hash code. ByKey and ByName with
        // the same value are not equal, and ByName refuses null.
        assertEquals("k", new Label.ByKey("k").getValue());
        assertEquals(new Label.ByKey("k"), new Label.ByKey("k"));
        assertFalse(new Label.ByKey("k").equals(new Label.ByName("k")));
        assertEquals(new Label.ByTag("t").hashCode(), new Label.ByTag("t").hashCode());
        // The default value and the toString decorations are hidden strings.
        assertEquals("", new Label.ByValue().getValue());
        assertEquals("v", new Label.ByValue("v").toString());
        try {
            new Label.ByName(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void configTakesItsDefaultsUnderHiddenPropertyNames() {
        // The test pins the defaults: a ttl of 100000 ms, a pool of at least two threads, a
        // capacity of 2097150 and a 60 s idle timeout held in nanoseconds. The default executor
        // runs the task before execute returns, so ran is already set.
        assertEquals(100000L, Config.ttlMillis);
        assertEquals(Math.max(Runtime.getRuntime().availableProcessors(), 2), Config.poolSize);
        assertEquals(2097150, Config.maxCapacity);
        assertEquals(TimeUnit.SECONDS.toNanos(60), Config.idleTimeoutNanos);
        AtomicBoolean ran = new AtomicBoolean();
        Config.defaultExecutor.execute(() -> ran.set(true));
        assertTrue(ran.get());
    }
}
