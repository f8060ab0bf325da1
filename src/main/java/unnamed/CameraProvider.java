/*
 * Supplies cameras from the platform CameraManager by listing camera ids, filtering them by lens
 * facing and building Camera objects. All cameras share one handler thread, which is started once
 * when the class loads. Each created camera is registered with a CameraRegistry whose executor is
 * built from that thread's handler.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CameraProvider implements androidx.camera.core.j {
    public static final HandlerThread cameraThread;
    public static final Handler cameraHandler;
    public final CameraManager cameraManager;
    public final CameraRegistry executor;


    @Override
    public String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {

        // Passes the full id set to the a method of the facing filter and returns the first id it
        // yields, or null when the yielded set is empty.
        Set<String> specCameraId = this.a(lensFacing).a(this.c());
        return !specCameraId.isEmpty() ? specCameraId.iterator().next() : null;
    }

    @Override
    public Set<String> c() throws CameraInfoUnavailableException {
        List<String> idList;

        try {
            idList = Arrays.asList(this.cameraManager.getCameraIdList());
        } catch (CameraAccessException ex) {

            throw new CameraInfoUnavailableException(H9f1e9d89._se_v1("").intern(), ex);
        }

        // LinkedHashSet drops duplicate ids while keeping the order in which CameraManager
        // reported them.
        return new LinkedHashSet<>(idList);
    }

    @Override
    public androidx.camera.core.i0 a(CameraX.LensFacing lensFacing) {
        return new FacingIdFilter(this.cameraManager, lensFacing);
    }

    @Override
    public BaseCamera d(String cameraId) {
        // Each call builds a new Camera on the shared handler and registers it, so two calls with
        // one id give two registered objects.
        Camera camera = new Camera(
                this.cameraManager,
                cameraId,
                this.executor.snapshot(),
                cameraHandler);
        this.executor.register(camera);
        return camera;
    }

    public CameraProvider(Context context) {
        Object cameraService = context.getSystemService(H9f1e9d89._se_v1("").intern());


        CameraManager cameraManager = (CameraManager) cameraService;
        this.cameraManager = cameraManager;
        this.executor = new CameraRegistry(1, HandlerExecutors.from(cameraHandler));
    }

    static {
        cameraThread = new HandlerThread(H9f1e9d89._se_v1("").intern());
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

}
