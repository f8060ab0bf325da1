/*
 * Relays a feedback command in two ways. A FeedbackCmdMessage bundle goes through PushMessenger,
 * but only when the command's client id equals PushConfig.clientId. A broadcast intent carrying
 * all five fields goes out whenever the action matches. Any exception, including a missing field,
 * silently ends handling, and true is returned in every case.
 */
package com.igexin.push.core.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushMessenger;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler
  extends BaseCommandHandler
{
  @Override
  public final boolean handle(Object source, JSONObject json)
  {
    String timestampKey = StringDecoder._se_v1("").intern();
    String resultKey = StringDecoder._se_v1("").intern();
    String actionIdKey = StringDecoder._se_v1("").intern();
    String taskIdKey = StringDecoder._se_v1("").intern();
    String clientIdKey = StringDecoder._se_v1("").intern();
    String actionKey = StringDecoder._se_v1("").intern();
    try
    {
      // All five fields are read before anything is sent, so one missing field suppresses both the
      // message and the broadcast.
      if ((json.has(actionKey)) && (json.getString(actionKey).equals(StringDecoder._se_v1("").intern())))
      {
        String clientId = json.getString(clientIdKey);
        String taskId = json.getString(taskIdKey);
        String actionId = json.getString(actionIdKey);
        String result = json.getString(resultKey);
        long timestamp = json.getLong(timestampKey);
        PushLog.log(StringDecoder._se_v1("").intern() + clientId + StringDecoder._se_v1("").intern() + taskId + StringDecoder._se_v1("").intern() + actionId);
        PushMessenger messenger = PushMessenger.getInstance();
        String currentClientId = PushConfig.clientId;
        // The feedback message itself is only delivered when it targets this client's id
        if ((currentClientId != null) && (currentClientId.equals(clientId)))
        {
          Bundle messageBundle = new Bundle();
          // This bundle stores 10010 under the action key, while the broadcast below stores 10006,
          // the same code passed into FeedbackCmdMessage.
          messageBundle.putInt(actionKey, 10010);
          messageBundle.putSerializable(StringDecoder._se_v1("").intern(), new FeedbackCmdMessage(taskId, actionId, result, timestamp, 10006));
          messenger.sendBundle(messageBundle);
        }
        Intent intent = PushMessenger.createIntent();
        Bundle bundle = new Bundle();
        bundle.putInt(actionKey, 10006);
        bundle.putString(clientIdKey, clientId);
        bundle.putString(taskIdKey, taskId);
        bundle.putString(actionIdKey, actionId);
        bundle.putString(resultKey, result);
        bundle.putLong(timestampKey, timestamp);
        intent.putExtras(bundle);
        // The broadcast is sent even when the client id did not match and no message bundle went
        // out.
        PushConfig.context.sendBroadcast(intent);
      }
    }
    catch (Exception e) {}
    return true;
  }
}
