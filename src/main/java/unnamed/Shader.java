/*
 * Wraps an OpenGL ES 2.0 shader object. The source-code constructor compiles through ShaderFactory
 * and delegates to the constructor that stores the type and id. delete frees the GL object.
 * Compiling and deleting must run on a thread with a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

public final class Shader {
    public static final ShaderFactory FACTORY = new ShaderFactory(null);
    public final int type;
    public final int shaderId;

    public Shader(int type, String sourceCode) {
        this(type, ShaderFactory.compile(FACTORY, type, checkedSource(sourceCode)));
    }

    public Shader(int type, int shaderId) {
        super();
        this.type = type;
        this.shaderId = shaderId;
    }

    // Runs the parameter check before the delegating constructor call.
    private static String checkedSource(String sourceCode) {
        Intrinsics.checkNotNullParameter(sourceCode, H9f1e9d89._se_v1("").intern());
        return sourceCode;
    }

    public final int getShaderId() {
        return this.shaderId;
    }

    public final void delete() {
        GLES20.glDeleteShader(GlHandles.toInt(this.shaderId));
    }

    public static final class ShaderFactory {

        public final int compileShader(int type, String sourceCode) {
            int shaderId = GlHandles.toInt(GLES20.glCreateShader(GlHandles.toInt(type)));

            GlLog.log(Intrinsics.stringPlus(H9f1e9d89._se_v1("").intern(), type));

            GLES20.glShaderSource(shaderId, sourceCode);
            GLES20.glCompileShader(shaderId);
            int[] compiled = new int[1];
            // The compile status is written into a one-element array, and zero there means
            // compilation failed.
            GLES20.glGetShaderiv(shaderId, GlConstants.compileStatus(), compiled, 0);
            // On failure the shader is deleted before throwing so no GL object is left behind, and
            // the message carries the type, the driver's info log and the full source.
            if (compiled[0] == 0) {
                String name = H9f1e9d89._se_v1("").intern() + type + H9f1e9d89._se_v1("").intern()
                        + GLES20.glGetShaderInfoLog(shaderId)
                        + H9f1e9d89._se_v1("").intern() + sourceCode;
                GLES20.glDeleteShader(shaderId);
                throw new RuntimeException(name);
            }
            return shaderId;
        }

        public ShaderFactory(ConstructorMarker marker) {
        }

        public ShaderFactory() {

        }

        /**
         * Static helper that takes the factory explicitly and forwards to compileShader.
         */
        public static final int compile(ShaderFactory factory, int type, String sourceCode) {
            return factory.compileShader(type,sourceCode);
        }
    }
}
