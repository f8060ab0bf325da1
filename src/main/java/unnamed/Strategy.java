package unnamed;

/** How tasks are run: buffered or direct. */
public interface Strategy {
}
