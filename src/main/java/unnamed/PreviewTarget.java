/*
 * Holds one preview destination for a legacy Camera, a SurfaceTexture or a SurfaceHolder, and
 * attaches it to a camera on request.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

public class PreviewTarget {
    public SurfaceTexture surfaceTexture;
    public SurfaceHolder surfaceHolder;

    public PreviewTarget(final SurfaceTexture surfaceTexture) {
        // Rejecting null here means the constructor always sets one target, while the other field
        // stays null.
        if (surfaceTexture == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        this.surfaceTexture = surfaceTexture;
    }

    public PreviewTarget(final SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * An IOException thrown by the camera while attaching passes to the caller.
     */
    public void bindPreview(final Camera camera) throws IOException {
        // A set holder takes precedence; otherwise the texture is used.
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        }
        else {
            camera.setPreviewTexture(surfaceTexture);
        }
    }
}
