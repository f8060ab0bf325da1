package unnamed;

/** The options of one load; the loaders here take none. */
public class LoaderOptions {
}
