/*
 * Buffers log lines in memory and writes them in batches to a log file through LogFileWriter. Each
 * level method can echo the line to android.util.Log when debug output is on. It then locks the
 * entries list, arms a delayed flush if the buffer was empty, adds a LogEntry and flushes once the
 * size reaches maxBufferSize. flush takes a snapshot of the buffer, clears it, cancels any pending
 * timer and writes the snapshot either on a single-thread executor or on the caller's thread. The
 * entries list is shared by the logging threads, the main-thread timer and the flush worker, and
 * its monitor guards all of them.
 */
package com.meizu.cloud.pushsdk.support;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.executor.NamedThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements Logger {
    private final SimpleDateFormat dateFormat;
    private final List<LogEntry> entries;
    private final String processId;
    private final Handler handler;
    private final LogFileWriter fileWriter;
    /**
     * Time from the first entry in an empty buffer to the automatic flush; the default 60 becomes
     * a 60000 ms postDelayed delay.
     */
    private long flushDelaySeconds;
    /**
     * With the default 10, the add that brings the buffer to exactly ten entries starts a flush.
     */
    private int maxBufferSize;
    private String logDirectory;
    private ThreadPoolExecutor executor;
    private boolean debugEnabled;

    public BufferedLogger() {
        this.flushDelaySeconds = 60L;
        this.maxBufferSize = 10;
        this.debugEnabled = false;
        this.dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        // The list is synchronized per call, but the check-then-add and snapshot-then-clear
        // sequences still lock on it explicitly so they stay atomic.
        this.entries = Collections.synchronizedList(new ArrayList());
        // Delayed flush timers run on the main looper; they only call flush(true), which hands the
        // file I/O to the executor.
        this.handler = new Handler(Looper.getMainLooper());
        this.logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern();
        this.fileWriter = new LogFileWriter();
        this.processId = String.valueOf(android.os.Process.myPid());
        // One thread and an unbounded queue, so flushes run one at a time in the order they were
        // submitted.
        this.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), (new NamedThreadFactoryBuilder()).setThreadName(StringDecoder._se_v1("").intern()).build());
        // Lets the single worker thread exit after 30 idle seconds; the next execute call starts a
        // new one.
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * A failure to add is reported to Log.e and the entry is dropped instead of the exception
     * reaching the caller.
     */
    private void addEntry(LogEntry entry) {
        try {
            this.entries.add(entry);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern()).append(e.getMessage());
            Log.e(StringDecoder._se_v1("").intern(), sb.toString());
        }

    }

    @Override
    public void flush(boolean flush) {
        Runnable bf = new Runnable() {
            @Override
            public void run() {
                List toFlush;
                synchronized (BufferedLogger.this.entries) {
                    // The buffer is about to be emptied, so any pending delayed flush is
                    // cancelled; the next entry into the empty buffer arms a new timer. A null
                    // token removes every callback and message on this handler.
                    BufferedLogger.this.handler.removeCallbacksAndMessages(null);
                    // Copying under the lock lets other threads keep logging while the slower file
                    // I/O runs outside it.
                    toFlush = new ArrayList(BufferedLogger.this.entries);
                    BufferedLogger.this.entries.clear();
                }

                try {
                    // The file is opened on every flush and closed in finally. If open throws, the
                    // whole snapshot is lost because it has already been removed from the buffer.
                    BufferedLogger.this.fileWriter.open(BufferedLogger.this.logDirectory);
                    Iterator iterator = toFlush.iterator();

                    while (iterator.hasNext()) {
                        LogEntry entry = (LogEntry) iterator.next();
                        BufferedLogger.this.fileWriter.writeEntry(entry.formattedLine, entry.tag, entry.message);
                    }
                } catch (Exception e) {
                    // entries that could not be written are dropped
                } finally {
                    try {
                        BufferedLogger.this.fileWriter.close();
                    } catch (Exception e) {
                        // closing errors are ignored
                    }

                }

            }
        };
        if (flush && this.executor != null) {
            this.executor.execute(bf);
        } else {
            bf.run();
        }

    }

    @Override
    public void setLogDirectory(String dir) {
        this.logDirectory = dir;
    }

    @Override
    public void debug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }

        // Holding the lock across the size check, the add and the fill check keeps the count
        // consistent. flushIfFull only submits work, so the worker's later lock on the list cannot
        // deadlock with this caller.
        synchronized (this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        if (this.debugEnabled) {
            Log.e(tag, message, tr);
        }

        synchronized (this.entries) {
            this.scheduleFlush();
            // The stack trace text of the throwable is appended to the message so it ends up in
            // the same stored entry.
            this.addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, (new StringBuilder()).append(message).append(StringDecoder._se_v1("").intern()).append(Log.getStackTraceString(tr)).toString()));
            this.flushIfFull();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    @Override
    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }

        synchronized (this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }

        synchronized (this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }

        synchronized (this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    // The first entry of an empty buffer schedules a delayed flush.
    private void scheduleFlush() {
        // Runs before the add, so only the entry going into an empty buffer posts a timer. For
        // example, the first entry posts a 60000 ms flush and the next nine post none.
        if (this.entries.size() == 0) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushDelaySeconds * 1000L);
        }

    }

    private void flushIfFull() {
        // An exact equality test. Because the flush runs asynchronously, entries added before the
        // snapshot is taken can push the size past the limit without starting a second flush; the
        // timer still covers those entries.
        if (this.entries.size() == this.maxBufferSize) {
            this.flush(true);
        }

    }


    /**
     * Timestamp, process id and thread id are captured when the entry is built, on the logging
     * thread, not when it is written.
     */
    public class LogEntry {
        public final String tag;
        public final String message;
        public final String formattedLine;

        public LogEntry(String level, String tag, String message) {
            // SimpleDateFormat is not thread-safe. Every level method builds its entry while
            // holding the entries lock, so calls on the shared formatter never overlap.
            String date = BufferedLogger.this.dateFormat.format(new Date());
            this.formattedLine = (new StringBuilder()).append(date).append(StringDecoder._se_v1("").intern()).append(BufferedLogger.this.processId).append("").append(Thread.currentThread().getId()).append(StringDecoder._se_v1("").intern()).append(level).append("").toString();
            this.tag = tag;
            this.message = message;
        }
    }
}
