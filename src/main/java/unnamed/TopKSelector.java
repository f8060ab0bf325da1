/*
 * Keeps the limit smallest elements, as ordered by the comparator, from a stream fed through
 * offer, using a buffer twice that size. Until limit elements are held, every offer is stored and
 * threshold tracks the largest of them. After that, only elements below threshold are appended,
 * and when the buffer fills, pruneHeap quickselects the limit smallest to the front and recomputes
 * threshold. sortedList sorts what is held, cuts it to limit and returns an unmodifiable copy.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.base.Preconditions;
import com.google.common.math.IntMath;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

public final class TopKSelector<T extends Object> {

    /**
     * Has capacity 2 * limit, and only the slots from 0 up to size hold live elements.
     */
    public final T[] heap;
    public int size;
    @CheckForNull
    public T threshold;
    public final Comparator<? super T> comparator;

    public final int limit;

    public TopKSelector(Comparator<? super T> comparator, int k) {
        comparator = Preconditions.checkNotNull(comparator, StringDecoder._se_v1("").intern());
        this.comparator = comparator;
        int k2 = k;
        this.limit = k2;
        Preconditions.checkArgument(k2 >= 0, StringDecoder._se_v1("").intern(), k2);
        // The upper bound keeps 2 * k within int range. With k = 0, offer ignores every element.
        Preconditions.checkArgument(k2 <= 1073741823, StringDecoder._se_v1("").intern(), k2);
        this.heap = (T[]) new Object[IntMath.checkedMultiply(k2, 2)];
        this.size = 0;
        this.threshold = null;
    }

    public static <T extends Object> TopKSelector<T> create(int k, Comparator<? super T> c) {
        return new TopKSelector<>(c, k);
    }

    public void offer(T elem) {
        int k = this.limit;
        if (k == 0) {
            return;
        }
        int i = this.size;
        if (i == 0) {
            this.heap[0] = elem;
            this.threshold = elem;
            this.size = 1;
        } else if (i < k) {
            T[] tArr = this.heap;
            this.size = i + 1;
            tArr[i] = elem;
            // While fewer than limit elements are held, all are kept, so threshold is simply a
            // running maximum.
            if (this.comparator.compare(elem, Nulls.castNonNull(this.threshold)) > 0) {
                this.threshold = elem;
            }
        } else if (this.comparator.compare(elem, Nulls.castNonNull(this.threshold)) < 0) {
            T[] tArr2 = this.heap;
            this.size = i + 1;
            tArr2[i] = elem;
            // For example, with k = 2, offering 5, 3, 4 and 1 fills all 4 slots, and pruning keeps
            // 1 and 3 with threshold 3.
            if (this.size == this.limit * 2) {
                pruneHeap();
            }
        }
    }

    public void offerAll(Iterator<? extends T> elements) {
        while (elements.hasNext()) {
            offer(elements.next());
        }
    }

    /**
     * Lomuto partition over the range from left to right: elements below the pivot end up before
     * the returned index, and the rest end up after it.
     */
    public final int partition(int left, int right, int pivotIndex) {
        T pivotValue = Nulls.castNonNull(this.heap[pivotIndex]);
        T[] tArr = this.heap;
        // The pivot is saved in a local variable, so its slot can take heap[right] while the scan
        // covers left up to right.
        tArr[pivotIndex] = tArr[right];
        int pivotNewIndex = left;
        for (int i = left; i < right; i++) {
            if (this.comparator.compare(Nulls.castNonNull(this.heap[i]), pivotValue) < 0) {
                swap(pivotNewIndex, i);
                pivotNewIndex++;
            }
        }
        T[] tArr2 = this.heap;
        tArr2[right] = tArr2[pivotNewIndex];
        tArr2[pivotNewIndex] = pivotValue;
        return pivotNewIndex;
    }

    public final void swap(int i, int j) {
        T[] tArr = this.heap;
        T tmp = tArr[i];
        tArr[i] = tArr[j];
        tArr[j] = tmp;
    }

    public List<T> sortedList() {
        Arrays.sort(heap, 0, size, comparator);
        if (size > limit) {
            Arrays.fill(heap, limit, heap.length, null);
            size = limit;
            // The sort is ascending, so the last kept slot is the new maximum.
            this.threshold = heap[limit - 1];
        }
        return Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(heap, size)));
    }

    /**
     * Quickselect over the buffer so that the smallest {@code limit} elements come first,
     * falling back to a full sort of the remaining range after too many rounds.
     */
    public final void pruneHeap() {
        int min = 0;
        int right = limit * 2 - 1;
        int minThresholdPosition = 0;
        int iterations = 0;
        // Limits quickselect rounds to three times the ceiling of log2. With limit 4 the range
        // spans 7, so the limit is 3 * 3 = 9 rounds.
        int iterationsUntilSort = IntMath.log2(right - min, RoundingMode.CEILING) * 3;
        while (true) {
            int leftPoint = min;
            if (leftPoint < right) {
                int pivotIndex = partition(leftPoint, right, (leftPoint + right) + 1 >>> 1);
                // The pivot landed past the cut, so the next round searches only the left part.
                if (pivotIndex > limit) {
                    min = leftPoint;
                    right = pivotIndex - 1;
                } else if (pivotIndex < limit) {
                    // Everything before this pivot is smaller than it, so the largest kept element
                    // sits at this position or later.
                    min = Math.max(pivotIndex, leftPoint + 1);
                    minThresholdPosition = pivotIndex;
                } else {
                    // With the pivot at index limit, the slots from 0 to limit - 1 hold the limit
                    // smallest elements.
                    break;
                }
                iterations++;
                if (iterations >= iterationsUntilSort) {
                    Arrays.sort(heap, min, right + 1, comparator);
                    break;
                }
            } else {
                break;
            }
        }
        // Dropping size back to limit discards the upper half. threshold is then recomputed as the
        // maximum of the slots from minThresholdPosition to limit - 1.
        size = limit;
        threshold = Nulls.castNonNull(heap[minThresholdPosition]);
        for (int i = minThresholdPosition + 1; i < limit; i++) {
            if (comparator.compare(Nulls.castNonNull(heap[i]), Nulls.castNonNull(threshold)) > 0) {
                this.threshold = heap[i];
            }
        }
    }
}
