/*
 * Helps with Drawables in three ways: it re-triggers a drawable's state, reads its optical insets,
 * and maps integer codes to PorterDuff modes. For optical insets, API 29 (Q) and later use the
 * public Drawable API through OpticalInsetsHelper. Earlier levels unwrap the drawable and go
 * through OpticalInsetsReflector, which resolves its reflective handles once in its static
 * initializer. Every failure on that older path yields the shared EMPTY_RECT. fixDrawableState is
 * the entry point that decides when forceStateRefresh runs.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.H9f1e9d89;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableHelper {
    public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    public static final int[] EMPTY_STATE_SET = {};

    public static boolean supportsTint(Drawable drawable) {
        return true;
    }

    public static void fixDrawableState(Drawable drawable) {
        String drawableName = drawable.getClass().getName();
        // The refresh runs only on API 29 and 30, because the range is Q inclusive to S exclusive.
        // The runtime class name must also equal a fixed name exactly, so subclasses of that class
        // do not match.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) &&
                H9f1e9d89._se_v1("").intern().equals(drawableName)) {
            forceStateRefresh(drawable);
        }
    }

    // Switches to a different state and back so the drawable re-evaluates its state.
    public static void forceStateRefresh(Drawable drawable) {
        // The original array is saved first so it can be put back after the temporary switch.
        int[] state = drawable.getState();
        // The temporary state always differs from the current one. A null or empty state switches
        // to checked, and any non-empty state switches to empty.
        if ((state == null) || (state.length == 0)) {
            drawable.setState(CHECKED_STATE_SET);
        } else {
            drawable.setState(EMPTY_STATE_SET);
        }
        drawable.setState(state);
    }

    /**
     * This single instance is returned by every failed optical-bounds lookup, so callers must not
     * modify it.
     */
    public static final Rect EMPTY_RECT = new Rect();

    public static Rect getOpticalInsets(Drawable drawable) {
        // The Q and later branch calls the public API directly and does not unwrap the drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Insets insets = OpticalInsetsHelper.getOpticalInsets(drawable);

            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } else {
            return OpticalInsetsReflector.getOpticalBounds(DrawableUnwrapper.unwrap(drawable));
        }
    }


    /**
     * Maps 3 to SRC_OVER, 5 to SRC_IN, 9 to SRC_ATOP, 14 to MULTIPLY, 15 to SCREEN and 16 to ADD.
     * Any other code, for example 7, returns defaultValue unchanged, which may be null if the
     * caller passes null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode defaultValue) {
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    switch (value) {
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                        case 15:
                            return PorterDuff.Mode.SCREEN;

                        case 16:
                            return PorterDuff.Mode.ADD;
                        default:
                            return defaultValue;
                    }
                } else {
                    return PorterDuff.Mode.SRC_ATOP;
                }
            } else {
                return PorterDuff.Mode.SRC_IN;
            }
        } else {
            return PorterDuff.Mode.SRC_OVER;
        }
    }

    /**
     * Only called when SDK_INT is at least Q, the level from which Drawable.getOpticalInsets is
     * public.
     */
    public static class OpticalInsetsHelper {
        public static Insets getOpticalInsets(Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    public static class OpticalInsetsReflector {

        /**
         * Written only by the static initializer below, and null when available is false.
         */
        public static Method getOpticalInsetsMethod;

        public static Field leftField;
        public static Field topField;
        public static Field rightField;
        public static Field bottomField;

        public static boolean available;

        static {
            Class<?> insetStructClass;

            Method getOpticalInsetsMethod;

            Field leftField;
            Field topField;
            Field rightField;
            Field bottomField;

            boolean available;

            // The lookups fill locals first and are copied to the fields at the end. If any lookup
            // fails, all handles become null together, so the fields never mix found and missing
            // handles.
            try {
                insetStructClass = Class.forName(H9f1e9d89._se_v1("").intern());

                getOpticalInsetsMethod = Drawable.class.getMethod(H9f1e9d89._se_v1("").intern());

                leftField = insetStructClass.getField(H9f1e9d89._se_v1("").intern());

                topField = insetStructClass.getField(H9f1e9d89._se_v1("").intern());

                rightField = insetStructClass.getField(H9f1e9d89._se_v1("").intern());

                bottomField = insetStructClass.getField(H9f1e9d89._se_v1("").intern());

                // Reached only after the class, the method and all four fields resolve.
                available = true;
            } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException ignored) {
                getOpticalInsetsMethod = null;
                leftField = null;
                topField = null;
                rightField = null;
                bottomField = null;

                available = false;
            }

            OpticalInsetsReflector.getOpticalInsetsMethod = getOpticalInsetsMethod;
            OpticalInsetsReflector.leftField = leftField;
            OpticalInsetsReflector.topField = topField;
            OpticalInsetsReflector.rightField = rightField;
            OpticalInsetsReflector.bottomField = bottomField;
            OpticalInsetsReflector.available = available;
        }

        public static Rect getOpticalBounds(Drawable drawable) {
            // Reflection is skipped on Q and later and whenever the initializer failed.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && OpticalInsetsReflector.available) {
                try {
                    Object insets = OpticalInsetsReflector.getOpticalInsetsMethod.invoke(drawable);

                    // A null insets object falls through to the empty result.
                    if (insets != null) {
                        return new Rect(
                                OpticalInsetsReflector.leftField.getInt(insets),
                                OpticalInsetsReflector.topField.getInt(insets),
                                OpticalInsetsReflector.rightField.getInt(insets),
                                OpticalInsetsReflector.bottomField.getInt(insets)
                        );
                    }
                } catch (IllegalAccessException | InvocationTargetException ignored) {}
            }

            // Reached on Q and later, when reflection is unavailable, when insets are null, or
            // when invoke or getInt threw.
            return EMPTY_RECT;
        }
    }
}
