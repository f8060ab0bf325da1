package unnamed;

/** A reference to a class, for its name. */
public final class ClassRefs {
    public final Class<?> type;

    private ClassRefs(Class<?> type) {
        this.type = type;
    }

    public static ClassRefs of(Class<?> type) {
        return new ClassRefs(type);
    }

    /** The simple name of the class. */
    public String name() {
        return type.getSimpleName();
    }
}
