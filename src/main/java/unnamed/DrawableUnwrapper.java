/*
 * Follows DrawableWrapper links inward until it reaches a drawable that is not a wrapper or a
 * wrapper with no inner drawable, and returns that one; null input returns null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class DrawableUnwrapper {
    private DrawableUnwrapper() {
    }

    /** Returns the innermost drawable of a chain of wrappers. */
    public static Drawable unwrap(Drawable drawable) {
        while (drawable instanceof DrawableWrapper && ((DrawableWrapper) drawable).getDrawable() != null) {
            drawable = ((DrawableWrapper) drawable).getDrawable();
        }
        return drawable;
    }
}
