/*
 * Runs socket lifecycle commands on the thread of a given Looper, and each command acts on the
 * ConnectionManager singleton. The what code of a message becomes a case index. One case starts a
 * SocketConnectTask through the task scheduler when there is no open socket and no connector yet,
 * and another attaches a connected Socket carried in message.obj. Two cases wind down idle or
 * active workers, and the last refreshes PushCore and dispatches the initial action. Any Throwable
 * thrown while handling is caught and dropped, so a bad message does not stop the Looper.
 */
package com.igexin.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushCore;

import java.net.Socket;

public final class SocketMessageHandler extends Handler {

    public SocketMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // map the message type to its case index
            switch (SocketMessageSwitchMap.cases[MessageCodes.values()[message.what] - 1]) {
                case 1: {
                    ConnectionManager connectionManager = ConnectionManager.getInstance();
                    Socket currentSocket = connectionManager.socket;
                    boolean isSocketOK;
                    // A socket counts as usable only when it is present and not closed, so a
                    // closed socket left in the field leads to a new connect.
                    if (currentSocket != null && !currentSocket.isClosed()) {
                        isSocketOK = true;
                    } else {
                        isSocketOK = false;
                    }
                    // Requiring a null connector stops a second task from starting while one is
                    // still in flight.
                    if (!isSocketOK && connectionManager.connector == null) {
                        PushLog.log(StringDecoder._se_v1("").intern());
                        // The SocketCallback wraps the manager, so connect results are sent back
                        // to it.
                        connectionManager.connector = new SocketConnectTask(new SocketCallback(connectionManager));
                        SchedulerHolder.getInstance().executeTask(connectionManager.connector, false, true);
                    } else {
                        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(isSocketOK)
                                .append(StringDecoder._se_v1("").intern()).append(connectionManager.connector).toString());
                    }
                    break;
                }
                case 3: {
                    // The cast expects message.obj to hold a Socket; anything else throws
                    // ClassCastException, which the outer catch drops.
                    ConnectionManager.getInstance().attachSocket((Socket) message.obj);
                    break;
                }
                case 4: {
                    ConnectionManager connectionManager2 = ConnectionManager.getInstance();
                    // The paused flag keeps onRetryDone from running again on every idle check; it
                    // is set only after that call, and only when every worker is idle.
                    if (connectionManager2.isAllIdle() && !connectionManager2.paused) {
                        connectionManager2.onRetryDone();
                        connectionManager2.paused = true;
                    }
                    break;
                }
                case 5: {
                    ConnectionManager connectionManager3 = ConnectionManager.getInstance();
                    connectionManager3.clearTasks();
                    // Pending tasks are cleared first. Workers are closed only if at least one of
                    // connector, writer or reader exists and not all are idle; otherwise the
                    // manager goes straight to onRetryDone.
                    if ((connectionManager3.connector != null || connectionManager3.writer != null || connectionManager3.reader != null)
                            && !connectionManager3.isAllIdle()) {
                        connectionManager3.closeAll();
                    } else {
                        connectionManager3.onRetryDone();
                    }
                    break;
                }
                case 6: {
                    ConnectionManager.getInstance();
                    PushCore.instance.update();
                    PushController.dispatchAction(MessageCodes.INITIAL_TYPE);
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
