/*
 * Three writer callbacks: an exception, completion, and one packet.
 */
package com.igexin.lib.common.net.conn.socket.listener;

import com.igexin.net.socket.Packet;

public interface TaskEventListener {

    void onError(Exception e);

    void onFinish();

    void onWrite(Packet packet);
}
