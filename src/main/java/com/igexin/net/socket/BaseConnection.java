/*
 * Gives each connection piece a fixed order of hooks: execute calls connect, readLoop and run in
 * turn, and done calls notifyResult, onDisconnected and finish after the task's own done; every
 * hook is empty here.
 */
package com.igexin.net.socket;

import com.igexin.lib.common.net.PacketCodec;
import com.igexin.net.task.Task;

// A blocking part of the connection (connector, reader, writer) run on the worker pool.
public abstract class BaseConnection extends Task {

    /**
     * Volatile, so a change made on one thread is seen by a loop that reads these on another.
     */
    public volatile ConnectionState state = ConnectionState.OK;
    public String errorMessage;
    public volatile boolean running = true;

    public BaseConnection(int type, PacketCodec codec) {
        super(type);
    }

    @Override
    public final void execute() throws Exception {
        connect();
        readLoop();
        run();
    }

    public void connect() {
    }

    public void readLoop() {
    }

    @Override
    public void run() {
    }

    @Override
    public void done() {
        super.done();
        notifyResult();
        onDisconnected();
        finish();
    }

    public void notifyResult() {
    }

    public void onDisconnected() {
    }

    public void finish() {
    }

    public void stop() {
        running = false;
    }

    @Override
    public void cancel() {
        // Marks the task cancelled first, then clears running so that a loop checking it can end.
        super.cancel();
        stop();
    }

    // true once cancelled: the socket it brought is then refused
    public final boolean isTaskReady() {
        return state == ConnectionState.CANCELLED;
    }

    @Override
    public final boolean isAsync() {
        return true;
    }
}
