/*
 * Runs on the scheduler, decoding results from input with codec in a loop and submitting each one,
 * until stop, thread interruption or a decode error ends it. onDisconnected then reports the
 * outcome once: an error with a non-empty message goes to onReadError, and any other state goes to
 * onReady. The callback is then cleared so it cannot fire a second time.
 */
package com.igexin.net.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.core.io.PacketCodec;
import com.igexin.net.core.io.transport.socket.callback.ReaderEventListener;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.core.task.result.ReadResult;

/**
 * Socket 读取任务类
 */
public final class SocketReader extends BaseConnection {
    private static final String TAG = "";
    public static final int READ_TYPE = -2035;

    private byte[] buffer;
    public ReaderEventListener callback;
    public PacketCodec codec;
    public StreamReader input;

    /**
     * 构造函数
     *
     * @param reader 数据读取器
     * @param codec  数据包编解码器
     */
    public SocketReader(StreamReader reader, PacketCodec codec) {
        // READ_TYPE is passed to the base class and also returned by getType.
        super(READ_TYPE, codec);
        this.codec = codec;
        this.input = reader;
    }

    private void setCallback(ReaderEventListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onDisconnected() {
        super.onDisconnected();
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

        if (this.callback != null) {
            if (this.state == ConnectionState.ERROR) {
                // An ERROR state with an empty message reports nothing at all.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.callback.onReadError(new Exception(this.errorMessage));
                }
            } else {
                this.callback.onReady();
            }
        }

        if (this.buffer != null) {
            this.buffer = null;
        }

        this.callback = null;
    }

    @Override
    public final void readLoop() {
        super.readLoop();
        Thread thread = Thread.currentThread();
        PushLog.log(StringDecoder._se_v1("").intern() + thread + StringDecoder._se_v1("").intern());

        // After stop clears running, the loop exits only once the current decode returns or
        // throws.
        while (this.running && !thread.isInterrupted() && !this.finished) {
            try {
                ReadResult result = this.codec.decode(null, input);

                if (result != null) {
                    SchedulerHolder.getInstance().submitFailed(result);
                    SchedulerHolder.getInstance().interruptDispatcher();
                } else {
                    // A null result is only logged, and decoding continues.
                    PushLog.log(StringDecoder._se_v1("").intern());
                }

                // Each successful decode resets the state to OK.
                this.state = ConnectionState.OK;
            } catch (Throwable e) {
                this.running = false;

                // After stop, CANCELLED is kept, so onDisconnected reports onReady rather than an
                // error.
                if (this.state != ConnectionState.CANCELLED) {
                    this.state = ConnectionState.ERROR;
                    // A failure whose message matches the marker text stores that marker, which
                    // ReaderCallback recognises; any other failure stores its toString.
                    this.errorMessage =
                            (e.getMessage() != null && e.getMessage().equals(StringDecoder._se_v1("").intern()))
                                    ? StringDecoder._se_v1("").intern()
                                    : e.toString();
                }
            }
        }

        // Set when the loop exits; ConnectionManager.isAllIdle reads it.
        this.finished = true;
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return READ_TYPE;
    }

    /**
     * Does not close the stream; it only ends the loop and marks the task cancelled.
     */
    @Override
    public final void stop() {
        this.running = false;
        this.state = ConnectionState.CANCELLED;
    }
}
