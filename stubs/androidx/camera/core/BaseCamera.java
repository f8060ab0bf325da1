package androidx.camera.core;

/** Stand-in for CameraX's base camera: a camera that can be opened and closed. */
public abstract class BaseCamera {
    public abstract void open();

    public abstract void close();
}
