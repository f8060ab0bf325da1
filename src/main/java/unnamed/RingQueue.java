/*
 * A growable FIFO queue kept in a circular array whose length stays a power of two (16, then
 * doubled), so indices wrap with a bit mask instead of a modulo.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Objects;

public class RingQueue<T> {

  public Object[] elements = new Object[16];
  public int head;
  public int tail;

  /**
   * Reaching head after advancing means the array just filled, so it grows at once; elsewhere head
   * == tail always means empty.
   */
  public final void enqueue(T value) {
      this.elements[this.tail] = value;
      this.tail = tail + 1 & elements.length - 1;

      if (head == tail) {
          grow();
      }
  }

  public final void grow() {
      Object[] elements = this.elements;
      int old = elements.length;
      Object[] array = new Object[old << 1];
      ArrayCopyUtil.copyInto(elements,
               array, 0,
               head, 0, 10, null);
      ArrayCopyUtil.copyInto(this.elements,
              array, this.elements.length - head, 0, head, 4, null);
      this.elements = array;
      this.head = 0;
      this.tail = old;
  }

  public final boolean isEmpty() {
      return head == tail;
  }

  /**
   * An empty queue returns null; a null stored by enqueue is removed but makes requireNonNull
   * throw.
   */
  public final T dequeue() {
      if (head == tail) {
          return null;
      } else {
          T result;
          result = (T) elements[head];
          elements[head] = null;
          head = head + 1 & elements.length - 1;
          Objects.requireNonNull(result, StringDecoder._se_v1("").intern());
          return result;
      }
  }
}
