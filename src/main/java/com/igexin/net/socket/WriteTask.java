/*
 * Runs as the writer thread: it takes packets from ConnectionManager's shared queue under its
 * lock, encodes each body with the PacketCodec, and writes and flushes it to the output stream. It
 * waits on the taskAvailable condition while the queue is empty, and stop wakes it. Any exception
 * ends the loop with ERROR state and a message that finish later reports to the listener.
 */
package com.igexin.net.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.lib.common.net.PacketCodec;
import com.igexin.lib.common.net.conn.socket.listener.TaskEventListener;

/**
 * 写线程
 */
public final class WriteTask extends BaseConnection {
    public static final int TYPE_CODE = -2036;

    private static final String EMPTY = "";

    public TaskEventListener listener;
    public PacketCodec codec;
    public StreamHolder output;

    public WriteTask(StreamHolder output, PacketCodec codec) {
        super(TYPE_CODE, codec);
        this.codec = codec;
        this.output = output;
    }

    private void setListener(TaskEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void finish() {
        super.finish();
        
        PushLog.log(StringDecoder._se_v1("").intern());
        
        if (listener != null) {
            // In ERROR with an empty message the listener gets neither callback; it is cleared
            // afterwards, so it is notified at most once.
            if (state == ConnectionState.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onFinish();
            }
        }
        listener = null;
    }

    @Override
    public final void run() {
    	
    	super.run();

        Thread thread = Thread.currentThread();
        
        String prefix = StringDecoder._se_v1("").intern();
        PushLog.log(prefix + thread + StringDecoder._se_v1("").intern());
        
        ConnectionManager connManager = ConnectionManager.getInstance();
        
        while (running && !thread.isInterrupted() && !finished) {
        	try {
        		
                connManager.lock.lock();
                
                // await releases the lock while waiting. After a wake-up poll may return null, and
                // the continue still runs the finally unlock before the loop condition is checked
                // again.
                if (connManager.taskQueue.isEmpty() && running) {
                	connManager.taskAvailable.await();
                }
                
                Packet packet = connManager.taskQueue.poll();
                if (packet == null) continue;
               
                if (running && output != null && running) {
                
                	state = ConnectionState.WRITING;
                	
                	if (listener != null && running) {
                		listener.onWrite(packet);
                	}
                	
                	// A packet without a body still reaches onWrite but writes nothing.
                	if (packet.body != null) {
                		StreamHolder out = output;
                		byte[] bytes = (byte[]) codec.encode(null, packet.body);
                		out.stream.write(bytes, 0, bytes.length);
                		// Flushing per packet keeps it from sitting in a buffer.
                		out.stream.flush();
                	}
                	
                	if (packet.body != null) {
                		PushLog.log(prefix + packet.body.getClass().getName() + StringDecoder._se_v1("").intern());
                	}
                }
			} catch (Throwable e) {
				running = false;
				// When stop has already set STOPPED, an exception raised afterwards is not
				// reported as an error.
				if (state != ConnectionState.STOPPED) {
                    state = ConnectionState.ERROR;
                    errorMessage = e.toString();
                }
			} finally {
				// If lock() itself failed, unlock throws and the exception is ignored.
				try {
					connManager.lock.unlock();
				} catch (Exception e) {}
			}
        }
        
        // Tells stop not to take the lock and signal once the loop has ended.
        finished = true;
        PushLog.log(StringDecoder._se_v1("").intern());
    }

    @Override
    public final int getType() {
        return TYPE_CODE;
    }

    @Override
    public final void stop() {
        // Setting these before signalling lets the woken writer see them and leave the loop.
        running = false;
        state = ConnectionState.STOPPED;
        
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            if (!finished) {
                manager.lock.lock();
                manager.taskAvailable.signalAll();
            }
        } catch (Exception e) {
        } finally {
            try {
                manager.lock.unlock();
            } catch (Exception e1) {
            }
        }
    }
    
}
