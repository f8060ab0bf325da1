package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

// A package check action: the next action when the package is installed, and when it is not.
public final class AppCheckActionBean extends BaseActionBean {

    public String packageName;
    public String installedDoActionId;
    public String notInstalledDoActionId;
}
