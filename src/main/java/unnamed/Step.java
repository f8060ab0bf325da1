package unnamed;

/** The state a pipeline step hands on. */
public abstract class Step<T> {

    /** A value to process. */
    public static class Pending<T> extends Step<T> {
        public final T value;

        public Pending(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /** The value that ends its stream. */
    public static final class Ready<T> extends Pending<T> {
        public Ready(T value) {
            super(value);
        }
    }
}
