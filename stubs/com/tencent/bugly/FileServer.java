package com.tencent.bugly;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the host that serves the upgrade APK. It listens on 127.0.0.1 on a free port,
 * answers every GET with the bytes it was given, and stops by itself after the given time.
 */
public final class FileServer {
    private final HttpServer server;

    public FileServer(final byte[] file, long lifeMs) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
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
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }
}
