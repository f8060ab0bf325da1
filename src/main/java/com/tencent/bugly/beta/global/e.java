package com.tencent.bugly.beta.global;

import android.content.Context;

// Upgrade state shared by the upgrade code: the app context.
public class e {
    public static e b = new e();
    public Context v;
}
