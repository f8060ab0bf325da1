/*
 * Opens one TCP connection to the push server address from SDKUrlConfig and reports the outcome to
 * a ConnectCallback. connect() splits the address into host and port and calls onConnecting. It
 * then blocks on a socket connect with a ten-second timeout, records CONNECTED or FAILED in the
 * inherited state field, and sets finished at the end. cancel() only sets state to CANCELLED, and
 * connect() never overwrites that, so a cancel made during the blocking connect wins.
 * notifyResult() then delivers at most one callback that matches the final state.
 */
package com.igexin.net.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.util.net.UrlParser;
import com.igexin.base.framework.net.connection.socket.callback.ConnectCallback;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.PushNetworkStateManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnectTask extends BaseConnection {
    private static final String EMPTY_STRING = "";
    /**
     * Passed to Socket.connect in milliseconds, so an unreachable host fails after ten seconds and
     * is recorded as FAILED.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    public static final int TYPE_SOCKET = -2037;

    private ConnectCallback callback;

    private Socket socket;

    public SocketConnectTask(ConnectCallback callback) {
        super(TYPE_SOCKET, null);
        this.callback = callback;
    }

    @Override
    public final int getType() {
        return TYPE_SOCKET;
    }

    @Override
    public final void cancel() {
        // This does not close the socket or interrupt connect(); it only marks state, which
        // connect() and notifyResult() check later.
        state = ConnectionState.CANCELLED;
    }

    @Override
    public final void notifyResult() {
        super.notifyResult();
        Object[] args = new Object[0];
        PushLog.logFormatted(StringDecoder._se_v1("").intern(), args);
        if (callback != null) {
            if (state == ConnectionState.CANCELLED) {
                callback.onCancelled();
            } else if (state == ConnectionState.FAILED) {
                // A FAILED state with an empty errorMessage notifies nothing; connect() stores
                // e.toString(), which always includes the exception class name.
                if (!TextUtils.isEmpty(errorMessage)) {
                    callback.onFailed(new Exception(errorMessage));
                }
            } else if (state == ConnectionState.CONNECTED) {
                if (socket != null) {
                    callback.onConnected(socket);
                }
            }
        }
        // Clearing the callback means a second notifyResult() call reaches nothing, so delivery
        // happens only once.
        callback = null;
    }

    @Override
    public final void connect() {
        super.connect();
        // The start is marked before the address is parsed, so a malformed address still counts as
        // a started attempt.
        PushNetworkStateManager.getInstance().getConnectRecorder().markConnectStart();
        String connectAddress = SDKUrlConfig.getConnectAddress();
        String host;
        int port;
        try {
            String[] parts = UrlParser.parse(connectAddress);
            // The parse result is read at index 1 for the host and index 2 for the port; a short
            // array or a non-numeric port throws here.
            host = parts[1];
            port = Integer.parseInt(parts[2]);
        } catch (Exception e) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            // Rethrown to the caller, so onConnecting is never called, state is unchanged and
            // finished stays unset.
            throw e;
        }

        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(connectAddress)
                .append(StringDecoder._se_v1("").intern()).toString());

        // The field is read into a local once, so the null check and the call use the same
        // reference.
        ConnectCallback callback = this.callback;
        if (callback != null) {
            callback.onConnecting();
        }

        // The socket stays in the field even when the connect fails; notifyResult() hands it over
        // only when state is CONNECTED.
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);

            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(connectAddress)
                    .append(StringDecoder._se_v1("").intern()).toString());

            socket.getLocalAddress();
            socket.getLocalPort();

            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(socket.getLocalAddress())
                    .append(StringDecoder._se_v1("").intern()).append(socket.getLocalPort()).toString());

            // If cancel() arrived during the blocking connect, state stays CANCELLED and the
            // caller gets onCancelled instead of onConnected.
            if (state != ConnectionState.CANCELLED) {
                state = ConnectionState.CONNECTED;
            }
        } catch (Exception e) {
            if (state != ConnectionState.CANCELLED) {
                state = ConnectionState.FAILED;
                errorMessage = e.toString();
            }
        }
        // Set after both success and a caught failure, but not when the address parse throws.
        finished = true;
    }
}
