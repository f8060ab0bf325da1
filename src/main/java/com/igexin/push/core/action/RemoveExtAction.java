/*
 * Reads a list of integer ids from JSON. When executed, it passes them to GtcManager.removeExt
 * under a decoded name, then runs the optional follow-up action through PushCommandHandler.
 * parseAction returns a bean only for a non-empty array, so an empty list yields null rather than
 * a bean with nothing to remove.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.action2.RemoveExtActionBean;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction
  implements PushMessageInterface
{
  /**
   * The do-action id is compared against this to decide whether a follow-up runs.
   */
  private static final String EMPTY = "";
  
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    if ((taskBean != null) && (actionBean != null))
    {
      RemoveExtActionBean removeBean = (RemoveExtActionBean)actionBean;
      int[] extIds = removeBean.extIds;
      if ((extIds != null) && (extIds.length > 0))
      {
        Arrays.toString(extIds);
        GtcManager.getInstance().removeExt(StringDecoder._se_v1("").intern(), removeBean.extIds);
      }
    }
    // The follow-up runs whether or not any ids were removed; only a do-action id equal to EMPTY
    // skips it.
    if (!EMPTY.equals(actionBean.getDoActionId()))
    {
      PushCommandHandler.getInstance();
      PushCommandHandler.runCommand(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
    }
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    String extIdsKey = StringDecoder._se_v1("").intern();
    if (json.has(extIdsKey))
    {
      try
      {
        // The ids value is read with getString and parsed again as a JSONArray, so a value of
        // [3,7] gives extIds {3, 7}.
        JSONArray array = new JSONArray(json.getString(extIdsKey));
        if (array.length() > 0)
        {
          int[] extIds = new int[array.length()];
          int i = 0;
          while (i < array.length())
          {
            // A non-numeric entry makes getInt throw, and the catch below then turns the whole
            // parse into null.
            extIds[i] = array.getInt(i);
            i += 1;
          }
          RemoveExtActionBean removeBean = new RemoveExtActionBean();
          removeBean.setType(StringDecoder._se_v1("").intern());
          removeBean.extIds = extIds;
          // Both action ids are required here; if either is missing, the id list already built is
          // discarded.
          removeBean.setActionId(json.getString(StringDecoder._se_v1("").intern()));
          removeBean.setDoActionId(json.getString(StringDecoder._se_v1("").intern()));
          return removeBean;
        }
      }
      catch (Exception e) {}
    }
    return null;
  }
  
  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    return PushMessageInterface.ActionPrepareState.success;
  }
}
