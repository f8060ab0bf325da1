package com.igexin.push.channel.message;

import com.igexin.push.handler.packet.BasePacket;

// A handshake packet, which may go out before the client is online.
public class HandshakeMessage extends BasePacket {
}
