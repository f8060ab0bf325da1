package unnamed;

/** Marks the synthetic constructors that take a mask of defaulted arguments; never instantiated. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
