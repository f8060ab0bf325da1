package com.igexin.push.protocol.event;

// The push socket was closed.
public class DisconnectionEvent extends SocketEvent {
}
