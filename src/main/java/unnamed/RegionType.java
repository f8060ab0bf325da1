package unnamed;

/**
 * The service region that an instance's options name.
 */
public enum RegionType {
    PRIMARY, SECONDARY, TERTIARY, QUATERNARY
}
