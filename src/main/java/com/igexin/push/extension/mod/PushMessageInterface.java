package com.igexin.push.extension.mod;

import org.json.JSONObject;

// An action kind of push tasks: parses its JSON, checks it can run, runs it.
public interface PushMessageInterface {
    enum ActionPrepareState {
        success
    }

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean);

    boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean);
}
