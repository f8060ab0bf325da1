/*
 * Bridges five Android sensor types to Dart. Each sensor gets one event channel, backed by a
 * SensorStreamHandler built on a single shared SensorManager. One method channel uses the call's
 * name to pick a handler and its argument to set that handler's sampling period.
 * onAttachedToEngine sets up the method channel and then the event channels; onDetachedFromEngine
 * tears them down in the same order. The method-call lambda reads the handler fields only when a
 * call arrives, so it sees the handlers created after it is registered.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.H9f1e9d89;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/** A Flutter plugin that exposes Android sensors to Dart. */
public final class SensorStreamPlugin implements FlutterPlugin {
    /**
     * Assigned in setupMethodChannel; teardownMethodChannel dereferences it, so it throws
     * NullPointerException if setup never ran.
     */
    public MethodChannel methodChannel;

    public EventChannel accelerometerChannel;
    public EventChannel linearAccelChannel;
    public EventChannel gyroscopeChannel;
    public EventChannel magneticChannel;
    public EventChannel pressureChannel;

    /**
     * Each handler is shared: its event channel serves the stream, and the method channel adjusts
     * the same object's sampling period.
     */
    public SensorStreamHandler accelerometerHandler;
    public SensorStreamHandler linearAccelHandler;
    public SensorStreamHandler gyroscopeHandler;
    public SensorStreamHandler magneticHandler;
    public SensorStreamHandler pressureHandler;

    // Creates the channels and handlers for the plugin.

    public final void setupEventChannels(Context context, BinaryMessenger messenger) {
        // One SensorManager is fetched here and passed to all five handlers.
        SensorManager sensorManager = (SensorManager)context.getSystemService(H9f1e9d89._se_v1("").intern());

        accelerometerChannel = new EventChannel(messenger, H9f1e9d89._se_v1("").intern());
        // Each channel is bound to its handler right after construction, pairing one sensor type
        // constant with one channel name.
        accelerometerHandler = new SensorStreamHandler(sensorManager, Sensor.TYPE_ACCELEROMETER);
        accelerometerChannel.setStreamHandler(accelerometerHandler);

        linearAccelChannel = new EventChannel(messenger, H9f1e9d89._se_v1("").intern());
        linearAccelHandler = new SensorStreamHandler(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION);
        linearAccelChannel.setStreamHandler(linearAccelHandler);

        gyroscopeChannel = new EventChannel(messenger, H9f1e9d89._se_v1("").intern());
        gyroscopeHandler = new SensorStreamHandler(sensorManager, Sensor.TYPE_GYROSCOPE);
        gyroscopeChannel.setStreamHandler(gyroscopeHandler);

        magneticChannel = new EventChannel(messenger, H9f1e9d89._se_v1("").intern());
        magneticHandler = new SensorStreamHandler(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        magneticChannel.setStreamHandler(magneticHandler);

        pressureChannel = new EventChannel(messenger, H9f1e9d89._se_v1("").intern());
        pressureHandler = new SensorStreamHandler(sensorManager, Sensor.TYPE_PRESSURE);
        pressureChannel.setStreamHandler(pressureHandler);
    }

    public final void setupMethodChannel(BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, H9f1e9d89._se_v1("").intern());
        methodChannel.setMethodCallHandler(
                (call, result) -> {
                    // The handler stays null when the method name is null or matches none of the
                    // five names.
                    SensorStreamHandler handler = null;
                    String method = call.method;

                    if (method != null) {
                        if (method.equals(H9f1e9d89._se_v1("").intern())) {
                            handler = accelerometerHandler;
                        } else if (method.equals(H9f1e9d89._se_v1("").intern())) {
                            handler = linearAccelHandler;
                        } else if (method.equals(H9f1e9d89._se_v1("").intern())) {
                            handler = gyroscopeHandler;
                        } else if (method.equals(H9f1e9d89._se_v1("").intern())) {
                            handler = magneticHandler;
                        } else if (method.equals(H9f1e9d89._se_v1("").intern())) {
                            handler = pressureHandler;
                        }
                    }

                    if (handler != null) {
                        // The arguments are cast to Integer without a check, so a non-Integer
                        // argument throws ClassCastException.
                        handler.setSamplingPeriodUs((Integer)call.arguments);
                    }

                    if (handler != null) {
                        // Success carries no value. Unknown names get notImplemented, which the
                        // Dart side sees as a missing method rather than as a failure.
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                });
    }

    // Clears all channels and handlers for the plugin.

    public final void teardownEventChannels() {
        // Handlers are unregistered from their channels first, and then each one is cancelled
        // directly with null arguments. Every field is dereferenced, so this requires
        // setupEventChannels to have run.
        accelerometerChannel.setStreamHandler(null);
        linearAccelChannel.setStreamHandler(null);
        gyroscopeChannel.setStreamHandler(null);
        magneticChannel.setStreamHandler(null);
        pressureChannel.setStreamHandler(null);

        accelerometerHandler.onCancel(null);
        linearAccelHandler.onCancel(null);
        gyroscopeHandler.onCancel(null);
        magneticHandler.onCancel(null);
        pressureHandler.onCancel(null);
    }

    public final void teardownMethodChannel() {
        // Passing null removes the handler, so this plugin no longer answers calls on this
        // channel.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The method channel is registered before the event channels exist. This is harmless
        // because its lambda dereferences the handler fields only when a call arrives.
        setupMethodChannel(binding.getBinaryMessenger());
        setupEventChannels(
                binding.getApplicationContext(),
                binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Mirrors the attach order. Both teardowns assume attach ran on this same instance.
        teardownMethodChannel();
        teardownEventChannels();
    }
}
