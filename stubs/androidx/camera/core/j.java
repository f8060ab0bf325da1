package androidx.camera.core;

import java.util.Set;

/**
 * Stand-in for CameraX's camera factory interface under its shrunk name (the alpha CameraX that the
 * app was built with is not served as a jar): it lists camera ids and makes cameras.
 */
public interface j {
    /** The id of the first camera that faces {@code lensFacing}, or null. */
    String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    /** The ids of all cameras. */
    Set<String> c() throws CameraInfoUnavailableException;

    /** The filter that keeps the ids of the cameras that face {@code lensFacing}. */
    i0 a(CameraX.LensFacing lensFacing);

    /** The camera of {@code cameraId}. */
    BaseCamera d(String cameraId);
}
