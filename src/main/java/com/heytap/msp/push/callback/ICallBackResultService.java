/*
 * Methods the app implements to receive command results: a result code first, then any value the
 * command returned.
 */
package com.heytap.msp.push.callback;

// The app's callback for command results.
public interface ICallBackResultService {
    void onRegister(int code, String registerID);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
