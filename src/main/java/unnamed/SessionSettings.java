/*
 * Bundles the three values a camera capture session is created with: its output specs, the
 * executor and the session state callback. They are public final fields that the getters return
 * unchanged, and the list is kept as passed, so later changes the caller makes to it show through.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.concurrent.Executor;

/** The settings of a capture session: its outputs, the executor and the state callback. */
public final class SessionSettings {
    public final List<OutputSpec> outputs;
    public final Executor executor;
    public final CameraCaptureSession.StateCallback callback;

    public SessionSettings(List<OutputSpec> outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
        this.outputs = outputs;
        this.executor = executor;
        this.callback = callback;
    }

    public List<OutputSpec> getOutputs() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getCallback() {
        return callback;
    }
}
