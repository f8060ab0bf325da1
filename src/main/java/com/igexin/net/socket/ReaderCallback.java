/*
 * Passes SocketReader outcomes to ConnectionManager: a normal finish posts the CONNECTED - 1
 * message, and a read error either goes to PushSession or starts the manager's retry, depending on
 * the exception's message.
 */
package com.igexin.net.socket;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.core.io.transport.socket.callback.ReaderEventListener;
import com.igexin.b.a.log.PushLog;
import com.igexin.push.handler.PushSession;

/**
 * 读取回调实现类
 */
final class ReaderCallback implements ReaderEventListener
{
    /**
     * 连接管理器实例
     */
    public final ConnectionManager manager;

    public ReaderCallback(ConnectionManager manager)
    {
        this.manager = manager;
    }

    /**
     * 连接就绪回调
     */
    @Override
    public final void onReady()
    {
        ConnectionManager.getHandler(this.manager).sendEmptyMessage(MessageCodes.CONNECTED - 1);
    }

    /**
     * 读取错误回调
     * 
     * <p>根据错误类型执行不同的处理逻辑</p>
     * 
     * @param exception 异常信息
     */
    @Override
    public final void onReadError(Exception exception)
    {
        PushLog.log(StringDecoder._se_v1("").intern() + exception.toString());

        // SocketReader stores this same marker text as its error message for matching failures,
        // which routes them to onReadFailure instead of a reconnect.
        if (exception.getMessage() != null && exception.getMessage().equals(StringDecoder._se_v1("").intern()))
        {
            PushSession.SingletonHolder.getInstance().onReadFailure();
        }
        else
        {
            ConnectionManager.triggerRetry(this.manager);
        }
    }

    @Override
    public final void onComplete() {}
}
