package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

// A cancel action: the key of the task whose notification goes, or all of them.
public final class CancelActionBean extends BaseActionBean {

    public String actionKey;
    public boolean stopAll;
}
