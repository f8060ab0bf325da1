/*
 * Routes command responses of type 4105 to the callbacks registered on the PushService singleton.
 * processMessage logs the response and hands it, together with PushService.getInstance(), to
 * dispatchResponse as a task on ThreadUtil's executor. dispatchResponse switches on the result
 * code to pick a callback method, taking the callback arguments from the response's error code and
 * error message. For some codes the message text holds a number or a register ID. A missing
 * response, service or main callback is logged as an error instead of being dispatched.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class PushCallbackDispatcher implements MessageHandler
{
  /**
   * str holds the error log text for the three failure cases only. Every path that reaches the
   * switch, including an unknown result code, returns before the log call.
   */
  private void dispatchResponse(CommandMode commandMode, PushService pushService)
  {
    String str;
    if (commandMode == null) {
      str = StringDecoder._se_v1("").intern();
    } else if (pushService == null) {
      str = StringDecoder._se_v1("").intern();
    } else {
      // The main push callback must be set even for the app-notification codes, which deliver
      // through their own callbacks; without it those responses are logged and not delivered.
      if (pushService.getPushCallback() != null) {
        switch (commandMode.getResultCode())
        {
          case 12287: 
          {
            ICallBackResultService pushCallback = pushService.getPushCallback();
            if (pushCallback != null) {
              pushCallback.onError(commandMode.getErrorCode(), commandMode.getErrorMessage());
            }
            break;
          }
          case 12298: 
            pushService.getPushCallback().onSetPushTime(commandMode.getErrorCode(), commandMode.getErrorMessage());
            break;
          case 12289: 
            // The register ID is stored only when the error code is 0. It is stored before
            // onRegister is called, so PushService already holds it when the callback runs.
            if (commandMode.getErrorCode() == 0) {
              pushService.setRegisterID(commandMode.getErrorMessage());
            }
            pushService.getPushCallback().onRegister(commandMode.getErrorCode(), commandMode.getErrorMessage());
            break;
          case 12290: 
            pushService.getPushCallback().onUnRegister(commandMode.getErrorCode());
            break;
          case 12306: 
            // The error message text is converted to the status value passed to the callback.
            pushService.getPushCallback().onGetPushStatus(commandMode.getErrorCode(), Utils.parseInt(commandMode.getErrorMessage()));
            break;
          case 12309: 
            pushService.getPushCallback().onGetNotificationStatus(commandMode.getErrorCode(), Utils.parseInt(commandMode.getErrorMessage()));
            break;
          case 12316: 
          // Both codes report through the same switch-setting callback, passing only the error
          // code.
          case 12317: 
          {
            ISetAppNotificationCallBackService setAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
            if (setAppNotificationCallBack != null) {
              setAppNotificationCallBack.onSetAppNotificationSwitch(commandMode.getErrorCode());
            }
            break;
          }
          case 12318: 
          {
            int i = 0;
            try
            {
              // A message of "1" gives state 1; "abc" or null throws, and i stays 0.
              i = Integer.parseInt(commandMode.getErrorMessage());
            }
            catch (Exception e)
            {
              // a non-numeric content leaves the switch state at 0
            }
            IGetAppNotificationCallBackService getAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
            if (getAppNotificationCallBack != null) {
              getAppNotificationCallBack.onGetAppNotificationSwitch(commandMode.getErrorCode(), i);
            }
            break;
          }
          // Unrecognized result codes are ignored without logging.
          default: 
            break;
        }
        return;
      }
      str = StringDecoder._se_v1("").intern();
    }
    LogUtil.e(str);
  }
  
  @Override
  public void processMessage(Context context, BaseMode mode, IDataMessageCallBackService callBackService)
  {
    if (mode == null) {
      return;
    }
    if (mode.getType() != 4105) {
      return;
    }
    final CommandMode commandMode = (CommandMode)mode;
    String str = StringDecoder._se_v1("").intern();
    LogUtil.debug(str + commandMode.toString());
    // Dispatch runs off the caller's thread, and the singleton is fetched only when the task runs.
    ThreadUtil.execute(new Runnable()
    {
      @Override
      public void run()
      {
        PushCallbackDispatcher.this.dispatchResponse(commandMode, PushService.getInstance());
      }
    });
  }
}
