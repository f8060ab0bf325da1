/*
 * Opens the camera by id through CameraManager on the given handler, keeping the opened device in
 * a volatile field that the callbacks clear on disconnect or error, together with the last error
 * code.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

import java.util.List;

/**
 * Stand-in for CameraX's Camera2 camera: it opens its device through the camera manager, on the
 * given handler, and keeps it until it is closed or lost.
 */
public final class Camera extends BaseCamera {
    public final CameraManager cameraManager;
    public final String cameraId;
    /** The cameras registered before this one. */
    public final List<BaseCamera> registered;
    public final Handler handler;
    public volatile CameraDevice device;
    public volatile int lastError;

    public Camera(CameraManager cameraManager, String cameraId, List<BaseCamera> registered, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.registered = registered;
        this.handler = handler;
    }

    @Override
    public void open() {
        try {
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    device = camera;
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    lastError = error;
                }
            }, handler);
        } catch (CameraAccessException e) {
            throw new IllegalStateException("Cannot open camera " + cameraId, e);
        }
    }

    @Override
    public void close() {
        CameraDevice opened = device;
        if (opened != null) {
            opened.close();
            device = null;
        }
    }
}
