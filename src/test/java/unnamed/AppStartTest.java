/*
 * Boots MainActivity under Robolectric and checks the Flutter engine it builds. It covers the
 * number and order of registered plugins, and shows that a plugin whose attach throws is logged
 * and skipped while the rest register. It also checks how the method and event channels answer
 * calls made through the engine's DartExecutor, whose replies and event sinks are read back as
 * plain fields. Channel and service names are empty strings. Tests therefore attach a plugin again
 * with a binding or context that resolves that name to the object under test before invoking.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static FlutterEngine start() {
        // setup takes the activity through create, start and resume, so the engine exists with its
        // plugins registered.
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    @Test
    public void startRegistersAllPluginsInOrder() {
        List<FlutterPlugin> plugins = start().getPlugins().getAll();
        // 48 plugins, with indices 0, 3, 26, 38 and the last, 47, pinning the registration order.
        assertEquals(48, plugins.size());
        assertTrue(plugins.get(0) instanceof ThirdPluginBeforeCamera);
        assertTrue(plugins.get(3) instanceof CameraPlugin);
        assertTrue(plugins.get(26) instanceof MethodChannelPlugin);
        assertTrue(plugins.get(38) instanceof SensorStreamPlugin);
        assertTrue(plugins.get(47) instanceof PluginAfterVideoPlayer);
    }

    @Test
    public void pluginWhoseAttachThrowsIsLoggedAndTheRestRegister() {
        // getSystemService always throws on this context. getApplicationContext returns the
        // wrapper itself, so a plugin that switches to the application context still reaches the
        // throwing method.
        Context failing = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                throw new IllegalStateException("no system services");
            }
        };
        List<FlutterPlugin> plugins = new FlutterEngine(failing).getPlugins().getAll();
        // Creating the engine on that context leaves out SensorStreamPlugin, whose attach fails,
        // giving 47. VideoPlayerPlugin is still second from last, so registration continues past
        // the failure.
        assertEquals(47, plugins.size());
        for (FlutterPlugin plugin : plugins) {
            assertFalse(plugin instanceof SensorStreamPlugin);
        }
        assertTrue(plugins.get(plugins.size() - 2) instanceof VideoPlayerPlugin);
        // At least one log entry must carry the IllegalStateException, showing the failure was
        // logged and not thrown out of the engine.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.throwable instanceof IllegalStateException;
        }
        assertTrue(logged);
    }

    @Test
    public void methodChannelAnswersNotImplemented() {
        FlutterEngine engine = start();
        MethodChannelPlugin plugin = (MethodChannelPlugin) engine.getPlugins().get(MethodChannelPlugin.class);
        // Every channel name is hidden (""), so the sensor plugin registered later holds the name;
        // attaching this plugin again makes it the channel's handler.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), engine.getDartExecutor()));
        // After the re-attach, any method name with an integer argument gets a notImplemented
        // reply.
        BinaryMessenger.Reply reply = engine.getDartExecutor().invokeMethod("", "anyMethod", 1);
        assertEquals("notImplemented", reply.kind);
    }

    @Test
    public void sensorStreamSetsPeriodRefusesABadOneAndListensWithoutSensorService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BinaryMessenger dart = controller.get().getFlutterEngine().getDartExecutor();
        // An integer argument sets the sensor period and succeeds with a null value, while a
        // String argument gets an error reply.
        BinaryMessenger.Reply reply = dart.invokeMethod("", "", 20000);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        assertEquals("error", dart.invokeMethod("", "", "fast").kind);
        // With the default context no sensor manager is found under the empty name, so listening
        // yields neither events nor errors, and cancel does not fail.
        BinaryMessenger.Events events = dart.listen("", null);
        assertTrue(events.events.isEmpty());
        assertTrue(events.errors.isEmpty());
        dart.cancel("", null);
        // Once the activity is destroyed, the call that succeeded before answers notImplemented.
        controller.destroy();
        assertEquals("notImplemented", dart.invokeMethod("", "", 20000).kind);
    }

    @Test
    public void sensorStreamListenedTwiceAndCancelledLeavesNoListener() {
        FlutterEngine engine = start();
        BinaryMessenger dart = engine.getDartExecutor();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(pressure);
        // The sensor service's name is hidden (""), so the app finds none; attached again with a
        // context that hands the sensor manager out under it, the streams reach the sensors. The
        // channel names are hidden too, so the pressure stream, set last, holds the name.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? sensors : super.getSystemService(name);
            }
        };
        engine.getPlugins().get(SensorStreamPlugin.class).onAttachedToEngine(
                new FlutterPlugin.FlutterPluginBinding(context, dart));

        // Listening twice on one stream leaves one listener on the sensor manager. Only the second
        // sink gets the 1013.25 reading, delivered as a double array. Cancel then removes the
        // listener.
        BinaryMessenger.Events first = dart.listen("", null);
        BinaryMessenger.Events second = dart.listen("", null);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(pressure, new float[] {1013.25f}).build());
        assertTrue(first.events.isEmpty());
        assertArrayEquals(new double[] {1013.25}, (double[]) second.events.get(0), 0);
        dart.cancel("", null);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
