package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// One address list's state: its addresses (fastest first), the one in use, and the probing phase.
public class XfrState implements Connection {
    public static final String LOG_TAG = StringDecoder._se_v1("").intern();

    // INITIAL until every probe of a round died and the list fell back (DONE)
    public enum Phase {
        INITIAL(0),
        DONE(1);

        public final int code;

        Phase(int code) {
            this.code = code;
        }

        public static Phase fromCode(int code) {
            for (Phase phase : values()) {
                if (phase.code == code) {
                    return phase;
                }
            }
            return INITIAL;
        }
    }

    public int retryCount;
    public long startTime;
    public long endTime;
    public Phase phase = Phase.INITIAL;
    public final AtomicBoolean switched = new AtomicBoolean(false);
    public final Object lock = new Object();
    public int currentIndex;
    public final List<AddressCache> items = new ArrayList<>();
    public final Comparator<AddressCache> comparator = new Comparator<AddressCache>() {
        @Override
        public int compare(AddressCache a, AddressCache b) {
            return Long.compare(a.getLatency(), b.getLatency());
        }
    };

    // null empties the list
    public final void setAddresses(List<AddressCache> list) {
        replaceEntries(list == null ? new ArrayList<AddressCache>() : list);
    }

    public final void replaceEntries(List<AddressCache> list) {
        synchronized (lock) {
            items.clear();
            items.addAll(list);
            currentIndex = 0;
        }
    }

    public final void setPhase(Phase phase) {
        this.phase = phase;
        if (phase == Phase.DONE) {
            endTime = System.currentTimeMillis();
        }
    }

    // the address in use, or null for an empty list
    public final AddressCache current() {
        synchronized (lock) {
            return items.isEmpty() ? null : items.get(currentIndex % items.size());
        }
    }

    // moves on to the next address when the one in use has failed
    public final void checkConnection() {
        synchronized (lock) {
            AddressCache info = current();
            if (info != null && !info.isUsable()) {
                currentIndex = (currentIndex + 1) % items.size();
                retryCount++;
            }
        }
    }

    // the list is no longer used: the next start begins again from the fastest address
    public final void close() {
        synchronized (lock) {
            currentIndex = 0;
        }
    }

    @Override
    public final void resetFailures() {
        AddressCache info = current();
        if (info != null) {
            info.resetCounters();
        }
    }

    @Override
    public final void reset() {
        synchronized (lock) {
            retryCount = 0;
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void refresh() {
        synchronized (lock) {
            currentIndex = 0;
            Collections.sort(items, comparator);
        }
    }
}
