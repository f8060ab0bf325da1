package com.igexin.push.core.request;

import com.igexin.push.extension.mod.BaseActionBean;

// Told when a download of an action's file ends: the action with its path set, or a failure.
public interface DownloadCallback {

    void onSuccess(BaseActionBean actionBean);

    void onFailed();
}
