/*
 * Exposes the GLES20 compile-status enum through a static method, the name passed when querying a
 * shader.
 */
package unnamed;

import android.opengl.GLES20;

public final class GlConstants {
    private GlConstants() {
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }
}
