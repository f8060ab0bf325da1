package unnamed;

/** An object that goes back to its pool once it is no longer used. */
public interface Poolable {
    void offer();
}
