package com.igexin.push.channel;

import com.igexin.net.socket.Packet;

// Waits for the reply of a message sent with a timeout: the packet stays pending until the reply
// comes; when its timeout passes first, the connection is retried.
public class SendCallback extends Packet.Trigger {
}
