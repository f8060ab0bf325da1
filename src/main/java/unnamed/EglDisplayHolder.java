/*
 * Holds a single EGLDisplay as a value object. equals and hashCode delegate to the wrapped
 * display, so two holders of the same display compare equal. A null display is allowed and hashes
 * to 0.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

public final class EglDisplayHolder {
    public final EGLDisplay display;

    public EglDisplayHolder(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof EglDisplayHolder)) return false;

        EglDisplayHolder that = (EglDisplayHolder) other;

        // Intrinsics.areEqual treats two null displays as equal.
        return Intrinsics.areEqual(this.display, that.display);
    }

    @Override
    public int hashCode() {
        return display == null ? 0 : display.hashCode();
    }

    @Override
    public String toString() {
        return H9f1e9d89._se_v1("").intern() + display + "";
    }
}
