/*
 * Checks capture-session settings before use and turns their output specs into Surfaces. validate
 * passes the device, the settings and their callback to NullChecks.require, rejects settings that
 * have no output list or no executor, and only then logs outputs that name a physical camera.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.ArrayList;
import java.util.List;

public class CameraCaptureHelper implements DeviceCompat.Impl {
    public static void validate(CameraDevice device, SessionSettings config) {
        NullChecks.require(device);
        NullChecks.require(config);
        NullChecks.require(config.getCallback());

        List<OutputSpec> outputs = config.getOutputs();
        if (outputs == null) {
            throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern());
        } else if (config.getExecutor() == null) {
            throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern());
        } else {

            logUnusableOutputs(device, outputs);
        }
    }

    // Warns about outputs that request a physical camera id.
    public static void logUnusableOutputs(CameraDevice device, List<OutputSpec> outputs) {
        String deviceId = device.getId();

        for (OutputSpec output : outputs) {
            String physicalCamId = output.getPhysicalCameraId();
            // A null or empty id means the output requests no physical camera, so nothing is
            // logged for it.
            if (physicalCamId != null && !physicalCamId.isEmpty()) {
                String log = H9f1e9d89._se_v1("").intern() + deviceId + H9f1e9d89._se_v1("").intern() + physicalCamId + H9f1e9d89._se_v1("").intern();
                Log.w(H9f1e9d89._se_v1("").intern(), log);
            }
        }
    }


    /**
     * One Surface is added per spec in list order, so the result lines up index by index with the
     * specs.
     */
    public static List<Surface> extractSurfaces(List<OutputSpec> configs) {

        List<Surface> surfaceList = new ArrayList<>(configs.size());

        for (OutputSpec config : configs) {
            surfaceList.add(config.getSurface());
        }

        return surfaceList;
    }
}
