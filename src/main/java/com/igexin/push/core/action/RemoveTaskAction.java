/*
 * On execution, drops the entry in PushConfig.pendingTasks keyed by the joined task and message
 * ids. It logs the key first and logs, rather than rethrows, any failure. Parsing needs only the
 * action id, and preparation always succeeds.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction
  implements PushMessageInterface
{
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    PushCommandHandler.getInstance();
    // Removal uses the key joined from both ids, so the task id and the message id each take part
    // in the match.
    String taskKey = PushCommandHandler.joinKeys(taskBean.getTaskId(), taskBean.getMessageId());
    PushLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(taskKey)));
    try
    {
      PushConfig.pendingTasks.remove(taskKey);
    }
    catch (Exception e)
    {
      // True is still returned after a failed removal.
      PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
    }
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    try
    {
      BaseActionBean bean = new BaseActionBean();
      bean.setType(StringDecoder._se_v1("").intern());
      bean.setActionId(json.getString(StringDecoder._se_v1("").intern()));
      return bean;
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
