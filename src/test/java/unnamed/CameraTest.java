/*
 * Tests camera support code against Robolectric's camera shadows. It covers CameraProvider looking
 * up the camera service, listing camera ids, filtering them by lens facing and opening a device on
 * its camera thread. It also covers CameraCaptureHelper validating session settings, and
 * PreviewTarget attaching a surface holder or texture to a legacy android.hardware.Camera. The
 * provider asks for the service under an empty name, so tests wrap the application in a context
 * that returns the shadowed CameraManager for that name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.CameraX;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** A legacy camera that keeps the preview texture it is given. */
    @Implements(android.hardware.Camera.class)
    public static class TextureCamera extends ShadowCamera {
        /**
         * Set by the setPreviewTexture override below and read back through Shadow.extract in the
         * preview test.
         */
        SurfaceTexture previewTexture;

        @Implementation
        protected void setPreviewTexture(SurfaceTexture texture) {
            previewTexture = texture;
        }
    }

    private static void addCamera(CameraManager manager, String id, int facing) {
        // Registers the id with the manager's shadow; its characteristics carry the given lens
        // facing, which the provider's facing filters read.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(manager).addCamera(id, characteristics);
    }

    @Test
    public void providerFindsNoCameraServiceUnderTheHiddenName() throws Exception {
        // On the plain application the provider finds no camera manager, so the field stays null
        // and c() throws NullPointerException.
        CameraProvider provider = new CameraProvider(RuntimeEnvironment.getApplication());
        assertNull(provider.cameraManager);
        try {
            provider.c();
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void providerListsCamerasByFacingAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Ids 0 and 2 face back and 1 faces front. The back filter keeps 0 and 2, and b picks 0
        // for back and 1 for front.
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera(manager, "2", CameraCharacteristics.LENS_FACING_BACK);
        // The service name is hidden (""), so the context hands the camera manager out under it.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? manager : super.getSystemService(name);
            }
        };
        CameraProvider provider = new CameraProvider(context);
        assertEquals(Set.of("0", "1", "2"), provider.c());
        assertEquals(Set.of("0", "2"), provider.a(CameraX.LensFacing.BACK).a(provider.c()));
        assertEquals("0", provider.b(CameraX.LensFacing.BACK));
        assertEquals("1", provider.b(CameraX.LensFacing.FRONT));

        // d hands out a camera per id; after both are made, the camera for id 0 holds camera 1 in
        // its registered set.
        Camera camera = (Camera) provider.d("1");
        assertTrue(((Camera) provider.d("0")).registered.contains(camera));
        // Opening completes on the provider's camera thread, so its looper is idled before the
        // device is read.
        camera.open();
        shadowOf(CameraProvider.cameraThread.getLooper()).idle();
        assertNotNull(camera.device);
        assertEquals("1", camera.device.getId());

        Surface surface = new Surface(new SurfaceTexture(0));
        // Two outputs share one surface, one with a null id and one with id 5. validate accepts
        // them and writes exactly one log entry, and extractSurfaces keeps both surfaces,
        // duplicate and order included.
        List<OutputSpec> outputs = List.of(new OutputSpec(surface, null), new OutputSpec(surface, "5"));
        CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(CameraCaptureSession session) {
            }

            @Override public void onConfigureFailed(CameraCaptureSession session) {
            }
        };
        ShadowLog.clear();
        CameraCaptureHelper.validate(camera.device, new SessionSettings(outputs, Runnable::run, callback));
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals(List.of(surface, surface), CameraCaptureHelper.extractSurfaces(outputs));
        // A null executor is refused with IllegalArgumentException and a null callback with
        // NullPointerException.
        try {
            CameraCaptureHelper.validate(camera.device, new SessionSettings(outputs, null, callback));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            CameraCaptureHelper.validate(camera.device, new SessionSettings(outputs, Runnable::run, null));
            fail();
        } catch (NullPointerException expected) {
        }
        // close releases the device and sets the field back to null.
        camera.close();
        assertNull(camera.device);
    }

    @Test
    @Config(shadows = TextureCamera.class)
    public void previewTargetBindsTheLegacyCameraPreview() throws Exception {
        // The Config annotation installs TextureCamera as the shadow, so the camera returned by
        // open records the texture it is given.
        android.hardware.Camera legacy = android.hardware.Camera.open();
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        // A holder-backed target sets the preview display to that holder, and a texture-backed one
        // passes its texture to setPreviewTexture. A null texture is refused in the constructor,
        // where the cast selects the texture overload.
        new PreviewTarget(view.getHolder()).bindPreview(legacy);
        assertSame(view.getHolder(), shadowOf(legacy).getPreviewDisplay());
        SurfaceTexture texture = new SurfaceTexture(1);
        new PreviewTarget(texture).bindPreview(legacy);
        assertSame(texture, ((TextureCamera) Shadow.extract(legacy)).previewTexture);
        try {
            new PreviewTarget((SurfaceTexture) null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
