/*
 * Routes push-connection tasks by their address. It builds a Packet only for a host with an
 * expected prefix while PushConfig.networkAvailable is set. It classifies a task by the first part
 * UrlParser returns for its address, and flags tasks whose address starts with either of two
 * prefixes. The public TaskHandler methods cast their generic arguments to ConnectTask, String and
 * PacketCodec, so other argument types fail with ClassCastException. The private static helpers
 * repeat the same checks on typed arguments.
 */
package com.igexin.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.net.ConnectTask;
import com.igexin.base.core.net.PacketCodec;
import com.igexin.base.util.net.UrlParser;
import com.igexin.net.socket.Packet;
import com.igexin.net.task.Task;
import com.igexin.base.core.task.handler.TaskHandler;
import com.igexin.push.core.PushConfig;

public final class MessageRouter implements TaskHandler {

  private static final byte TYPE_ACK = 0x2;

  private static final byte TYPE_HEARTBEAT = 0x3;

  private static final byte TYPE_PUSH = 0x1;

  public Context context;

  public MessageRouter(Context context) {
    this.context = context;
  }

  private static ConnectTask createMessage(String host, PacketCodec codec) {
    // Both conditions are needed: with no network, or a host lacking the prefix, the caller gets
    // null instead of a task.
    if (host.startsWith(StringDecoder._se_v1("").intern()) && PushConfig.networkAvailable) {
      return new Packet(host, codec);
    }
    return null;
  }

  private static boolean hasSpecialAddress(ConnectTask message) {
    if (message.address.startsWith(StringDecoder._se_v1("").intern()) ||
        message.address.startsWith(StringDecoder._se_v1("").intern())) {
      return true;
    } else {
      return false;
    }
  }

  // Maps the scheme part of the address to a message type.
  private static byte resolveMessageType(ConnectTask message) {
    // Stays 0 when the first address part matches neither value, so an unknown scheme yields type
    // 0 rather than an error.
    byte type = 0;
    String[] addressParts = UrlParser.parse(message.address);
    if (addressParts[0].equals(StringDecoder._se_v1("").intern())) {
      type = TYPE_HEARTBEAT;
    } else if (addressParts[0].equals(StringDecoder._se_v1("").intern())) {
      type = TYPE_ACK;
    }
    return type;
  }

  @Override
  public final byte getMessageType(Task message) {
    byte type = 0;
    String[] addressParts = UrlParser.parse(((ConnectTask) message).address);
    if (addressParts[0].equals(StringDecoder._se_v1("").intern())) {
      type = TYPE_HEARTBEAT;
    } else if (addressParts[0].equals(StringDecoder._se_v1("").intern())) {
      type = TYPE_ACK;
    }
    return type;
  }

  @Override
  public final Task createMessage(Object host, Object codec) {
    // PushConfig.networkAvailable is refreshed by RetryScheduler.getRetryInterval, so this result
    // depends on when that method last ran.
    if (((String) host).startsWith(StringDecoder._se_v1("").intern()) && PushConfig.networkAvailable) {
      return new Packet((String) host, (PacketCodec) codec);
    }
    return null;
  }

  @Override
  public final boolean isSpecialMessage(Task message) {
    if (((ConnectTask) message).address.startsWith(StringDecoder._se_v1("").intern()) ||
        ((ConnectTask) message).address.startsWith(StringDecoder._se_v1("").intern())) {
      return true;
    } else {
      return false;
    }
  }
}
