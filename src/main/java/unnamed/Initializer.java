package unnamed;

import android.content.Context;

import java.util.List;

/** A component that {@link AppInitializer} creates at start, after its dependencies. */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
