package com.igexin.push.connection;

// The server address in use, as the command handler sees it on replies and on connect.
public interface Connection {
    // a reply came: the current address has not failed
    void resetFailures();

    // the socket is connected: the retry count starts again
    void reset();

    // put the list back in latency order
    void refresh();
}
