/*
 * Bridges one Android sensor to a Flutter event stream. onListen looks up the default sensor of
 * the stored type, registers a listener that sends each reading to the sink, and onCancel
 * unregisters that listener. The sampling period is read only when the listener is registered, so
 * setSamplingPeriodUs must be called before onListen to affect that stream. With no sensor manager
 * or no such sensor, onListen returns without registering, and the stream gets neither events nor
 * an error.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.flutter.plugin.common.EventChannel;

/** Streams the values of one sensor type to the Dart side, at the sampling period set last. */
public final class SensorStreamHandler implements EventChannel.StreamHandler {
    private final SensorManager sensorManager;
    private final int sensorType;
    private int samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
    private SensorEventListener listener;

    public SensorStreamHandler(SensorManager sensorManager, int sensorType) {
        this.sensorManager = sensorManager;
        this.sensorType = sensorType;
    }

    public void setSamplingPeriodUs(int samplingPeriodUs) {
        this.samplingPeriodUs = samplingPeriodUs;
    }

    @Override
    public void onListen(Object arguments, final EventChannel.EventSink events) {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            return;
        }
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The float values of the event are widened one by one into a new double array,
                // and that array is what the sink receives.
                double[] values = new double[event.values.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = event.values[i];
                }
                events.success(values);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    @Override
    public void onCancel(Object arguments) {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
        listener = null;
    }
}
