package com.igexin.push.protocol.packet;

// A data packet that carries the app's transmitted message.
public class TransmitPacket extends DataPacket {
}
