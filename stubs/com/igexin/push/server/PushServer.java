package com.igexin.push.server;

import com.igexin.net.socket.StreamReader;
import com.igexin.push.handler.packet.ProtocolMessage;
import com.igexin.push.handler.parser.FrameCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server that the SDK keeps its long connection to. It listens on
 * 127.0.0.1 on a free port, reads the frames of the client's FrameCodec, keeps every received
 * message, answers each request type with the reply type and body set for it (status 7, flags 0),
 * can push a message or reset every connection, and stops by itself after the given time.
 */
public final class PushServer {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<ProtocolMessage> received = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> replies = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> replyBodies = new ConcurrentHashMap<>();
    private volatile int connections;

    public PushServer(long lifeMs) throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        long end = System.currentTimeMillis() + lifeMs;
        Thread accept = new Thread(() -> {
            try {
                server.setSoTimeout(200);
                while (System.currentTimeMillis() < end && !server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        connections++;
                        clients.add(socket);
                        Thread reader = new Thread(() -> serve(socket), "push-server-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (java.net.SocketTimeoutException ignored) {
                        // look at the clock again
                    }
                }
            } catch (IOException ignored) {
                // closed
            }
            stop();
        }, "push-server");
        accept.setDaemon(true);
        accept.start();
    }

    // a request of this type is answered with a message of the reply type and body
    public PushServer answer(int requestType, int replyType, byte... body) {
        replies.put(requestType, replyType);
        replyBodies.put(requestType, body);
        return this;
    }

    private void serve(Socket socket) {
        FrameCodec codec = new FrameCodec("");
        try {
            StreamReader in = new StreamReader(socket.getInputStream());
            while (!socket.isClosed()) {
                ProtocolMessage message = (ProtocolMessage) codec.read(null, in);
                received.add(message);
                Integer reply = replies.get((int) message.type);
                if (reply != null) {
                    send(socket, reply, replyBodies.get((int) message.type));
                }
            }
        } catch (Exception e) {
            // end of stream: probes connect and leave without a word
        }
        clients.remove(socket);
    }

    private static void send(Socket socket, int type, byte[] payload) throws IOException {
        ProtocolMessage message = new ProtocolMessage();
        message.type = (byte) type;
        message.status = 7;
        message.setPayload(payload);
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write(FrameCodec.frame(message));
            out.flush();
        }
    }

    // sends a message to every connected client
    public void push(int type, byte[] payload) throws IOException {
        for (Socket socket : clients) {
            send(socket, type, payload);
        }
    }

    // drops every connection with a reset, as a server failure does
    public void reset() throws IOException {
        for (Socket socket : clients) {
            socket.setSoLinger(true, 0);
            socket.close();
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public int connections() {
        return connections;
    }

    public List<ProtocolMessage> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        try {
            server.close();
            reset();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
