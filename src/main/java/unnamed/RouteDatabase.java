package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The routes that failed lately, to try last. */
public final class RouteDatabase {
    public final Set<Route> failedRoutes = new LinkedHashSet<>();

    public synchronized void failed(Route failedRoute) {
        failedRoutes.add(failedRoute);
    }
}
