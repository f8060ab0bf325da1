package unnamed;

/** Makes the {@link SourceLoader} of one model and data type. */
public interface SourceLoaderFactory<M, D> {
    SourceLoader<M, D> create(LoaderRegistry registry);
}
