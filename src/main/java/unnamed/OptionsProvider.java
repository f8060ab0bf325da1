package unnamed;

import java.util.List;

/**
 * Options that bring components of their own.
 */
public interface OptionsProvider {
    List<ServiceComponent> getConfig();
}
