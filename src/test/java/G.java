import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ComponentRegistrar;
import unnamed.ServiceComponent;

/**
 * A registrar for ServiceRegistryTest. The module loader splits meta-data keys with a hidden
 * separator, so only one-letter classes of the default package can be named.
 */
public class G implements ComponentRegistrar {
    @Override
    public void initialize(Context context) {
    }

    @Override
    public List<ServiceComponent> getComponents(Context context) {
        return Collections.singletonList(new ServiceComponent(Runnable.class, Thread.class));
    }
}
