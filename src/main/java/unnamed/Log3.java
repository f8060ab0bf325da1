package unnamed;

/**
 * Static names of Logger2 that the hostname verifier uses.
 */
public class Log3 {
    public static void info(String tag, String msg) {
        Logger2.INSTANCE.log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.INSTANCE.warn(tag, msg);
    }
}
