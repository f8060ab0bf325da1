package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.igexin.base.framework.log.relay.RelayLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogRelayJobTest {

    @Test
    public void serviceLinesReachTheAppsLoggerThroughTheBoundRelay() {
        Application app = RuntimeEnvironment.getApplication();
        // Android hands the binder of the push service's onBind to whoever binds it
        PushService service = Robolectric.buildService(PushService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), service.onBind(new Intent(app, PushService.class)));
        List<String> lines = new ArrayList<>();
        PushManager.getInstance().setDebugLogger(app, lines::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        lines.clear();

        RelayLogger.getInstance().send("ab");
        RelayLogger.getInstance().send("c");
        shadowOf(Looper.getMainLooper()).idle();
        // the hidden line separator is "" at run time: a relayed line is handed on one character a line
        assertEquals(List.of("a", "b", "c"), lines);
    }
}
