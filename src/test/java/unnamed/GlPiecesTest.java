/*
 * Checks the shader wrapper and the EGL display holder against Robolectric's GLES20 and EGL14
 * shadows. One test swaps in a shadow whose compile status always reads as failed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class GlPiecesTest {

    /** A GL whose compiler refuses every shader. */
    @Implements(GLES20.class)
    public static class RefusingGles20 {
        @Implementation
        protected static int glCreateShader(int type) {
            // Gives a fixed id of 7 whatever the type, so failure can come only from the status
            // query below.
            return 7;
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
            // Writes 0 for every queried parameter, so a compile-status check reads false, since
            // GL_FALSE is 0.
            params[offset] = 0;
        }
    }

    @Test
    public void shaderCompilesThroughGles20() {
        Shader vertex = new Shader(GLES20.GL_VERTEX_SHADER, "void main() { gl_Position = vec4(0.0); }");
        Shader fragment = new Shader(GLES20.GL_FRAGMENT_SHADER, "void main() { gl_FragColor = vec4(1.0); }");
        // The default shadow gives the two shaders positive, distinct ids.
        assertTrue(vertex.getShaderId() > 0);
        assertNotEquals(vertex.getShaderId(), fragment.getShaderId());
        assertEquals(GLES20.GL_FRAGMENT_SHADER, fragment.type);
        vertex.delete();
    }

    @Test
    @Config(shadows = RefusingGles20.class)
    public void shaderCompileFailureIsReported() {
        try {
            new Shader(GLES20.GL_VERTEX_SHADER, "not glsl");
            fail();
        } catch (RuntimeException expected) {
            // The message parts are hidden strings; the type and source stay.
            assertTrue(expected.getMessage().startsWith(GLES20.GL_VERTEX_SHADER + "null"));
            assertTrue(expected.getMessage().endsWith("not glsl"));
        }
    }

    @Test
    public void eglDisplayIsHeld() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // A single two-slot array takes the major version at index 0 and the minor version at
        // index 1.
        int[] version = new int[2];
        assertTrue(EGL14.eglInitialize(display, version, 0, version, 1));
        EglDisplayHolder holder = new EglDisplayHolder(display);
        // Fetching the default display a second time yields an equal holder, so equality follows
        // the wrapped display, and the hash is the display's own.
        assertEquals(holder, new EglDisplayHolder(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)));
        assertEquals(display.hashCode(), holder.hashCode());
        // Terminates through the held display, undoing the eglInitialize above.
        EGL14.eglTerminate(holder.getDisplay());
    }
}
