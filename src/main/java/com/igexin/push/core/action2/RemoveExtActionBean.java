package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

// A remove-ext action: the ids of the extensions to remove.
public final class RemoveExtActionBean extends BaseActionBean {

    public int[] extIds;
}
