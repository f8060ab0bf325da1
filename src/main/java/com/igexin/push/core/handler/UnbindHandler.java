/*
 * Mirrors BindHandler: when the JSON's action value matches a decoded constant, two of its fields
 * are passed to PushMessenger.unbind. It logs the JSON and any exception and always returns true.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushMessenger;

import org.json.JSONObject;

public final class UnbindHandler
  extends BaseCommandHandler
{
  private static final String TAG = SdkConfig.LOG_TAG + StringDecoder._se_v1("").intern();
  
  @Override
  public final boolean handle(Object source, JSONObject json)
  {
    String actionKey = StringDecoder._se_v1("").intern();
    PushLog.log(TAG + StringDecoder._se_v1("").intern() + json);
    try
    {
      if ((json.has(actionKey)) && (json.getString(actionKey).equals(StringDecoder._se_v1("").intern()))) {
        // If either field is missing, a JSONException is thrown, which is logged rather than
        // rethrown.
        PushMessenger.getInstance().unbind(json.getString(StringDecoder._se_v1("").intern()), json.getString(StringDecoder._se_v1("").intern()));
      }
    }
    catch (Exception e)
    {
      PushLog.log(TAG + StringDecoder._se_v1("").intern() + e.toString());
    }
    return true;
  }
}
