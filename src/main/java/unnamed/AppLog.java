package unnamed;

/**
 * Static names of LogcatLogger that the key store uses.
 */
public class AppLog {
    public static void info(String tag, String msg) {
        LogcatLogger.INSTANCE.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogcatLogger.INSTANCE.debug(tag, msg);
    }
}
