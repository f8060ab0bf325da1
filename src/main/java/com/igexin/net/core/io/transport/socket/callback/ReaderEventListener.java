/*
 * Reader callbacks: ready, failed with an exception, and complete.
 */
package com.igexin.net.core.io.transport.socket.callback;

public interface ReaderEventListener {

    void onReady();

    void onReadError(Exception e);

    void onComplete();
}
