package androidx.camera.core;

import java.util.Set;

/** Stand-in for CameraX's camera id filter under its shrunk name: it keeps some of the given ids. */
public interface i0 {
    Set<String> a(Set<String> cameraIds);
}
