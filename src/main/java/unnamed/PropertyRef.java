package unnamed;

/** The property that a delegate is read or written through. */
public interface PropertyRef<R> {
}
