package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Flutter engine's messenger. It holds, by channel name, the method handler and
 * the stream handler that channels set last, and lets the Dart side, played by a test or the
 * start command, call a method and listen to a stream in memory. As the engine does, a handler's
 * exception is answered with an error reply, and a second listen cancels the first.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Set<String> listened = new HashSet<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        set(methodHandlers, channel, handler);
    }

    void setHandler(String channel, EventChannel.StreamHandler handler) {
        set(streamHandlers, channel, handler);
    }

    private static <T> void set(Map<String, T> handlers, String channel, T handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart side: calls a method; with no handler on the channel the answer is notImplemented. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler != null) {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                reply.error("error", e.getMessage(), null);
            }
        } else {
            reply.notImplemented();
        }
        return reply;
    }

    /** Dart side: listens to a stream; the returned sink collects what the handler sends. */
    public Events listen(String channel, Object arguments) {
        Events events = new Events();
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            if (!listened.add(channel)) {
                handler.onCancel(null);
            }
            handler.onListen(arguments, events);
        }
        return events;
    }

    /** Dart side: stops listening to a stream. */
    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (listened.remove(channel) && handler != null) {
            handler.onCancel(arguments);
        }
    }

    /** What a method call answered: "success", "error" or "notImplemented", with its value. */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    /** What a stream sent: its events, its errors and whether it ended. */
    public static final class Events implements EventChannel.EventSink {
        public final List<Object> events = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();
        public boolean ended;

        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            errors.add(errorCode);
        }

        @Override
        public void endOfStream() {
            ended = true;
        }
    }
}
