/*
 * Branches on whether a named package is installed on the device. parseAction reads the package
 * name from a nested params object, plus one or both follow-up action ids. executeAction looks the
 * package up through the PackageManager of PushConfig.context and runs the installed or
 * not-installed follow-up through PushCommandHandler. It returns true in every branch, and
 * prepareExecuteAction always succeeds.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.AppCheckActionBean;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction
  implements PushMessageInterface
{
  /**
   * Returns false when the package is absent, since getPackageInfo throws NameNotFoundException,
   * and equally on any other exception, such as a null context.
   */
  private static boolean isAppInstalled(String packageName)
  {
    try
    {
      if (PushConfig.context.getPackageManager().getPackageInfo(packageName, 0) != null) {
        return true;
      }
    }
    catch (Exception e) {}
    return false;
  }
  
  @Override
  public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    AppCheckActionBean checkBean = (AppCheckActionBean)actionBean;
    String taskId = taskBean.getTaskId();
    String messageId = taskBean.getMessageId();
    if (isAppInstalled(checkBean.packageName))
    {
      // A null or empty installed id means this branch does nothing beyond returning true.
      if ((checkBean.installedDoActionId != null) && (!checkBean.installedDoActionId.equals("")))
      {
        PushCommandHandler.getInstance();
        PushCommandHandler.runCommand(taskId, messageId, checkBean.installedDoActionId);
      }
      return true;
    }
    // The same rule applies to the not-installed id: null or empty means no follow-up.
    if ((checkBean.notInstalledDoActionId == null) || (checkBean.notInstalledDoActionId.equals(""))) {
      return true;
    }
    PushCommandHandler.getInstance();
    PushCommandHandler.runCommand(taskId, messageId, checkBean.notInstalledDoActionId);
    return true;
  }
  
  @Override
  public final BaseActionBean parseAction(JSONObject json)
  {
    String packageNameKey = StringDecoder._se_v1("").intern();
    String paramsKey = StringDecoder._se_v1("").intern();
    String actionIdKey = StringDecoder._se_v1("").intern();
    String installedKey = StringDecoder._se_v1("").intern();
    AppCheckActionBean checkBean;
    boolean hasInstalledAction;
    try
    {
      // Besides the four named keys, a fifth key decoded inline must be present along with the
      // action id.
      if ((!json.has(StringDecoder._se_v1("").intern())) || (!json.has(actionIdKey))) {
        return null;
      }
      checkBean = new AppCheckActionBean();
      checkBean.setType(StringDecoder._se_v1("").intern());
      checkBean.setActionId(json.getString(actionIdKey));
      // The params object is required and must itself hold the package name.
      if (!json.has(paramsKey)) {
        return null;
      }
      JSONObject params = json.getJSONObject(paramsKey);
      if (!params.has(packageNameKey)) {
        return null;
      }
      checkBean.packageName = params.getString(packageNameKey);
      // Whether the installed key is present is recorded here so the second try block can test it.
      hasInstalledAction = json.has(installedKey);
    }
    catch (Exception e)
    {
      return null;
    }
    String notInstalledKey = StringDecoder._se_v1("").intern();
    try
    {
      // At least one follow-up action (installed or not installed) is required
      if ((hasInstalledAction) || (json.has(notInstalledKey)))
      {
        if (json.has(installedKey)) {
          checkBean.installedDoActionId = json.getString(installedKey);
        }
        if (json.has(notInstalledKey)) {
          checkBean.notInstalledDoActionId = json.getString(notInstalledKey);
        }
        return checkBean;
      }
    }
    catch (Exception e) {}
    // Null covers a missing required key, the absence of both follow-up ids, or any read
    // exception.
    return null;
  }
  
  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean)
  {
    return PushMessageInterface.ActionPrepareState.success;
  }
}
