package com.tencent.bugly;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the host that serves the upgrade APK. It listens on 127.0.0.1 on a free port,
 * answers every GET with the bytes it was given, and stops by itself after the given time.
 * A slow server sends the first half of each answer and the rest only once released; a server
 * told to hold its first answer sends nothing of it, headers included, until told to answer it.
 */
public final class FileServer {
    private final HttpServer server;
    private final CountDownLatch half = new CountDownLatch(1);
    private final CountDownLatch released;
    private final CountDownLatch first = new CountDownLatch(1);
    private final CountDownLatch held = new CountDownLatch(1);
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean holdFirst;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public FileServer(final byte[] file, boolean slow, long lifeMs) throws IOException {
        released = new CountDownLatch(slow ? 1 : 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try (OutputStream out = exchange.getResponseBody()) {
                if (requests.getAndIncrement() == 0 && holdFirst) {
                    held.countDown();
                    first.await();
                }
                exchange.sendResponseHeaders(200, file.length);
                out.write(file, 0, file.length / 2);
                out.flush();
                half.countDown();
                released.await();
                out.write(file, file.length / 2, file.length - file.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        }, lifeMs);
    }

    public String url(String name) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/" + name;
    }

    // Waits until an answer has sent its first half.
    public boolean awaitHalf() throws InterruptedException {
        return half.await(5, TimeUnit.SECONDS);
    }

    // Sends the rest of every answer, now and later.
    public void release() {
        released.countDown();
    }

    // Keeps the first answer back until answerFirst.
    public void holdFirst() {
        holdFirst = true;
    }

    // Waits until the first request has come and is held.
    public boolean awaitHeld() throws InterruptedException {
        return held.await(5, TimeUnit.SECONDS);
    }

    public void answerFirst() {
        first.countDown();
    }

    public void stop() {
        answerFirst();
        release();
        server.stop(0);
        executor.shutdown();
    }
}
