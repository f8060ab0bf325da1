package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

// Hands a parsed message to the app.
public interface MessageHandler {
    void processMessage(Context context, BaseMode mode, IDataMessageCallBackService callBackService);
}
