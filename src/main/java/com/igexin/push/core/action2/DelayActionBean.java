package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

// A delay action: pushes are held back for delay seconds.
public final class DelayActionBean extends BaseActionBean {

    public long delay;
}
