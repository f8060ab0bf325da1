/*
 * Disables the push store, the opposite of DelayAction, which enables it, then runs an optional
 * follow-up action through PushCommandHandler. parseAction requires both the do-action id and
 * action id keys and reads the type from the JSON itself.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToggleAction
  implements PushMessageInterface
{
  public static final String EMPTY = "";
  
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    // Disabling happens first and regardless of whether a follow-up exists.
    PushStore.getInstance().setEnabled(false);
    // Only a do-action id equal to EMPTY skips the follow-up.
    if (!actionBean.getDoActionId().equals(EMPTY))
    {
      PushCommandHandler.getInstance();
      PushCommandHandler.runCommand(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
    }
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    String actionIdKey = StringDecoder._se_v1("").intern();
    String doActionIdKey = StringDecoder._se_v1("").intern();
    try
    {
      // A missing type key throws JSONException inside this branch, so it also yields null.
      if ((json.has(doActionIdKey)) && (json.has(actionIdKey)))
      {
        BaseActionBean bean = new BaseActionBean();
        bean.setType(json.getString(StringDecoder._se_v1("").intern()));
        bean.setActionId(json.getString(actionIdKey));
        bean.setDoActionId(json.getString(doActionIdKey));
        return bean;
      }
    }
    catch (JSONException e) {}
    return null;
  }
  
  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    return PushMessageInterface.ActionPrepareState.success;
  }
}
