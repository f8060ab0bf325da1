package androidx.camera.core;

/** Stand-in for CameraX's CameraInfoUnavailableException: the cameras' information cannot be read. */
public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
