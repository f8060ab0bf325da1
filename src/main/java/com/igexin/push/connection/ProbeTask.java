/*
 * Measures the reachability of one AddressCache entry by opening a TCP socket to its host and port
 * on a shared thread pool, with a 2500 ms connect timeout. On success the entry is updated with
 * the resolved address, latency and time, and the listener gets PROCESS_WILL_START_UP. On failure
 * the entry is cleared and the listener gets PROCESS_DIED. Listener reads and writes share the
 * XfrProcessor class lock. Because of that, release, which nulls the listener and then cancels the
 * pending future, stops any later callback. The static executor is shared by every probe and is
 * created on first submission.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.util.net.UrlParser;
import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProbeTask {

    /**
     * Receives probe results; null means no callbacks are made. It is read and written under the
     * XfrProcessor class lock.
     */
    public XfrProcessor listener;
    public AddressCache info;
    /**
     * Future of the last submitted probe; cancelProbe interrupts it while it is still running.
     */
    public Future<AddressCache> pending;
    private static final String emptyString = "";
    private static final long keepAliveSeconds = 60;
    public boolean connected;
    /**
     * Pool shared by all probes: no core threads, at most 12, and idle threads exit after 60
     * seconds. With a SynchronousQueue, a submission while all 12 are busy is rejected rather than
     * queued.
     */
    public static ThreadPoolExecutor executor;

    private void setInfo(AddressCache info) { this.info = info; }

    private AddressCache getInfo() { return info; }

    private void setConnected(boolean connected) { this.connected = connected; }

    private static boolean isConnected(ProbeTask probe) { return probe.connected; }

    private static XfrProcessor getListener(ProbeTask probe) { return probe.listener; }

    private static AddressCache getInfoOf(ProbeTask probe) { return probe.info; }

    private static String describeOf(ProbeTask probe) { return probe.describe(); }

    private static void shutdownExecutor() {
        // Only a single-address setup tears the pool down; nulling it lets the next submission
        // build a new one.
        if (SDKUrlConfig.getXfrAddress().length == 1 && null != executor) {
            try {
                executor.shutdownNow();
                executor = null;
            } catch (Throwable t) {
            }
        }
    }

    private static ThreadPoolExecutor getExecutor() { return executor; }

    private void startProbe() {
        // The listener check and pool creation happen under the class lock, so a released probe
        // submits nothing and concurrent probes share one pool.
        synchronized (XfrProcessor.class) {
            if (null != listener) {
                if (null == executor) {
                    executor = new ThreadPoolExecutor(0, 12, keepAliveSeconds, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                }
                pending = executor.submit(new Callable<AddressCache>() {
                    @Override
                    public AddressCache call() {
                        Thread.currentThread().hashCode();
                        executor.getActiveCount();

                        // A thread interrupted before the probe starts skips the connect, and the
                        // call returns info unchanged.
                        if (!Thread.currentThread().isInterrupted()) {
                            Socket socket = null;
                            try {
                                if (Thread.currentThread().isInterrupted()) {
                                    Thread.currentThread().getName();
                                    return null;
                                }

                                synchronized (XfrProcessor.class) {

                                }

                                long startTime = System.currentTimeMillis();
                                // Element 1 of the parsed host is the name the socket connects to;
                                // the port comes from the entry.
                                String[] remoteHost = UrlParser.parse(info.getHost());
                                socket = new Socket();
                                socket.connect(new InetSocketAddress(remoteHost[1], info.port), 2500);
                                long endTime = System.currentTimeMillis();

                                // Latency is end minus start, e.g. 1000 to 1180 gives 180 ms. The
                                // timestamp is the end time, which AddressCache later compares
                                // with its timeout.
                                info.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress()
                                        + StringDecoder._se_v1("").intern() + info.port, endTime - startTime, endTime);
                                describe();

                                PushLog.log(StringDecoder._se_v1("").intern() + describe()
                                        + StringDecoder._se_v1("").intern() + info.getLatency());

                                synchronized (XfrProcessor.class) {
                                    // A probe interrupted after connecting gives no success
                                    // callback, although the entry already holds the new result.
                                    if (null != listener && !Thread.currentThread().isInterrupted()) {
                                        listener.onResult(XfrConfig.XfrState.PROCESS_WILL_START_UP, info);
                                    }
                                }

                            } catch (Exception e) {
                                describe();

                                PushLog.log(StringDecoder._se_v1("").intern() + describe()
                                        + StringDecoder._se_v1("").intern() + e.toString());

                                synchronized (XfrProcessor.class) {
                                    // Failure is reported even when interrupted, but only while a
                                    // listener is set; the entry is cleared first so the listener
                                    // sees no old address.
                                    if (null != listener) {
                                        info.clear();
                                        listener.onResult(XfrConfig.XfrState.PROCESS_DIED, info);
                                    }
                                }
                            } finally {

                                // The socket is closed on every path, and errors from close are
                                // ignored.
                                if (null != socket && !socket.isClosed()) {
                                    try {
                                        socket.close();
                                    } catch (Exception e) {
                                    }
                                }

                                Thread.currentThread().hashCode();
                                executor.getActiveCount();
                            }
                        }
                        return info;
                    }
                });
            }
        }
    }

    /**
     * Submits the same probe as startProbe, but without checking for a listener or holding the
     * class lock first; callbacks still need a listener when the probe ends.
     */
    private void submitProbe() {
        if (null == executor) {
            executor = new ThreadPoolExecutor(0, 12, keepAliveSeconds, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        pending = executor.submit(new Callable<AddressCache>() {
            @Override
            public AddressCache call() {
                Thread.currentThread().hashCode();
                executor.getActiveCount();

                if (!Thread.currentThread().isInterrupted()) {
                    Socket socket = null;
                    try {
                        if (Thread.currentThread().isInterrupted()) {
                            Thread.currentThread().getName();
                            return null;
                        }

                        synchronized (XfrProcessor.class) {

                        }

                        long startTime = System.currentTimeMillis();
                        String[] remoteHost = UrlParser.parse(info.getHost());
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(remoteHost[1], info.port), 2500);
                        long endTime = System.currentTimeMillis();

                        info.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress()
                                + StringDecoder._se_v1("").intern() + info.port, endTime - startTime, endTime);
                        describe();

                        PushLog.log(StringDecoder._se_v1("").intern() + describe()
                                + StringDecoder._se_v1("").intern() + info.getLatency());

                        synchronized (XfrProcessor.class) {
                            if (null != listener && !Thread.currentThread().isInterrupted()) {
                                listener.onResult(XfrConfig.XfrState.PROCESS_WILL_START_UP, info);
                            }
                        }

                    } catch (Exception e) {
                        describe();

                        PushLog.log(StringDecoder._se_v1("").intern() + describe()
                                + StringDecoder._se_v1("").intern() + e.toString());

                        synchronized (XfrProcessor.class) {
                            if (null != listener) {
                                info.clear();
                                listener.onResult(XfrConfig.XfrState.PROCESS_DIED, info);
                            }
                        }
                    } finally {

                        if (null != socket && !socket.isClosed()) {
                            try {
                                socket.close();
                            } catch (Exception e) {
                            }
                        }

                        Thread.currentThread().hashCode();
                        executor.getActiveCount();
                    }
                }
                return info;
            }
        });
    }

    /**
     * 去除一个探测任务
     */
    private void cancelProbe() {

        try {
            // Only a future that is still running is cancelled with interruption and dropped; a
            // finished future stays in pending.
            if (null != pending && !pending.isCancelled() && !pending.isDone()) {
                pending.cancel(true);
                pending = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消当前的探测任务
     */
    public final void disconnect() {

        describe();

        // Logs which entry is being dropped, then cancels any running probe; the listener stays
        // set, so a probe that already failed can still report.
        PushLog.log(StringDecoder._se_v1("").intern() + describe() + StringDecoder._se_v1("").intern());

        cancelProbe();
    }

    public final void setListener(XfrProcessor listener) {
        synchronized (XfrProcessor.class) {
            this.listener = listener;
        }
    }

    public final void release() {
        // The listener is cleared first, under the lock, so a probe ending while cancelProbe runs
        // finds no listener and reports nothing.
        setListener(null);
        cancelProbe();
    }

    public final String describe() {
        // Joins host and resolved address; the address is null before any successful probe and
        // after clear.
        return info.getHost() + StringDecoder._se_v1("").intern() + info.address;
    }

    // one probe: connects to the entry's host and port and reports the time it took, or that it died
    public static final class ProbeRunnable implements Callable<AddressCache> {
        private final ProbeTask task;

        public ProbeRunnable(ProbeTask task) {
            this.task = task;
        }

        @Override
        public AddressCache call() {
            // Works on the task's entry in place, so the task's info reflects the result when this
            // returns.
            AddressCache entry = task.info;
            // Interrupted before starting: returns null, so the caller gets no entry from this
            // run.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            // The socket is created before the try so the finally block can always close it.
            Socket probeSocket = new Socket();
            try {
                long begin = System.currentTimeMillis();
                probeSocket.connect(new InetSocketAddress(UrlParser.parse(entry.getHost())[1], entry.port), 2500);
                long end = System.currentTimeMillis();
                entry.update(StringDecoder._se_v1("").intern() + probeSocket.getInetAddress().getHostAddress()
                        + StringDecoder._se_v1("").intern() + entry.port, end - begin, end);
                synchronized (XfrProcessor.class) {
                    if (task.listener != null && !Thread.currentThread().isInterrupted()) {
                        task.listener.onResult(XfrConfig.XfrState.PROCESS_WILL_START_UP, entry);
                    }
                }
            } catch (Exception e) {
                PushLog.log(StringDecoder._se_v1("").intern() + task.describe() + StringDecoder._se_v1("").intern() + e);
                synchronized (XfrProcessor.class) {
                    // reported: the strategy no longer counts this probe as running
                    task.pending = null;
                    if (task.listener != null) {
                        entry.clear();
                        task.listener.onResult(XfrConfig.XfrState.PROCESS_DIED, entry);
                    }
                }
            } finally {
                try {
                    probeSocket.close();
                } catch (Exception ignored) {
                }
            }
            // The entry is returned on success and on failure alike; after a failure its address
            // is null because clear reset it.
            return entry;
        }
    }
}
