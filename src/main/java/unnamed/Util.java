/*
 * Static helpers: a thread factory that gives each thread it makes the same name and daemon flag,
 * and a quiet socket close.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ThreadFactory;

public final class Util {
    private Util() {
    }

    public static ThreadFactory threadFactory(String name, boolean daemon) {
        return runnable -> {
            // Every thread gets exactly the given name; nothing numbers the threads.
            Thread result = new Thread(runnable, name);
            result.setDaemon(daemon);
            return result;
        };
    }

    /** Closes the socket, ignoring a failure; a null socket is skipped. */
    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
