/*
 * Process-wide pool of 65536-byte arrays for reading network responses: obtain hands out a pooled
 * array or allocates a fresh one, and recycle returns an array for reuse. Both methods synchronize
 * on the queue, and recycle stops adding once 32 arrays are held.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.log.core.impl.SdkLog;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
    private static final BufferPool instance = new BufferPool();
    private final Queue<byte[]> pool = new ArrayDeque<>(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return instance;
    }

    public void recycle(byte[] bArr) {
        // Arrays of any other length are silently dropped, so every pooled array is exactly 65536
        // bytes and obtain can hand them out interchangeably.
        if (bArr.length == 65536) {
            synchronized (this.pool) {
                if (this.pool.size() < 32) {
                    if (!this.pool.offer(bArr)) {
                        SdkLog.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        }
    }

    public byte[] obtain() {
        byte[] poll;
        synchronized (this.pool) {
            poll = this.pool.poll();
        }
        // An empty pool allocates a new array rather than waiting for one to be recycled.
        return poll == null ? new byte[65536] : poll;
    }
}
