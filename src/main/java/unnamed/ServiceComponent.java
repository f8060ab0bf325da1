package unnamed;

/**
 * A component that a module provides: the type callers ask for and the class that implements it.
 */
public class ServiceComponent {
    public final Class<?> type;

    public final Class<?> implementation;

    public ServiceComponent(Class<?> type, Class<?> implementation) {
        this.type = type;
        this.implementation = implementation;
    }
}
