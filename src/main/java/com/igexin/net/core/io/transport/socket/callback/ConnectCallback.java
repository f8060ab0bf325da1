package com.igexin.net.core.io.transport.socket.callback;

import java.net.Socket;

// The connector's events under the connection manager's names.
public interface ConnectCallback extends com.igexin.base.framework.net.connection.socket.callback.ConnectCallback {

    void onConnected();

    void onError(Exception e);

    void onSocketReady(Socket socket);

    void onClosed();

    @Override
    default void onConnecting() {
        onClosed();
    }

    @Override
    default void onConnected(Socket socket) {
        onSocketReady(socket);
    }

    @Override
    default void onFailed(Exception e) {
        onError(e);
    }

    // a cancelled connector has ended: the idle check runs
    @Override
    default void onCancelled() {
        onConnected();
    }
}
