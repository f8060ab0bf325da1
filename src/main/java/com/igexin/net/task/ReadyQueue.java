package com.igexin.net.task;

import com.igexin.base.core.task.api.ReadResult;
import com.igexin.push.handler.packet.ClientPacket;

import java.util.LinkedList;

// Results waiting for the handlers. While paused, the result offered right after pause() and
// server packets still pass; the others wait for resume().
public final class ReadyQueue {
    private final LinkedList<ReadResult> ready = new LinkedList<>();
    private final LinkedList<ReadResult> held = new LinkedList<>();
    private boolean paused;
    private boolean passNext;

    public final synchronized boolean offer(ReadResult result) {
        if (paused && !passNext && !(result instanceof ClientPacket)) {
            held.add(result);
        } else {
            ready.add(result);
        }
        passNext = false;
        return true;
    }

    public final synchronized ReadResult poll() {
        return ready.poll();
    }

    public final synchronized boolean isEmpty() {
        return ready.isEmpty();
    }

    public final synchronized void pause() {
        paused = true;
        passNext = true;
    }

    public final synchronized void resume() {
        paused = false;
        ready.addAll(held);
        held.clear();
    }
}
