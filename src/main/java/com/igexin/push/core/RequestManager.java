package com.igexin.push.core;

import com.igexin.push.handler.packet.PushMessage;

// The client's answer to pushed messages: the last sequence id, task id and message id it holds,
// sent back so that the server knows where the client stands; the server's ack marks it in sync.
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    // a packet in the push message's form that carries the client's last state
    public static PushMessage createRequest() {
        PushMessage request = new PushMessage();
        request.sequenceId = PushConfig.lastTimestamp;
        request.appId = PushConfig.appId == null ? "" : PushConfig.appId;
        request.taskId = PushConfig.lastTaskId == null ? "" : PushConfig.lastTaskId;
        request.messageId = PushConfig.savedMessageId == null ? "" : PushConfig.savedMessageId;
        return request;
    }

    // the server acknowledged the client's state
    public static void onAck() {
        PushConfig.isSynced = true;
        PushConfig.syncTime = System.currentTimeMillis();
    }
}
