/*
 * Converts between server protocol messages and typed packets in both directions, as one codec in
 * a chain whose next link is the codec given to the constructor. Outgoing packets are wrapped in
 * ProtocolMessage objects that carry their encoded payload. Incoming ProtocolMessage objects are
 * mapped by type code to a packet class, given the payload, and passed on only when their status
 * and flags allow it. Status 7 is accepted unless flags equal 0x20. Status 1 and flagged status-7
 * messages need a type-26 DataCommand whose JSON content carries an expected status value.
 */
package com.igexin.push.handler.parser;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.core.net.PacketCodec;
import com.igexin.base.core.task.handler.ReadResult;
import com.igexin.push.handler.packet.AckPacket;
import com.igexin.push.handler.packet.BasePacket;
import com.igexin.push.handler.packet.ClientPacket;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.DataCommand;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.handler.packet.PingPacket;
import com.igexin.push.handler.packet.ProtocolMessage;
import com.igexin.push.handler.packet.PushMessage;

import org.json.JSONObject;

/**
 * 服务器下发的消息或命令的消息体解析
 */

public final class MessageConverter extends PacketCodec {

  private static final String STATUS_KEY = "";

  public MessageConverter(String address, PacketCodec host) {
    super(address, (byte) 0);
    // Stores the downstream codec in the inherited next field; the codec type byte passed to the
    // superclass is 0.
    next = host;
  }

  private static boolean isValidResponse(ProtocolMessage protobuf, BasePacket packet) {
    String statusKey = StringDecoder._se_v1("").intern();
    // Only type 26 can pass, so every other type returns false here regardless of its content.
    if (protobuf.type == 26) {
      DataCommand message = (DataCommand) packet;
      if (message.hasContent() && message.content != null) {
        try {
          JSONObject jsonObject = new JSONObject((String) message.content);
          if (jsonObject.has(statusKey)) {
            String status = jsonObject.getString(statusKey);
            if (status != null && status.equals(StringDecoder._se_v1("").intern())) {
              return true;
            }
          }
        } catch (Exception e) {
          // A JSON parse failure is logged and treated as invalid rather than propagated.
          PushLog.log(StringDecoder._se_v1("").intern() + e.toString());

        }
      }
    }
    return false;
  }

  /**
   * Decodes the same way as toPacket: null input gives null, and a non-ProtocolMessage argument
   * fails on the cast.
   */
  private static ReadResult parseMessage(Object object) {
    if (object == null) {
      return null;
    }
    ProtocolMessage protobuf = (ProtocolMessage) object;
    BasePacket message = null;
    switch (protobuf.type) {
      case 0:
        message = new ConnectPacket();
        break;
      case 20:
        message = new LoginPacket();
        break;
      case 37:
        message = new PingPacket();
        break;
      case 5:
        message = new ClientPacket();
        break;
      case 9:
        message = new PushMessage();
        break;
      case 26:
        message = new DataCommand();
        break;
      case 97:
        message = new AckPacket();
        break;
    }
    // For example, type 9 with status 7 and flags 0 returns a PushMessage, while the same with
    // status 1 returns null, since only type 26 can pass the check.
    if (protobuf.status == 1 || protobuf.status == 7) {
      if (message != null) {
        message.setPayload(protobuf.payload);
        if (protobuf.status == 7) {
          if (protobuf.flags != 0x20 || isValidResponse(protobuf, message)) {
            return message;
          }
        } else if (isValidResponse(protobuf, message)) {
          return message;
        }
      }
    }
    return null;
  }

  @Override
  public final Object toProtocolMessage(Object object) {
    if (object instanceof BasePacket) {
      BasePacket message = (BasePacket) object;
      ProtocolMessage protobuf = new ProtocolMessage();
      // The int type is narrowed to a byte; appId and taskId are copied here, but not for array
      // elements below.
      protobuf.type = (byte) message.type;
      protobuf.setPayload(message.encode());
      protobuf.appId = message.appId;
      protobuf.taskId = message.taskId;
      return protobuf;
    }
    if (object instanceof BasePacket[]) {
      BasePacket[] messages = (BasePacket[]) object;
      ProtocolMessage[] protobufs = new ProtocolMessage[messages.length];
      for (int i = 0; i < messages.length; i++) {
        protobufs[i] = new ProtocolMessage();
        protobufs[i].type = (byte) messages[i].type;
        protobufs[i].setPayload(messages[i].encode());
      }
      return protobufs;
    }
    // Any other input, including null, gives null.
    return null;
  }

  @Override
  public final Object toPacket(Object object) { //由ProtocolMessage.protobuf对象转换为message
    if (object != null) {
      ProtocolMessage protobuf = (ProtocolMessage) object;
      BasePacket message = null;
      // An unlisted type code leaves message null, which makes the method return null.
      switch (protobuf.type) {
        case 0:
          message = new ConnectPacket();
          break;
        case 20:
          message = new LoginPacket();
          break;
        case 37:
          message = new PingPacket();
          break;
        case 5:
          message = new ClientPacket();
          break;
        case 9:
          message = new PushMessage();
          break;
        case 26:
          message = new DataCommand();
          break;
        case 97:
          message = new AckPacket();
          break;
      }
      if (protobuf.status == 1 || protobuf.status == 7) {
        if (message != null) {
          message.setPayload(protobuf.payload);
          if (protobuf.status == 7) {
            if (protobuf.flags != 0x20 || isValidResponse(protobuf, message)) {
              return message;
            }
          } else if (isValidResponse(protobuf, message)) {
            return message;
          }
        }
      }
    }
    return null;
  }
}
