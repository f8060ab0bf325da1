package unnamed;

public final class GlHandles {
    private GlHandles() {
    }

    /** A GL handle or enum as the int that GLES20 takes. */
    public static int toInt(int handle) {
        return handle;
    }
}
