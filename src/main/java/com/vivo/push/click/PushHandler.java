/*
 * Base for push handlers. It holds an optional message callback and two checks for subclasses to
 * call. The first verifies a message signature against a public key, and is skipped entirely when
 * the client manager has signature checks off. The second reports whether the app may currently
 * show notifications.
 */
package com.vivo.push.click;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.AbstractPushHandler;
import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.SignatureUtil;

import java.security.PublicKey;

public abstract class PushHandler extends AbstractPushHandler {
    public PushMessageCallback callback;

    public PushHandler(PushMessage pushMessage) {
        super(pushMessage);
    }

    /**
     * The callback is only stored here; subclasses decide when to use it.
     */
    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns true when checking is disabled or the Base64 signature verifies over the content
     * bytes. It returns false for a null key, empty content or signature, a failed verify, or any
     * exception. Each failure branch sets its own log message before the shared log at the end.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String logMessage = H9f1e9d89._se_v1("").intern();
        boolean checkEnabled = PushClientManager.getInstance().isSignatureCheckEnabled();
        String tag = H9f1e9d89._se_v1("").intern();
        if (!checkEnabled) {
            BaseLogger.debug(tag, H9f1e9d89._se_v1("").intern());
            return true;
        } else if (publicKey == null) {
            logMessage = H9f1e9d89._se_v1("").intern();
        } else if (TextUtils.isEmpty(content)) {
            logMessage = H9f1e9d89._se_v1("").intern();
        } else if (TextUtils.isEmpty(signature)) {
            logMessage = H9f1e9d89._se_v1("").intern();
        } else {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // Logs the content's hash code rather than the content itself, next to the
                // signature.
                stringBuilder.append(content.hashCode());
                stringBuilder.append(H9f1e9d89._se_v1("").intern());
                stringBuilder.append(signature);
                BaseLogger.debug(tag, stringBuilder.toString());
                // Malformed Base64 or an unsupported charset name throws; the catch turns that
                // into a false result.
                if (SignatureUtil.verify(content.getBytes(H9f1e9d89._se_v1("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    BaseLogger.debug(tag, H9f1e9d89._se_v1("").intern());
                    return true;
                }
                // On a failed verify, logMessage still holds its initial value and is prefixed to
                // the content in both the debug and the context log.
                BaseLogger.debug(tag, logMessage.concat(content));
                BaseLogger.logWithContext(this.context, logMessage.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                logMessage = H9f1e9d89._se_v1("").intern();
            }
        }
        BaseLogger.debug(tag, logMessage);
        return false;
    }

    /**
     * Returns 0 when notifications may show, 2104 when they are off for the whole app, and 2121
     * when the named channel has importance NONE. A null NotificationManager skips both checks and
     * returns 0, as does a channel that does not exist.
     */
    public final int checkNotifyState() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(H9f1e9d89._se_v1("").intern());
        // notifications switched off for the whole app
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Notification channels exist only from API 26, so older versions skip the channel check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(H9f1e9d89._se_v1("").intern());
                // channel exists but has importance NONE
                if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 2121;
                }
            } catch (Exception e) {
                // A failed channel lookup is only warned about and treated as allowed.
                BaseLogger.warn(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            }
        }
        return 0;
    }
}
