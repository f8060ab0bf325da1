package unnamed;

import androidx.camera.core.BaseCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/** The cameras made so far, how many of them may be open at once, and the executor they run on. */
public final class CameraRegistry {
    public final int maxOpenCameras;
    public final Executor executor;
    public final List<BaseCamera> cameras = new ArrayList<>();

    public CameraRegistry(int maxOpenCameras, Executor executor) {
        this.maxOpenCameras = maxOpenCameras;
        this.executor = executor;
    }

    /** The cameras registered so far. */
    public synchronized List<BaseCamera> snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(cameras));
    }

    public synchronized void register(BaseCamera camera) {
        cameras.add(camera);
    }
}
