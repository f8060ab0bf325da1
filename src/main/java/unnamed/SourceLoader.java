package unnamed;

/** Turns a model into data: a request holds the cache key and the fetcher that loads the data. */
public interface SourceLoader<M, D> {
    LoadRequest<D> buildRequest(M model, int width, int height, LoaderOptions options);

    boolean accepts(M model);

    final class LoadRequest<D> {
        public final DigestContributor key;
        public final Fetcher<D> fetcher;

        public LoadRequest(DigestContributor key, Fetcher<D> fetcher) {
            this.key = key;
            this.fetcher = fetcher;
        }
    }
}
