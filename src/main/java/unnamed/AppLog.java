package unnamed;

/**
 * Static names of Logger2 that the key store uses.
 */
public class AppLog {
    public static void info(String tag, String msg) {
        Logger2.INSTANCE.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.INSTANCE.debug(tag, msg);
    }
}
