package com.huawei.hms.base.log;

import android.content.Context;

/**
 * A link of the log output chain.
 */
public interface LogPrinter {
    void println(String plainMessage, int level, String extra, String msg);

    void init(Context context, String extra);
}
