/*
 * Turns a parsed delay action into a new absolute deadline held in PushConfig.deadline, which a
 * background task then persists. parseAction builds a DelayActionBean from JSON only when the
 * do-action id, action id and delay keys are all present. executeAction is later called with that
 * bean: it re-enables the push store and schedules the save only if the deadline moved.
 * prepareExecuteAction always reports success, so no preparation step stands between parsing and
 * execution.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.core.storage2.SaveDeadlineTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction
  implements PushMessageInterface
{
  public static final String EMPTY = "";
  
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    DelayActionBean delayBean = (DelayActionBean)actionBean;
    // The delay is counted in seconds, so a delay of 30 read at time T gives a deadline of T +
    // 30000 ms; the long literal keeps the multiplication in long arithmetic.
    long deadline = System.currentTimeMillis() + delayBean.delay * 1000L;
    // The store is enabled on every run, even when the deadline turns out to be unchanged and
    // nothing is saved.
    PushStore.getInstance().setEnabled(true);
    PushStore store = PushStore.getInstance();
    // Only reschedule when the deadline actually changes
    if (PushConfig.deadline != deadline)
    {
      PushConfig.deadline = deadline;
      // The save is handed to SchedulerHolder as a SaveDeadlineTask over the same store instance
      // fetched above.
      SchedulerHolder.getInstance().executeTask(new SaveDeadlineTask(store), false, true);
    }
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    String actionIdKey = StringDecoder._se_v1("").intern();
    String doActionIdKey = StringDecoder._se_v1("").intern();
    String delayKey = StringDecoder._se_v1("").intern();
    try
    {
      if ((json.has(doActionIdKey)) && (json.has(actionIdKey)) && (json.has(delayKey)))
      {
        DelayActionBean delayBean = new DelayActionBean();
        delayBean.setType(json.getString(StringDecoder._se_v1("").intern()));
        delayBean.setActionId(json.getString(actionIdKey));
        delayBean.setDoActionId(json.getString(doActionIdKey));
        if (json.has(delayKey)) {
          // The delay arrives as a string; a non-numeric value makes Long.valueOf throw
          // NumberFormatException, which is not a JSONException and so is not caught here.
          delayBean.delay = Long.valueOf(json.getString(delayKey));
        }
        return delayBean;
      }
    }
    catch (JSONException e) {}
    // Null stands for a missing key or a failed JSON read.
    return null;
  }
  
  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    return PushMessageInterface.ActionPrepareState.success;
  }
}
