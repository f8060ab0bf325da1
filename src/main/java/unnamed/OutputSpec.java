package unnamed;

import android.view.Surface;

/** One output of a capture session: its surface, and the physical camera it asks for, if any. */
public final class OutputSpec {
    public final Surface surface;
    public final String physicalCameraId;

    public OutputSpec(Surface surface, String physicalCameraId) {
        this.surface = surface;
        this.physicalCameraId = physicalCameraId;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getPhysicalCameraId() {
        return physicalCameraId;
    }
}
