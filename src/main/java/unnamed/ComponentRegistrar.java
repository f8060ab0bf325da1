package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A module's list of the components it provides.
 */
public interface ComponentRegistrar {
    void initialize(Context context);

    List<ServiceComponent> getComponents(Context context);
}
