/*
 * Schedules and runs Task objects and delivers their results, and also serves as the
 * BroadcastReceiver that alarms and system actions wake it through. Tasks enter a TaskQueue
 * ordered by compareTasks. The Dispatcher thread takes each task from that queue and either runs
 * it inline or passes it to a lazily built WorkerPool when it is async. Failed tasks and incoming
 * results go into a ReadyQueue, and processPending hands them to the TaskHandlers in tasksById
 * under the shared lock. init must run once before any alarm is scheduled: it fetches the system
 * services, registers the receiver, builds both PendingIntents and starts the Dispatcher. Outgoing
 * packets are built through the MessageRouter and queued on the ConnectionManager.
 */
package com.igexin.net.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.core.net.ConnectTask;
import com.igexin.base.core.net.PacketCodec;
import com.igexin.base.framework.network.socket.client.ConnectionMode;
import com.igexin.net.socket.ConnectionManager;
import com.igexin.net.socket.Packet;
import com.igexin.base.core.task.api.ReadResult;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskErrorHandler;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.push.handler.MessageRouter;
import com.igexin.push.protocol.command.HeartbeatCommand;
import com.igexin.push.protocol.command.StatusCommand;
import com.igexin.push.handler.packet.ClientPacket;
import com.igexin.push.handler.packet.DataCommand;
import com.igexin.push.handler.packet.RegisterTask;
import com.igexin.push.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the Comparator for Task ordering, and the constructor passes this instance for both
 * TaskQueue arguments.
 */
public class AlarmTaskReceiver extends BroadcastReceiver implements Comparator {

    public static final String ALARM_ACTION = "";
    public static final String HEARTBEAT_ACTION = "";
    public static final String RETRY_ACTION = "";
    public static final String LOG_PREFIX = "";
    public static final String TAG = AlarmTaskReceiver.class.getName();
    /**
     * Byte state codes; STATE_MASK is 7, so it covers the low three bits of a state value.
     */
    public static final byte STATE_ERROR = -128;
    public static final byte STATE_NONE = -1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_RUNNING = 1;
    public static final byte STATE_DONE = 2;
    public static final byte STATE_MASK = 7;
    /**
     * Set to 2000 ms in the static block; a negative trigger time passed to scheduleHeartbeat or
     * scheduleAlarm becomes now plus this delay.
     */
    public static final long DELAY_MILLIS;
    /**
     * Guards tasksById: processPending holds it with lock() while delivering, and addHandler only
     * uses tryLock().
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Handlers keyed by their getId(); a handler id of 0 on a result means "offer to every
     * handler" in processPending, so a non-zero id picks exactly one.
     */
    public final HashMap<Long, TaskHandler> tasksById;
    public final TaskQueue<Task> taskQueue;
    public final ReadyQueue readyQueue;
    public final Dispatcher dispatcher;
    public Intent heartbeatIntent;
    public PendingIntent heartbeatPendingIntent;
    public AlarmManager alarmManager;
    public PowerManager powerManager;
    public boolean initialized;
    public String alarmAction;
    public Intent wakeIntent;
    public PendingIntent wakePendingIntent;
    public volatile long lastAlarmTime;
    /**
     * Volatile because onReceive writes it on the main thread while scheduleAlarm may read it from
     * other threads; while false, scheduleAlarm sets no wake alarm.
     */
    public volatile boolean screenOn;

    /**
     * Task.scheduler is static, so every Task refers back to the most recently constructed
     * receiver.
     */
    public AlarmTaskReceiver() {
        this.initialized = false;
        this.tasksById = new HashMap<>(7);
        this.taskQueue = new TaskQueue<>(this, this);
        this.readyQueue = new ReadyQueue();
        this.dispatcher = new Dispatcher();
        Task.scheduler = this;
    }

    /**
     * The Throwable catch keeps cancellation from failing the caller; when init skipped alarm
     * setup, wakePendingIntent is null and nothing is cancelled.
     */
    private void cancelAlarm() {
        try {
            if (this.wakePendingIntent != null) {
                this.alarmManager.cancel(this.wakePendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Orders first by earlier executeTime, then higher priority, then lower sequenceId, and
     * finally by hashCode difference. Example: A(time 100, priority 0) and B(time 100, priority 5)
     * give B before A, because the tie on time falls through to priority.
     */
    private static int compareTasks(Task task1, Task task2) {
        if (task1.executeTime < task2.executeTime) {
            return -1;
        } else if (task1.executeTime > task2.executeTime) {
            return 1;
        } else if (task1.priority > task2.priority) {
            return -1;
        } else if (task1.priority < task2.priority) {
            return 1;
        } else if (task1.sequenceId < task2.sequenceId) {
            return -1;
        } else {
            if (task1.sequenceId > task2.sequenceId) {
                return 1;
            }
            return task1.hashCode() - task2.hashCode();
        }
    }

    /**
     * Negative type codes other than Integer.MIN_VALUE mark a Task: a task already marked failed
     * is never passed to the handler, and a successful handle() calls done() on it. Codes from 0
     * up to Integer.MAX_VALUE - 1 go straight to the handler. MIN_VALUE and MAX_VALUE are refused.
     * Example: typeCode -5 takes the Task path, and typeCode 3 calls handler.handle directly.
     */
    private static boolean tryHandle(ReadResult readResult, TaskHandler handler) {
        int typeCode = readResult.getTypeCode();
        if (typeCode > Integer.MIN_VALUE && typeCode < 0) {
            Task task = (Task) readResult;
            boolean handled = !task.failed && handler.handle(readResult);
            if (handled) {
                task.done();
            }
            return handled;
        }
        if (typeCode < 0 || typeCode >= Integer.MAX_VALUE) {
            return false;
        }
        return handler.handle(readResult);
    }

    private static void noop() {
    }

    /**
     * Stores the timeout in milliseconds; for example, 5 with TimeUnit.SECONDS stores 5000.
     */
    private void setDispatchTimeout(int timeout, TimeUnit unit) {
        this.dispatcher.dispatchTimeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
    }

    /**
     * The initialized flag makes a second call a no-op, which also keeps dispatcher.start() from
     * being called twice; Thread.start on a started thread throws IllegalThreadStateException.
     */
    public final void init(Context context) {
        if (this.initialized) {
            return;
        }
        // When DeviceInfo.isInBrandList() is true, no services, receivers or PendingIntents are
        // set up, so alarmManager and both PendingIntents stay null. In that case the alarm
        // methods skip their work, and only the dispatcher starts.
        if (!DeviceInfo.isInBrandList()) {
            this.powerManager = (PowerManager) context
                    .getSystemService(StringDecoder
                            ._se_v1("")
                            .intern());
            // Starts true so scheduleAlarm can arm alarms before any broadcast has told the
            // receiver otherwise.
            this.screenOn = true;
            this.alarmManager = (AlarmManager) context
                    .getSystemService(StringDecoder
                            ._se_v1("")
                            .intern());
            // Appending the package name makes this action specific to the app, so only broadcasts
            // built the same way reach this filter.
            context.registerReceiver(this,
                    new IntentFilter(
                            StringDecoder._se_v1(
                                    "")
                                    .intern() +
                                    context.getPackageName()));
            context.registerReceiver(this,
                    new IntentFilter(
                            StringDecoder._se_v1("")
                                    .intern() +
                                    context.getPackageName()));
            context.registerReceiver(this,
                    new IntentFilter(
                            StringDecoder._se_v1("")
                                    .intern()));
            context.registerReceiver(this,
                    new IntentFilter(
                            StringDecoder._se_v1("")
                                    .intern()));
            // Kept in a field because onReceive compares incoming actions against it, and the
            // heartbeat intent below is built from it.
            this.alarmAction = StringDecoder._se_v1("")
                    .intern() +
                    context.getPackageName();
            context.registerReceiver(this,
                    new IntentFilter(
                            this.alarmAction));
            this.wakeIntent = new Intent(
                    StringDecoder._se_v1("")
                            .intern() +
                            context.getPackageName());
            // Two different request codes (hashCode() and hashCode() + 2) keep the wake and
            // heartbeat PendingIntents distinct; FLAG_UPDATE_CURRENT reuses an existing matching
            // PendingIntent and replaces its extras.
            this.wakePendingIntent =
                    PendingIntent.getBroadcast(context, this.hashCode(), this.wakeIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            this.hashCode();
            // The heartbeat alarm broadcasts alarmAction, which onReceive turns into
            // ConnectionManager.requestRetry().
            this.heartbeatIntent = new Intent(this.alarmAction);
            this.heartbeatPendingIntent = PendingIntent.getBroadcast(context, this.hashCode() + 2,
                    this.heartbeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.hashCode();
        }
        this.dispatcher.start();
        try {
            // Yielding gives the freshly started dispatcher a chance to run before init returns.
            Thread.yield();
        } catch (Throwable ignored) {
        }
        this.initialized = true;
    }

    /**
     * Returns false without waiting when another thread holds the lock, so a caller that needs the
     * handler registered must retry. A duplicate id also returns false, and the first handler
     * stays in place.
     */
    public final boolean addHandler(TaskHandler handler) {
        if (this.lock.tryLock()) {
            try {
                if (this.tasksById.containsKey(handler.getId())) {
                    return false;
                }
                this.tasksById.put(handler.getId(), handler);
                return true;
            } catch (Throwable throwable) {
                StringBuilder sb =
                        new StringBuilder(StringDecoder._se_v1("")
                                .intern());
                sb.append(throwable.toString());
                PushLog.log(sb.toString());
                return false;
            } finally {
                this.lock.unlock();
            }
        }
        return false;
    }

    // the connection's next step, set by PushController.dispatchAction
    public volatile ConnectionMode mode;
    // builds the packets sent to a server address, and the codec they are written with
    public MessageRouter router;
    public PacketCodec codec;

    public final void setMode(ConnectionMode mode) {
        this.mode = mode;
    }

    // the mode's step is posted to the connection's handler thread: it runs after the message in hand has ended
    public final void restart() {
        // Reads the volatile mode once, so a concurrent setMode(null) between the check and the
        // post cannot hand a null to post().
        ConnectionMode current = mode;
        if (current != null) {
            ConnectionManager.getHandler(ConnectionManager.getInstance()).post(current::apply);
        }
    }

    public final Packet send(String address, String clientId, Object message) {
        // Uses timeout 0 and no trigger, so the packet is only queued.
        return send(address, clientId, message, 0, null);
    }

    // queues the message for the writer; one with a timeout waits for its reply under the trigger.
    // null when no packet can be made for the address
    public final Packet send(String address, String clientId, Object message, int timeout, Packet.Trigger trigger) {
        MessageRouter factory = router;
        if (factory == null || address == null) {
            return null;
        }
        Packet packet = (Packet) factory.createMessage(address, codec);
        if (packet == null) {
            return null;
        }
        // The message is stored as both body and target, the client id rides in attachment, and
        // the timeout is stored as delaySeconds.
        packet.body = message;
        packet.target = message;
        packet.attachment = clientId;
        packet.delaySeconds = timeout;
        packet.trigger = trigger;
        ConnectionManager.getInstance().enqueue(packet);
        return packet;
    }

    private boolean addToQueue(Task task) {
        TaskQueue<Task> taskQueue = this.taskQueue;
        return (taskQueue != null) && taskQueue.offer(task);
    }

    private boolean containsTaskOfType(Class type) {
        TaskQueue<Task> taskQueue = this.taskQueue;
        return (taskQueue != null) && taskQueue.containsType(type);
    }

    /**
     * Clears the backing tasks collection directly instead of going through the queue's add or
     * offer path.
     */
    private boolean clearQueue() {
        TaskQueue<Task> taskQueue = this.taskQueue;
        if (taskQueue != null) {
            taskQueue.tasks.clear();
            return true;
        }
        return false;
    }

    /**
     * Calling getClass() makes a null task fail here with a NullPointerException before any field
     * is read. Finished or cancelled tasks are refused.
     */
    public final boolean enqueueTask(Task task, boolean prioritized) {
        task.getClass();
        if (!task.finished && !task.cancelled) {
            TaskQueue<Task> taskQueue = this.taskQueue;
            // A ConnectTask whose connector is a RegisterTask gets Integer.MAX_VALUE when
            // prioritized, so it sorts ahead of every other task with the same executeTime. Other
            // prioritized tasks take the next sequence value, so a later prioritized task outranks
            // an earlier one at the same time. For example, priorities n and n + 1 run the second
            // task first. Unprioritized tasks get 0.
            boolean connectTask =
                    task instanceof ConnectTask && (((ConnectTask)
                            task).connector instanceof RegisterTask);
            task.priority = connectTask ?
                    prioritized ? Integer.MAX_VALUE : 0 :
                    prioritized ? taskQueue.sequence.incrementAndGet() : 0;
            return taskQueue.add(task);
        }
        return false;
    }

    /**
     * Queues the task unless the call is direct and not prioritized. The prioritized flag survives
     * only for direct calls: direct false with prioritized true enqueues with prioritized false.
     */
    public final boolean executeTask(Task task, boolean direct, boolean prioritized) {
        task.getClass();
        if (task.destroyed) {
            return false;
        }
        if (!direct || prioritized) {
            return this.enqueueTask(task, prioritized && direct);
        }
        // The direct path runs the whole task on the caller's thread.
        task.onStart();
        try {
            task.beforeExecute();
            task.execute();
        } catch (Exception e) {
            // On failure the task is marked failed, handleError runs before afterError, and
            // submitFailed routes it to the ready queue. The dispatcher is then interrupted so it
            // delivers the result. The finally block skips done() because failed is set.
            task.failed = true;
            task.error = e;
            task.handleError();
            task.afterError();
            this.submitFailed(task);
            this.interruptDispatcher();
            return false;
        } finally {
            if (!task.failed) {
                task.done();
            }
        }
        return true;
    }

    /**
     * Fills in the task's code, state, attachment, callback, time in milliseconds and retry
     * handling, then goes through the same priority rules as enqueueTask.
     */
    private boolean scheduleTask(Task task, boolean prioritized, int taskCode, long time, byte state,
                                 Object attachment, TaskCallback callback, int retryCount,
                                 TaskErrorHandler errorHandler) {
        task.getClass();
        task.taskCode = taskCode;
        task.setState(state);
        task.attachment = attachment;
        task.callback = callback;
        task.setTime(time, TimeUnit.MILLISECONDS);
        task.setErrorHandler(retryCount, errorHandler);
        return enqueueTask(task, prioritized);
    }

    /**
     * Null returns false. An object that is not a ReadResult is logged and then rejected with
     * ClassCastException. An ignored ReadResult is dropped and returns false.
     */
    public final boolean submitFailed(Object obj) {
        if (obj == null) {
            return false;
        }
        obj.hashCode();
        try {
            if (obj instanceof DataCommand) {
                obj.hashCode();
            }
        } catch (Exception ignored) {
        }
        obj.hashCode();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder
                ._se_v1(
                        "")
                .intern());
        sb.append(obj.getClass().getName());
        sb.append(StringDecoder
                ._se_v1(
                        "")
                .intern());
        sb.append(obj.hashCode());
        PushLog.log(sb.toString());
        if (!(obj instanceof ReadResult)) {
            throw new ClassCastException(StringDecoder._se_v1("")
                    .intern());
        }
        ReadResult readResult = (ReadResult) obj;
        if (readResult.isIgnored()) {
            return false;
        }
        // Marked not consumed until processPending takes it off the ready queue and sets consumed
        // back to true.
        readResult.setConsumed(false);
        // Heartbeat and status commands pause the ready queue; processPending calls resume() after
        // it delivers a ClientPacket.
        if ((obj instanceof HeartbeatCommand) || (obj instanceof StatusCommand)) {
            this.readyQueue.pause();
            PushLog.logFormat(StringDecoder._se_v1("")
                    .intern(), new Object[0]);
        }
        this.readyQueue.offer(readResult);
        return true;
    }

    /**
     * If the dispatcher is waiting inside taskQueue.next(), the interrupt breaks that wait. The
     * loop swallows the resulting exception and, having no task, calls processPending, so new
     * results are delivered promptly. The isInterrupted check avoids setting the flag again when
     * it is already set.
     */
    public final void interruptDispatcher() {
        if (this.dispatcher != null && !this.dispatcher.isInterrupted()) {
            this.dispatcher.interrupt();
        }
    }

    /**
     * Drains the ready queue one result at a time. Unlike addHandler, it takes the lock with a
     * blocking lock() call for each result.
     */
    public final void processPending() {
        while (!this.readyQueue.isEmpty()) {
            ReadResult readResult = this.readyQueue.poll();
            if (readResult == null) {
                break;
            }
            readResult.setConsumed(true);
            this.lock.lock();
            boolean handled = false;
            try {
                if (!this.tasksById.isEmpty()) {
                    long j = readResult.getHandlerId();
                    // Handler id 0 offers the result to each handler in map iteration order until
                    // one accepts it. A non-zero id goes only to that handler, and an unknown id
                    // means nobody handles it.
                    if (j == 0L) {
                        Iterator<TaskHandler> it = this.tasksById.values().iterator();
                        while (it.hasNext()) {
                            handled = tryHandle(readResult, it.next());
                            if (handled) {
                                break;
                            }
                        }
                    } else {
                        TaskHandler taskHandler = this.tasksById.get(j);
                        if (taskHandler != null) {
                            handled = tryHandle(readResult, taskHandler);
                        }
                    }
                }
            } catch (Throwable throwable) {
                StringBuilder sb = new StringBuilder(StringDecoder._se_v1("")
                        .intern());
                sb.append(throwable.toString());
                PushLog.log(sb.toString());
            } finally {
                // A Task result that no handler accepted, including when tasksById is empty, still
                // gets done(), so the task completes either way. Handler exceptions are logged and
                // never escape the loop.
                if (!handled) {
                    int typeCode = readResult.getTypeCode();
                    if (typeCode > Integer.MIN_VALUE && typeCode < 0) {
                        ((Task) readResult).done();
                    }
                }
                this.lock.unlock();
            }
            if (readResult instanceof ClientPacket) {
                this.readyQueue.resume();
                PushLog.logFormat(StringDecoder._se_v1("")
                        .intern(), new Object[0]);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder._se_v1("")
                .intern()
                .equals(action)) {
            this.screenOn = true;
            PushLog.logFormat(StringDecoder
                    ._se_v1(
                            "")
                    .intern(), new Object[0]);
            // The branch that sets screenOn true re-arms the wake alarm at the queue's next alarm
            // time, because scheduleAlarm drops requests while screenOn is false.
            if (this.taskQueue.nextAlarmTime.get() > 0L) {
                this.scheduleAlarm(this.taskQueue.nextAlarmTime.get());
            }
        } else if (StringDecoder
                ._se_v1(
                        "")
                .intern().equals(intent.getAction())) {
            // While screenOn is false, scheduleAlarm stops setting wake alarms.
            this.screenOn = false;
            PushLog.logFormat(StringDecoder
                    ._se_v1(
                            "")
                    .intern(), new Object[0]);
        } else if (intent
                .getAction()
                .startsWith(StringDecoder._se_v1("")
                        .intern()) ||
                intent.getAction()
                        .startsWith(StringDecoder
                                ._se_v1("")
                                .intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            PushLog.log(
                    StringDecoder._se_v1("")
                            .intern() +
                    this.screenOn);
            // Actions starting with either prefix only wake the dispatcher so it can take the next
            // due task or drain pending results.
            this.interruptDispatcher();
        } else if (this.alarmAction.equals(intent.getAction())) {
            Calendar instance = Calendar.getInstance();
            StringBuilder sb =
                    new StringBuilder(StringDecoder
                            ._se_v1("")
                            .intern());
            sb.append(instance.getTime().toLocaleString());
            Log.i(TAG, sb.toString());
            PushLog.logFormat(StringDecoder._se_v1("")
                    .intern(), new Object[0]);
            try {
                PushLog.log(StringDecoder._se_v1("")
                        .intern());
                // Any exception from the retry request is swallowed so the broadcast completes.
                ConnectionManager.getInstance().requestRetry();
            } catch (Exception ignored) {
            }
        }
    }

    public final void cancelHeartbeat() {
        try {
            if (this.heartbeatPendingIntent != null) {
                this.alarmManager.cancel(this.heartbeatPendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Skipped when DeviceInfo.isInBrandList() is true, since init set up no alarm manager. Because
     * the same PendingIntent is reused, each call replaces the previously set heartbeat alarm.
     * Example: a triggerTime of -1 becomes now plus 2000 ms.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleHeartbeat(long triggerTime) {
        if (!DeviceInfo.isInBrandList()) {
            StringBuilder sb =
                    new StringBuilder(StringDecoder._se_v1("")
                            .intern());
            sb.append(new SimpleDateFormat(StringDecoder
                    ._se_v1(
                            "")
                    .intern(),
                    Locale.getDefault()).format(new Date(triggerTime)));
            PushLog.log(sb.toString());
            if (triggerTime < 0L) {
                triggerTime = System.currentTimeMillis() + DELAY_MILLIS;
            }
            try {
                // setExact is tried first with RTC_WAKEUP on wall-clock time. An Exception falls
                // back to the inexact set(), and anything else is swallowed by the outer catch,
                // leaving no alarm set.
                try {
                    this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime,
                            this.heartbeatPendingIntent);
                } catch (Exception ignored) {
                    this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, this.heartbeatPendingIntent);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Does nothing while screenOn is false or when wakePendingIntent is null. Here the inner catch
     * takes any Throwable from setExact before falling back to set(), and a failure of set() is
     * logged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleAlarm(long triggerTime) {
        if (this.screenOn) {
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("")
                    .intern());
            sb.append(new SimpleDateFormat(StringDecoder
                    ._se_v1(
                            "")
                    .intern(),
                    Locale.getDefault()).format(new Date(triggerTime)));
            PushLog.log(sb.toString());
            if (triggerTime < 0L) {
                triggerTime = System.currentTimeMillis() + DELAY_MILLIS;
            }
            try {
                if (this.wakePendingIntent != null) {
                    try {
                        this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, this.wakePendingIntent);
                    } catch (Throwable ignored) {
                        this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, this.wakePendingIntent);
                    }
                }
            } catch (Throwable throwable) {
                StringBuilder sb2 = new StringBuilder(
                        StringDecoder._se_v1("")
                                .intern());
                sb2.append(throwable.toString());
                PushLog.log(sb2.toString());
            }
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Casts both arguments, so comparing anything other than a Task throws ClassCastException.
        return compareTasks((Task) lhs, (Task) rhs);
    }

    static {
        DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    }

    /**
     * A thread pool for async tasks with no core threads, no upper bound, a 60-second keep-alive
     * and a SynchronousQueue hand-off. Each task is either taken by a worker already waiting on
     * the queue or given a new thread. Tasks sharing a non-zero groupId are routed to the worker
     * that owns that group and run in order from its private queue.
     */
    public final class WorkerPool {

        public final ReentrantLock lock = new ReentrantLock();
        /**
         * A SynchronousQueue holds no elements: offer succeeds only when a worker is waiting in
         * poll or take, and isEmpty() always reports true.
         */
        public final BlockingQueue<Task> queue = new SynchronousQueue<>();
        /**
         * Maps a groupId to the worker that owns it; every read and write of this map happens
         * under lock.
         */
        public final HashMap<Integer, Worker> workerById = new HashMap<>();
        public volatile long keepAliveNanos;
        public volatile int corePoolSize;
        public ThreadFactory threadFactory;
        public volatile int maxPoolSize;
        /**
         * Incremented in createWorker and decremented in releaseWorker, both under lock.
         */
        public volatile int activeCount;

        public WorkerPool() {
            this.keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
            this.corePoolSize = 0;
            this.threadFactory = new WorkerThreadFactory();
            this.maxPoolSize = Integer.MAX_VALUE;
        }

        /**
         * The group lookup and the offer happen under the same lock that pollNextTask uses for its
         * empty-check. So a task offered to a group worker is either seen by that check, or the
         * group is already unregistered and the task falls through to the pool. With corePoolSize
         * 0, the core branch never starts a thread. For example, the first async task finds no
         * waiting worker, so offer fails and startBoundedWorker creates a thread with that task as
         * firstTask.
         */
        private void dispatchTask(Task task) {
            task.getClass();
            if (task.groupId != 0) {
                this.lock.lock();
                Worker worker;
                try {
                    worker = this.workerById.get(task.groupId);
                    if (worker != null) {
                        worker.taskQueue.offer(task);
                        return;
                    }
                } finally {
                    this.lock.unlock();
                }
            }
            int activeCount = this.activeCount;
            if (activeCount < this.corePoolSize && this.startWorker(task)) {
                return;
            }
            if (this.queue.offer(task)) {
                if (this.activeCount == 0) {
                    this.startIdleWorker();
                    return;
                }
                return;
            }
            this.startBoundedWorker(task);
        }

        /**
         * The same hand-off as dispatchTask without group routing: core thread first, then the
         * queue, then a bounded new thread.
         */
        private void dispatchToPool(Task task) {
            if (this.activeCount < this.corePoolSize && this.startWorker(task)) {
                return;
            }
            if (!this.queue.offer(task)) {
                this.startBoundedWorker(task);
                return;
            }
            if (this.activeCount == 0) {
                this.startIdleWorker();
            }
        }

        /**
         * Creates the worker under the lock, so concurrent callers cannot both pass the count
         * check, and starts the thread outside it to keep the lock hold short.
         */
        public final void startIdleWorker() {
            this.lock.lock();
            Thread workerThread;
            try {
                workerThread = (this.activeCount < Math.max(this.corePoolSize, 1) &&
                        !this.queue.isEmpty() ?
                        this.createWorker(null) :
                        null);
            } finally {
                this.lock.unlock();
            }
            if (workerThread != null) {
                workerThread.start();
            }
        }

        /**
         * Starts a thread only while activeCount is below corePoolSize; it returns false at the
         * limit or when the factory returns no thread.
         */
        public final boolean startWorker(Task task) {
            Thread workerThread;
            this.lock.lock();
            try {
                workerThread = (this.activeCount < this.corePoolSize ?
                        this.createWorker(task) :
                        null);
            } finally {
                this.lock.unlock();
            }
            if (workerThread == null) {
                return false;
            }
            workerThread.start();
            return true;
        }

        /**
         * Like startWorker but bounded by maxPoolSize, which is Integer.MAX_VALUE by default.
         */
        public final boolean startBoundedWorker(Task task) {
            Thread workerThread;
            this.lock.lock();
            try {
                workerThread = (this.activeCount < this.maxPoolSize ?
                        this.createWorker(task) :
                        null);
            } finally {
                this.lock.unlock();
            }
            if (workerThread == null) {
                return false;
            }
            workerThread.start();
            return true;
        }

        /**
         * Above core size, a worker waits up to keepAliveNanos (60 s) and, when nothing arrives,
         * returns null so the worker can exit. At or below core size it blocks in take().
         * Interrupts are swallowed and the wait starts again.
         */
        public final Task pollTask() {
            while (true) {
                try {
                    Task task = (this.activeCount > this.corePoolSize ?
                            this.queue.poll(this.keepAliveNanos,
                                    TimeUnit.NANOSECONDS) :
                            this.queue.take());
                    if (task != null) {
                        return task;
                    }
                    if (this.queue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Callers hold lock. A task with a group is registered before its thread exists, and
         * activeCount grows only when the factory actually returns a thread. A null task gives a
         * worker that starts by polling.
         */
        private Thread createWorker(Task task) {
            Worker worker =
                    new Worker(task);
            if (task != null && task.groupId != 0) {
                this.workerById.put(task.groupId, worker);
            }
            Thread thread = this.threadFactory.newThread(worker);
            if (thread != null) {
                ++this.activeCount;
            }
            return thread;
        }

        /**
         * Called when a worker's run loop runs out of tasks. It starts a replacement when this was
         * the last worker and the hand-off queue reports work. It returns true when the worker's
         * own group queue still holds tasks, so run() loops again. Otherwise it unregisters the
         * worker's group and returns false.
         */
        public final boolean releaseWorker(Worker worker) {
            this.lock.lock();
            try {
                if (--this.activeCount == 0 && !this.queue.isEmpty()) {
                    Thread thread = this.createWorker(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.taskQueue.isEmpty()) {
                    return true;
                }
                this.workerById.remove(worker.groupId);
            } finally {
                this.lock.unlock();
            }
            return false;
        }

        public final class WorkerThreadFactory implements ThreadFactory {

            public final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                // Thread names end in a counter that increases for each thread created: 1, 2, 3
                // and so on.
                return new Thread(runnable, StringDecoder
                        ._se_v1("")
                        .intern() + counter.incrementAndGet());
            }
        }

        /**
         * Runs its firstTask, then tasks from its group queue, then tasks from the pool's shared
         * hand-off, in that order.
         */
        public final class Worker implements Runnable {
            public final BlockingQueue<Task> taskQueue;
            public Task firstTask;
            public Task currentTask;
            /**
             * 0 means the worker owns no group; it takes the groupId of the first task it runs
             * when it has none.
             */
            public volatile int groupId;
            public volatile boolean stopped;

            public Worker(Task firstTask) {
                this.firstTask = firstTask;
                this.taskQueue = new LinkedBlockingQueue<>();
            }

            private void runTask(Task task) {
                if (this.groupId == 0) {
                    this.groupId = task.groupId;
                }
                boolean repeat = true;
                while (repeat) {
                    try {
                        task.beforeExecute();
                        task.execute();
                    } catch (Exception e) {
                        PushLog.log(StringDecoder
                                ._se_v1(
                                        "")
                                .intern() + e.toString());
                        task.failed = true;
                        task.error = e;
                        task.afterError();
                        task.handleError();
                        AlarmTaskReceiver.this.submitFailed(task);
                        AlarmTaskReceiver.this.interruptDispatcher();
                    } finally {
                        if (!task.failed) {
                            task.done();
                        }
                        // a repeating task with a time set goes back in the queue
                        if (!task.cancelled && task.repeating && task.executeTime != 0L) {
                            AlarmTaskReceiver.this.taskQueue.add(task);
                        }
                    }
                    repeat = false;
                }
            }

            /**
             * Drops any tasks still waiting in the group queue when the worker stops.
             */
            private void reset() {
                this.taskQueue.clear();
                this.currentTask = null;
            }

            /**
             * Polls only while the worker owns a group, waiting up to keepAliveNanos per try. On a
             * timeout it rechecks emptiness under the pool lock before unregistering, so a task
             * that dispatchTask offered at the same moment is not stranded. Setting groupId to 0
             * then sends later polls to the shared queue.
             */
            private Task pollNextTask() {
                while (this.groupId != 0) {
                    try {
                        Task task =
                                this.taskQueue.poll(WorkerPool.this.keepAliveNanos,
                                        TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (this.taskQueue.isEmpty()) {
                            WorkerPool.this.lock.lock();
                            try {
                                if (this.taskQueue.isEmpty()) {
                                    WorkerPool.this.workerById.remove(this.groupId);
                                    this.groupId = 0;
                                    return null;
                                }
                                continue;
                            } finally {
                                WorkerPool.this.lock.unlock();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return null;
            }

            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            // firstTask is cleared after it is taken, so a second pass of the
                            // outer loop does not run it again.
                            Task task = this.firstTask;
                            this.firstTask = null;
                            while (true) {
                                if (task == null) {
                                    task = this.pollNextTask();
                                    if (task == null) {
                                        task = WorkerPool.this.pollTask();
                                        if (task == null) {
                                            break;
                                        }
                                    }
                                }
                                this.currentTask = null;
                                if (this.groupId == 0) {
                                    this.groupId = task.groupId;
                                }
                                boolean repeat = true;
                                Task current = task;
                                while (repeat) {
                                    try {
                                        current.beforeExecute();
                                        current.execute();
                                    } catch (Exception e) {
                                        PushLog.log(StringDecoder
                                                ._se_v1(
                                                        "")
                                                .intern() + e.toString());
                                        // A failed task is handed to submitFailed so the handlers
                                        // see it, and the dispatcher is interrupted so it drains
                                        // the ready queue promptly.
                                        current.failed = true;
                                        current.error = e;
                                        current.afterError();
                                        current.handleError();
                                        AlarmTaskReceiver.this.submitFailed(current);
                                        AlarmTaskReceiver.this.interruptDispatcher();
                                    } finally {
                                        if (!current.failed) {
                                            current.done();
                                        }
                                        // Re-adds go to the receiver's taskQueue rather than to
                                        // this pool, so the next run is dispatched again by the
                                        // Dispatcher at its new time.
                                        if (!current.cancelled && current.repeating
                                                && current.executeTime != 0L) {
                                            AlarmTaskReceiver.this.taskQueue.add(current);
                                        }
                                    }
                                    repeat = false;
                                }
                                this.currentTask = task;
                                task = null;
                            }
                        } catch (Exception e) {
                            PushLog.log(StringDecoder
                                    ._se_v1(
                                            "")
                                    .intern() + e.toString());
                        }
                    } catch (Throwable throwable) {
                        // An Error escaping a task still releases the worker, and its group queue
                        // is cleared when it will not keep running, before the Throwable ends the
                        // thread.
                        if (!WorkerPool.this.releaseWorker(this)) {
                            this.reset();
                        }
                        throw throwable;
                    }
                    // A true result means tasks reached this worker's group queue after polling
                    // stopped, so the loop runs again.
                    keepRunning = WorkerPool.this.releaseWorker(this);
                    if (!keepRunning) {
                        this.reset();
                    }
                }
            }
        }
    }

    /**
     * The single scheduler thread. It loops while running is true and clears the task queue once
     * the loop ends.
     */
    public final class Dispatcher extends Thread {
        public volatile boolean running;
        public long dispatchTimeoutMillis;
        public long lastRunMillis;
        public WorkerPool workerPool;

        public Dispatcher() {
            this.running = true;
            this.setName(StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public final void run() {
            // Foreground priority lets due tasks be picked up ahead of background work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            Task task = null;
            // 1: fetch the next task, -1: run the fetched task
            int flag = 1;
            TaskQueue<Task> taskQueue = AlarmTaskReceiver.this.taskQueue;
            while (this.running) {
                if (flag == -1) {
                    try {
                        task.onStart();
                        task.hashCode();
                        // Async tasks go to the lazily built WorkerPool and never run on this
                        // thread.
                        if (task.isAsync()) {
                            if (this.workerPool == null) {
                                this.workerPool = new WorkerPool();
                            }
                            this.workerPool.dispatchTask(task);
                            task = null;
                            flag = 1;
                            continue;
                        }
                        // A repeating task with no executeTime is logged and not run.
                        if (task.repeating && task.executeTime == 0L) {
                            PushLog.log(StringDecoder
                                    ._se_v1(
                                            "")
                                    .intern() +
                                    task +
                                    StringDecoder
                                            ._se_v1("")
                                            .intern());
                            flag = 1;
                            continue;
                        }
                    } catch (Exception e) {
                        PushLog.log(StringDecoder
                                ._se_v1(
                                        "")
                                .intern() + e.toString());
                        flag = 1;
                        continue;
                    }
                    try {
                        task.beforeExecute();
                        task.execute();
                    } catch (Exception e) {
                        PushLog.log(StringDecoder
                                ._se_v1(
                                        "")
                                .intern() + e.toString());
                        // Unlike the direct path, a failure here is offered straight to the ready
                        // queue, without submitFailed's logging or pausing. The processPending
                        // call in finally then delivers it along with any other pending results at
                        // once.
                        task.failed = true;
                        task.error = e;
                        task.afterError();
                        task.handleError();
                        AlarmTaskReceiver.this.readyQueue.offer(task);
                    } finally {
                        AlarmTaskReceiver.this.processPending();
                        if (!task.failed) {
                            task.done();
                        }
                        // A task that is still neither cancelled nor finished after done() is
                        // queued again with priority reset to 0, so it runs at its executeTime
                        // without keeping its prioritized position.
                        if (!task.cancelled && !task.finished) {
                            task.priority = 0;
                            taskQueue.add(task);
                        }
                    }
                    task = null;
                    flag = 1;
                }
                try {
                    // getClass() turns a null return from next() into an exception that the empty
                    // catch swallows, so a null return, like an interrupted wait, falls through to
                    // processPending.
                    task = taskQueue.next();
                    task.getClass();
                } catch (Exception ignored) {
                }
                if (task != null) {
                    // Cancelled or destroyed tasks taken from the queue are dropped without
                    // running.
                    if (!task.cancelled && !task.destroyed) {
                        flag = -1;
                    } else {
                        task = null;
                    }
                    continue;
                }
                AlarmTaskReceiver.this.processPending();
            }
            // Once running is false, every task still queued is discarded.
            taskQueue.tasks.clear();
        }
    }
}
