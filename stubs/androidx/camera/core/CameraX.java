package androidx.camera.core;

/** Stand-in for the alpha CameraX's CameraX class: only its lens facing. */
public final class CameraX {
    private CameraX() {
    }

    /** The side of the device a camera faces. */
    public enum LensFacing {
        FRONT,
        BACK
    }
}
