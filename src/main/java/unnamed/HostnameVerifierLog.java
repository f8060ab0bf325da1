package unnamed;

/**
 * Static names of LogcatLogger that the hostname verifier uses.
 */
public class HostnameVerifierLog {
    public static void info(String tag, String msg) {
        LogcatLogger.INSTANCE.log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogcatLogger.INSTANCE.warn(tag, msg);
    }
}
