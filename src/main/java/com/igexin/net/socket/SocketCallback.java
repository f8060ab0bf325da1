/*
 * Turns connect-task events into messages on ConnectionManager's handler: connected and closed
 * become empty messages, and the new socket travels in Message.obj under SOCKET_READY - 1. Errors
 * skip the handler and go straight to scheduleRetry, so a second error during a retry posts
 * CONNECTED - 1 instead of starting another retry.
 */
package com.igexin.net.socket;

import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.core.io.transport.socket.callback.ConnectCallback;
import com.igexin.b.a.log.PushLog;

import java.net.Socket;

final class SocketCallback implements ConnectCallback
{
    /**
     * 连接管理器实例
     */
    public final ConnectionManager manager;

    /**
     * 构造函数
     * 
     * @param manager 连接管理器实例
     */
    public SocketCallback(ConnectionManager manager)
    {
        this.manager = manager;
    }

    /**
     * 连接成功回调
     * 
     * <p>通过 Handler 发送 CONNECTED 消息</p>
     */
    @Override
    public final void onConnected()
    {
        ConnectionManager.getHandler(this.manager).sendEmptyMessage(MessageCodes.CONNECTED - 1);
    }

    /**
     * 连接错误回调
     * 
     * @param exception 异常信息
     */
    @Override
    public final void onError(Exception exception)
    {
        PushLog.log(StringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.triggerRetry(this.manager);
    }

    /**
     * Socket 就绪回调
     * 
     * @param socket 已就绪的 Socket
     */
    @Override
    public final void onSocketReady(Socket socket)
    {
        // Message.obtain takes a pooled message; the socket rides in obj so the handler receives
        // it together with the code.
        Message message = Message.obtain();
        message.obj = socket;
        message.what = MessageCodes.SOCKET_READY - 1;
        ConnectionManager.getHandler(this.manager).sendMessage(message);
    }

    /**
     * 连接关闭回调
     * 
     * <p>通过 Handler 发送 CLOSED 消息</p>
     */
    @Override
    public final void onClosed()
    {
        // Posts the code one below CLOSED, with no payload.
        ConnectionManager.getHandler(this.manager).sendEmptyMessage(MessageCodes.CLOSED - 1);
    }
}
