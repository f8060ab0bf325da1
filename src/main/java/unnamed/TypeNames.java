/*
 * Returns the name of a component's runtime class through ClassRefs, after a non-null check.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

public final class TypeNames {

    public static final String nameOf(TypedComponent<?,?,?,?> component) {
        Intrinsics.checkNotNullParameter(component,H9f1e9d89._se_v1("").intern());
        return ClassRefs.of(component.getClass()).name();
    }
}
