/*
 * Collects service components into one mutable list. The constructor and each later load append
 * the given list, skip null and keep duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The components an instance holds.
 */
public class ConfigStore {
    public final List<ServiceComponent> components = new ArrayList<>();

    public ConfigStore(List<ServiceComponent> initial) {
        load(initial);
    }

    public void load(List<ServiceComponent> more) {
        if (more != null) {
            components.addAll(more);
        }
    }
}
