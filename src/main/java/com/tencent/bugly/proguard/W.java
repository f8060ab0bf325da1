package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The background thread of the upgrade code.
public class W {
    private static final W b = new W();
    private final ExecutorService a = Executors.newSingleThreadExecutor();

    public static W c() {
        return b;
    }

    public void a(Runnable r) {
        this.a.execute(r);
    }
}
