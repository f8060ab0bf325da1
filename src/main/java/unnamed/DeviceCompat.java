package unnamed;

public final class DeviceCompat {
    private DeviceCompat() {
    }

    /** The camera device calls of one API level; its helpers are static. */
    public interface Impl {
    }
}
