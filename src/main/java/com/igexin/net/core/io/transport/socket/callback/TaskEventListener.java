/*
 * Adapts the generic writer listener: each of its three callbacks gets a default that forwards to
 * one of the three abstract methods here, so an implementer writes only those and is still usable
 * as the generic type.
 */
package com.igexin.net.core.io.transport.socket.callback;

import com.igexin.net.socket.Packet;

// The writer's events under the connection manager's names.
public interface TaskEventListener extends com.igexin.lib.common.net.conn.socket.listener.TaskEventListener {

    void onWriteError(Exception e);

    void onConnectReady();

    void onTaskAdded(Packet packet);

    @Override
    default void onError(Exception e) {
        onWriteError(e);
    }

    @Override
    default void onFinish() {
        onConnectReady();
    }

    @Override
    default void onWrite(Packet packet) {
        onTaskAdded(packet);
    }
}
