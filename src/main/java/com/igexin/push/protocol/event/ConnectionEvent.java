package com.igexin.push.protocol.event;

// The push socket is connected.
public class ConnectionEvent extends SocketEvent {
}
