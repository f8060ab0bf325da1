package com.tencent.bugly.beta.global;

import android.content.Context;

// Upgrade state shared by the upgrade code: the app context.
public class BetaState {
    public static BetaState instance = new BetaState();
    public Context context;
}
