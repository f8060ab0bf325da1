package unnamed;

/** The registry that loader factories are created for; the loaders here need nothing from it. */
public class LoaderRegistry {
}
