package unnamed;

/**
 * An SDK instance, reached by its options.
 */
public abstract class InstanceBase {
    public abstract AppOptions getOptions();
}
