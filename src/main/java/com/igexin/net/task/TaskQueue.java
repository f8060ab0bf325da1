/*
 * Holds the scheduler's tasks in a TreeSet, sorted by the given comparator and guarded by one lock
 * whose condition next() waits on and add signals. next() blocks while the set is empty, takes the
 * first task once its executeTime has passed, and otherwise asks the scheduler for an alarm at
 * that time before a timed wait. nextAlarmTime holds the last time asked for, so the same time is
 * not asked for twice in a row.
 */
package com.igexin.net.task;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// The scheduler's tasks ordered by its comparator; next() hands out the head when it is due.
public final class TaskQueue<T extends Task> {
    public final TreeSet<T> tasks;
    public final AtomicInteger sequence = new AtomicInteger(0);
    public final AtomicLong nextAlarmTime = new AtomicLong(0L);
    private final AlarmTaskReceiver scheduler;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition available = lock.newCondition();

    public TaskQueue(AlarmTaskReceiver scheduler, Comparator comparator) {
        this.scheduler = scheduler;
        this.tasks = new TreeSet<T>(comparator);
    }

    public final boolean add(T task) {
        lock.lock();
        try {
            // Stamped before insertion, so a comparator that reads sequenceId can tell apart tasks
            // with equal times; a TreeSet drops an element its comparator ranks equal to one
            // present, and add then returns false.
            task.sequenceId = sequence.incrementAndGet();
            boolean added = tasks.add(task);
            // Wakes one waiter in next() so it re-checks the head, which may now be earlier.
            available.signal();
            return added;
        } finally {
            lock.unlock();
        }
    }

    public final boolean offer(T task) {
        return add(task);
    }

    public final boolean isEmpty() {
        lock.lock();
        try {
            return tasks.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    public final boolean containsType(Class type) {
        lock.lock();
        try {
            for (T task : tasks) {
                if (type.isInstance(task)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public final void removeAll(Class type) {
        lock.lock();
        try {
            Iterator<T> it = tasks.iterator();
            while (it.hasNext()) {
                if (type.isInstance(it.next())) {
                    it.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    // waits until the head is due and takes it; null when the waiting thread is interrupted
    public final T next() {
        lock.lock();
        try {
            while (true) {
                if (tasks.isEmpty()) {
                    // Zero means no alarm is pending, so the next head that is not yet due asks
                    // for one again.
                    nextAlarmTime.set(0L);
                    available.await();
                    continue;
                }
                T head = tasks.first();
                // Example: an executeTime of 5000 at now 4200 gives a wait of 800, so the thread
                // sleeps up to 800 ms unless add signals first; an executeTime of 0 is always due.
                long wait = head.executeTime - System.currentTimeMillis();
                if (wait <= 0L) {
                    tasks.pollFirst();
                    return head;
                }
                if (nextAlarmTime.getAndSet(head.executeTime) != head.executeTime && scheduler != null) {
                    scheduler.scheduleAlarm(head.executeTime);
                }
                available.await(wait, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            return null;
        } finally {
            lock.unlock();
        }
    }
}
