/*
 * Filters camera ids, keeping those whose lens faces the configured side. For each id in input
 * order it reads LENS_FACING from the camera manager. Matching ids go into a LinkedHashSet, so the
 * result keeps input order. A camera that cannot be read turns the whole call into an
 * IllegalStateException.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.i0;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the ids of the cameras that face one side. */
public final class FacingIdFilter implements i0 {
    public final CameraManager cameraManager;
    public final CameraX.LensFacing lensFacing;

    public FacingIdFilter(CameraManager cameraManager, CameraX.LensFacing lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> a(Set<String> cameraIds) {
        // Every lensFacing other than FRONT, null included, selects back-facing lenses, so an
        // external lens never matches.
        int wanted = lensFacing == CameraX.LensFacing.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        Set<String> result = new LinkedHashSet<>();
        for (String id : cameraIds) {
            try {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // A camera that reports no facing value is skipped.
                if (facing != null && facing == wanted) {
                    result.add(id);
                }
            } catch (CameraAccessException e) {
                throw new IllegalStateException("Cannot read camera " + id, e);
            }
        }
        return result;
    }
}
