/*
 * Reports a socket connection attempt's progress; onConnected passes the connected Socket.
 */
package com.igexin.base.framework.net.connection.socket.callback;

import java.net.Socket;

public interface ConnectCallback {

    void onConnecting();

    void onConnected(Socket socket);

    void onFailed(Exception e);

    void onCancelled();
}
