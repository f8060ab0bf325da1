package com.igexin.push.protocol.command;

import com.igexin.push.handler.packet.BasePacket;

// Held results wait behind it in the scheduler until the server answers.
public class HeartbeatCommand extends BasePacket {
}
