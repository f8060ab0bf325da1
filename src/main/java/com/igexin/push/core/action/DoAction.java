/*
 * Parses a plain action that names a follow-up action id. On execution it passes the task id,
 * message id and that id to PushCommandHandler.runCommand, and preparation always succeeds.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DoAction
  implements PushMessageInterface
{
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    // Nothing runs when either bean is null or the do-action id is null or empty, yet true is
    // still returned.
    if ((taskBean != null) && (actionBean != null) && (!TextUtils.isEmpty(actionBean.getDoActionId())))
    {
      // The returned instance is not used; runCommand is invoked statically.
      PushCommandHandler.getInstance();
      PushCommandHandler.runCommand(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
    }
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    // A missing key makes getString throw JSONException, so the caller gets either a fully filled
    // bean or null.
    try
    {
      BaseActionBean doBean = new BaseActionBean();
      doBean.setType(StringDecoder._se_v1("").intern());
      doBean.setActionId(json.getString(StringDecoder._se_v1("").intern()));
      doBean.setDoActionId(json.getString(StringDecoder._se_v1("").intern()));
      return doBean;
    }
    catch (JSONException e)
    {
      return null;
    }
  }
  
  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    return PushMessageInterface.ActionPrepareState.success;
  }
}
