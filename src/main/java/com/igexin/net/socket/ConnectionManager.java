/*
 * Keeps one long-lived socket connection with its connect, read and write tasks, plus a list of
 * delayed packets ordered by due time. When a connect succeeds, attachSocket wraps the socket's
 * streams in a reader and a writer and runs both on the shared scheduler. The connect, read and
 * write callbacks report back by posting handler messages, and their errors go into scheduleRetry,
 * which retryPending holds to one retry at a time until onRetryDone clears it. TaskCallback shares
 * pendingTasks, guarded by the static LOCK. The earliest due time sets the heartbeat alarm, and
 * processTasks handles at most one packet per call and then re-arms the alarm.
 */
package com.igexin.net.socket;

import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.core.io.PacketCodec;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.socket.Packet;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushCore;
import com.igexin.push.util.DeviceInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 长连接管理类
 */
public final class ConnectionManager
{
    private static final String TAG = "";
    public Socket socket;
    public SocketReader reader;
    public WriteTask writer;
    public SocketConnectTask connector;
    public boolean paused;
    /**
     * Milliseconds until the earliest pending packet is due. addTask sets it from the head's
     * delay, and processTasks lowers it to the smallest delayUntilDue it sees; a negative value is
     * always replaced there.
     */
    public long timeoutMillis;
    private PacketCodec config;
    /**
     * Set by the first scheduleRetry and cleared only by onRetryDone, so errors that arrive during
     * a retry do not post a second start message.
     */
    private final AtomicBoolean retryPending = new AtomicBoolean(false);
    /**
     * Guards taskQueue offers; enqueue signals every waiter on taskAvailable, which is created
     * from this lock in the constructor.
     */
    public Lock lock = new ReentrantLock();
    public Condition taskAvailable;
    /**
     * Static monitor held around every shown use of pendingTasks, both here and in
     * TaskCallback.onTaskAdded, because ArrayList is not thread-safe.
     */
    public static final Object LOCK = new Object();
    // 任务调度消息处理器，取自核心服务的处理器
    private final Handler handler = PushCore.SingletonHolder.getInstance().handler;
    /**
     * Kept sorted with taskComparator after each add, so index 0 is always the packet due first.
     */
    public final List<Packet> pendingTasks = new ArrayList<>();
    public ConcurrentLinkedQueue<Packet> taskQueue = new ConcurrentLinkedQueue<>();
    // 按执行时间排序的任务比较器
    public final Comparator<Packet> taskComparator = new Comparator()
    {
        @Override
        public final int compare(Object obj1, Object obj2)
        {
            Packet task1 = (Packet) obj1;
            Packet task2 = (Packet) obj2;

            // A null sorts after any packet, so nulls gather at the end; for example,
            // compare(null, p) returns 1 and p goes first.
            if (task1 == null) return 1;
            if (task2 == null) return -1;

            // The sort key is submitTime plus delaySeconds, and smaller sums come first; for
            // example, (1000, 30) sorts before (1000, 60).
            long time1 = task1.submitTime + task1.delaySeconds;
            long time2 = task2.submitTime + task2.delaySeconds;

            // Long.compare avoids the overflow that subtracting two long keys and casting to int
            // could cause.
            return Long.compare(time1, time2);
        }
    };

    /**
     * 获取单例实例
     */
    public static ConnectionManager getInstance()
    {
        return SingletonHolder.getInstance();
    }

    /**
     * 单例持有者，实现延迟加载
     */
    private static final class SingletonHolder
    {
        private static final ConnectionManager INSTANCE = new ConnectionManager();

        private SingletonHolder() {}

        public static ConnectionManager getInstance()
        {
            return INSTANCE;
        }
    }

    private ConnectionManager()
    {
        // The condition must come from the same lock that enqueue holds, or signalAll would throw.
        taskAvailable = lock.newCondition();
    }

    /**
     * Static bridges let the callback classes in this package reach the private handler and
     * scheduleRetry.
     */
    public static Handler getHandler(ConnectionManager connectionManager)
    {
        return connectionManager.handler;
    }

    public static void triggerRetry(ConnectionManager connectionManager)
    {
        connectionManager.scheduleRetry();
    }

    /**
     * Offers the packet and wakes every waiting consumer while holding the lock; any exception
     * from offering or unlocking is swallowed.
     */
    public final void enqueue(final Packet newtask) {
        try {
            //加锁
            lock.lock();
            //加元素
            taskQueue.offer(newtask);
            //我有数据了，我通知消费n个在等待的消费者
            taskAvailable.signalAll();
        } catch (Exception e){
        }finally {
            try {
                //释放锁
                lock.unlock();
            }catch (Exception e){
            }
        }
    }

    /**
     * A packet with a positive delay and a trigger is timestamped and queued; any other packet
     * runs at once. The alarm is armed only when the list grows from empty to one entry, and later
     * arming is left to processTasks. Example: delaySeconds 30 on an empty list gives
     * timeoutMillis 30000 and an alarm at now + 30000 + DELAY_MILLIS.
     */
    private void addTask(Packet packet)
    {
        int pendingCount = 0;

        if (packet.delaySeconds > 0 && packet.trigger != null)
        {
            long submitTime = System.currentTimeMillis();
            packet.submitTime = submitTime;

            synchronized (LOCK)
            {
                pendingTasks.add(packet);
                Collections.sort(pendingTasks, taskComparator);
                // Taken from the head after sorting, so it reflects the earliest packet, which may
                // not be the one just added.
                this.timeoutMillis = TimeUnit.SECONDS.toMillis(pendingTasks.get(0).delaySeconds);

                if (this.timeoutMillis > 0L && pendingTasks.size() == 1)
                {
                    long jitter = AlarmTaskReceiver.DELAY_MILLIS;
                    PushLog.log(StringDecoder._se_v1("").intern() + packet.toString() + StringDecoder._se_v1("").intern() + packet.target.getClass().getName() + "" + (this.timeoutMillis + jitter));
                    SchedulerHolder.getInstance().scheduleHeartbeat(submitTime + this.timeoutMillis + jitter);
                }

                pendingCount = pendingTasks.size();
            }
        }
        else
        {
            packet.execute();
        }
    }

    /**
     * Uses the current config and stores the reader before scheduling it, so closeAll and
     * isAllIdle can see it as soon as it runs.
     */
    private void createReader(Socket socket) throws IOException
    {
        StreamReader input = new StreamReader(socket.getInputStream());
        SocketReader reader = new SocketReader(input, config);
        reader.callback = new ReaderCallback(this);
        this.reader = reader;
        SchedulerHolder.getInstance().executeTask(reader, false, true);
    }

    /**
     * Built the same way as the reader; attachSocket starts the reader first, and if either stream
     * call throws, attachSocket's catch starts a retry.
     */
    private void createWriter(Socket socket) throws IOException
    {
        StreamHolder output = new StreamHolder(socket.getOutputStream());
        WriteTask task = new WriteTask(output, config);
        task.listener = new TaskCallback(this);
        this.writer = task;
        SchedulerHolder.getInstance().executeTask(task, false, true);
    }

    private static void notifyStop()
    {
        PushCore.SingletonHolder.getInstance();
        PushController.dispatchAction(MessageCodes.RETRY);
    }

    /**
     * getAndSet checks and sets the flag in one step, so only the first caller posts the RETRY - 1
     * message.
     */
    private void scheduleRetry()
    {
        if (!retryPending.getAndSet(true))
        {
            handler.sendEmptyMessage(MessageCodes.RETRY - 1);
        }
        else
        {
            // a retry is under way: a part that ended with an error posts no end of its own, so check for idle
            // again, which ends the retry once every part has ended
            handler.sendEmptyMessage(MessageCodes.CONNECTED - 1);
        }
    }

    /**
     * Runs and drops all pending packets first. If no part exists, or isAllIdle finds every part
     * finished (which also resets them), the retry completes; otherwise closeAll asks the parts to
     * stop and the retry stays pending.
     */
    private void cleanupIfIdle()
    {
        clearTasks();

        // && binds tighter than ||, so this reads (all three null) || isAllIdle(); isAllIdle runs
        // only when some part still exists.
        if (connector == null && writer == null && reader == null || isAllIdle())
        {
            onRetryDone();
        }
        else
        {
            closeAll();
        }
    }

    /**
     * A new connect task starts only when there is no open socket and no connector, so repeated
     * calls never start a second connection; otherwise the current state is logged.
     */
    private void startConnector()
    {
        Socket currentSocket = this.socket;
        boolean isOpen = currentSocket != null && !currentSocket.isClosed();

        if (!isOpen && connector == null)
        {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            connector = new SocketConnectTask(new SocketCallback(this));
            SchedulerHolder.getInstance().executeTask(connector, false, true);
        }
        else
        {
            PushLog.log(StringDecoder._se_v1("").intern() +
                    isOpen +
                    StringDecoder._se_v1("").intern() +
                    connector
            );
        }
    }

    /**
     * Detaches the streams from the writer and reader before dropping them, so finished tasks hold
     * no stream. Close errors are ignored, and socket is nulled either way.
     */
    private void resetConnections()
    {
        WriteTask wt = writer;
        if (wt != null)
        {
            wt.output = null;
            writer = null;
        }

        SocketReader rd = this.reader;
        if (rd != null) {
            rd.input = null;
            reader = null;
        }

        connector = null;
        // all parts have ended: close the socket and drop it
        try
        {
            if (socket != null) socket.close();
        }
        catch (Exception e) {}
        socket = null;
    }

    /**
     * Ends the retry once per pause: paused is set afterwards, and only resumeConnector clears it.
     */
    private void finishStop()
    {
        if (isAllIdle() && !paused)
        {
            onRetryDone();
            paused = true;
        }
    }

    private boolean isSocketOpen()
    {
        Socket currentSocket = socket;
        return (currentSocket != null && !currentSocket.isClosed());
    }

    /**
     * 设置数据包编解码器配置
     */
    public final void setConfig(PacketCodec config)
    {
        this.config = config;

        if (this.reader != null)
        {
            this.reader.codec = config;
        }

        if (this.writer != null)
        {
            this.writer.codec = config;
        }
    }

    /**
     * Does nothing on devices where DeviceInfo.isInBrandList is true. Walks packets in due order:
     * the first one its trigger reports as due is executed, marked fired and removed, and the walk
     * stops. For the packets checked before it, timeoutMillis drops to the smallest remaining
     * delay.
     */
    public final void processTasks(String label)
    {
        boolean isCustomBoard = DeviceInfo.isInBrandList();
        if (isCustomBoard)
        {
            return;
        }

        long currentTime = System.currentTimeMillis();
        int pendingCount = 0;

        synchronized (LOCK)
        {
            PushLog.log(StringDecoder._se_v1("").intern() + label + StringDecoder._se_v1("").intern());

            boolean executed = false;
            Iterator<Packet> iterator = pendingTasks.iterator();
            while (iterator.hasNext())
            {
                Packet task = iterator.next();
                // The trigger is never null here, because only packets that have a trigger are
                // added to pendingTasks.
                if (task.trigger.isDue(currentTime, task))
                {
                    task.execute();
                    task.trigger.onFired();
                    executed = true;
                    iterator.remove();
                    break;
                }

                long latestWakeup = task.trigger.delayUntilDue(currentTime, task);
                // Example: starting from 30000, delays of 12000 and then 5000 leave timeoutMillis
                // at 5000.
                if (this.timeoutMillis < 0L || this.timeoutMillis > latestWakeup)
                {
                    this.timeoutMillis = latestWakeup;
                }
            }

            // The alarm is cancelled in both outcomes; only the branch where no packet was due
            // re-arms it.
            SchedulerHolder.getInstance().cancelHeartbeat();

            if (executed)
            {
                PushLog.log(StringDecoder._se_v1("").intern());
                requestRetry();
            }
            else
            {
                Packet task;
                // When no packet is due, the head still runs, is handed to submitFailed and is
                // removed.
                if (pendingTasks.size() > 0)
                {
                    task = pendingTasks.get(0);
                    task.execute();
                    SchedulerHolder.getInstance().submitFailed(task);
                    pendingTasks.remove(task);
                    PushLog.log(StringDecoder._se_v1("").intern() + task.toString() + StringDecoder._se_v1("").intern() + task.target.getClass().getSimpleName());
                }

                pendingCount = pendingTasks.size();
                PushLog.log(StringDecoder._se_v1("").intern() + pendingCount);

                // With no packets left, or a non-positive timeout, no alarm is set.
                if (pendingCount > 0 && this.timeoutMillis > 0L)
                {
                    PushLog.log(StringDecoder._se_v1("").intern() + this.timeoutMillis);
                    SchedulerHolder.getInstance().scheduleHeartbeat(currentTime + this.timeoutMillis + AlarmTaskReceiver.DELAY_MILLIS);
                }
            }
        }
    }

    /**
     * Ignores the socket when connector.isTaskReady() is true. Otherwise it stores the socket,
     * starts the reader and then the writer, and submits a ConnectionEvent. Any exception,
     * including one from a null connector, goes to scheduleRetry.
     */
    public final void attachSocket(Socket sock)
    {
        try
        {
            if (connector.isTaskReady())
            {
                return;
            }

            socket = sock;
            createReader(sock);
            createWriter(sock);
            SchedulerHolder.getInstance().submitFailed(new com.igexin.push.protocol.event.ConnectionEvent());
            SchedulerHolder.getInstance().interruptDispatcher();
        }
        catch (Exception e)
        {
            PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
            scheduleRetry();
        }
    }

    public final void onRetryDone()
    {
        // The flag is cleared first so that a later error can start a new retry before the stop
        // action goes out.
        retryPending.set(false);
        SchedulerHolder.getInstance().submitFailed(new com.igexin.push.protocol.event.DisconnectionEvent());
        SchedulerHolder.getInstance().interruptDispatcher();
        PushCore.SingletonHolder.getInstance();
        PushController.dispatchAction(MessageCodes.STOP);
    }

    /**
     * Posts the message code one below RESET; like the other request methods, it is synchronized
     * on this instance.
     */
    public final synchronized void requestWriteReady()
    {
        handler.sendEmptyMessage(MessageCodes.RESET - 1);
    }

    public final synchronized void resumeConnector()
    {
        // Clearing paused lets finishStop call onRetryDone again.
        handler.sendEmptyMessage(MessageCodes.RESUME - 1);
        paused = false;
    }

    /**
     * requestRetry and requestReset differ only in their log text; both go through scheduleRetry's
     * single-retry guard.
     */
    public final synchronized void requestRetry()
    {
        PushLog.log(StringDecoder._se_v1("").intern());
        scheduleRetry();
    }

    public final synchronized void requestReset()
    {
        PushLog.log(StringDecoder._se_v1("").intern());
        scheduleRetry();
    }

    /**
     * Asks each part to stop and closes the socket if it is open, but keeps the references so that
     * isAllIdle can later read their finished flags; close errors are ignored.
     */
    public final void closeAll()
    {
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

        if (connector != null)
        {
            connector.stop();
        }

        if (writer != null)
        {
            writer.stop();
        }

        if (reader != null)
        {
            reader.stop();
        }

        if (socket != null)
        {
            try
            {
                if (!socket.isClosed())
                {
                    socket.close();
                }
            }
            catch (Exception e) {}
        }
    }

    /**
     * A missing part counts as finished. A true result also calls resetConnections, which drops
     * every part and the socket.
     */
    public final boolean isAllIdle()
    {
        if ((connector == null || connector.finished)
                && (reader == null || reader.finished)
                && (writer == null || writer.finished))
        {
            resetConnections();
            return true;
        }
        return false;
    }

    /**
     * The alarm and pendingTasks are handled only off the brand list, but taskQueue is drained on
     * every device; each packet is executed before its list is cleared.
     */
    public final void clearTasks()
    {
        if (!DeviceInfo.isInBrandList())
        {
            SchedulerHolder.getInstance().cancelHeartbeat();
            PushLog.log(StringDecoder._se_v1("").intern());

            synchronized (LOCK)
            {
                if (!pendingTasks.isEmpty())
                {
                    for (Packet task : pendingTasks)
                    {
                        task.execute();
                    }
                    pendingTasks.clear();
                }
            }
        }

        if (!taskQueue.isEmpty())
        {
            for (Packet task : taskQueue)
            {
                task.execute();
            }
            taskQueue.clear();
        }
    }
}
