package unnamed;

/** A delegate that reads and writes a property of {@code T}. */
public interface ReadWriteProperty<T, V> {
    V getValue(T thisRef, PropertyRef<?> property);

    void setValue(T thisRef, PropertyRef<?> property, V value);
}
