/*
 * Checks AppInitializer as driven by the startup InitializationProvider. Meta-data entries whose
 * value is the expected marker are discovered; each initializer is created after its dependencies
 * and only once. A provider without meta-data initializes nothing, and a dependency cycle throws
 * StartupException and leaves nothing initialized. The initializers log their creation in a static
 * list, which reset clears before each test along with the AppInitializer singleton.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    /**
     * First and Second append to this log, so its order shows the order of creation.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements Initializer<String> {
        @Override public String create(Context context) {
            created.add("first");
            return "first";
        }

        @Override public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Second implements Initializer<String> {
        @Override public String create(Context context) {
            created.add("second");
            return "second";
        }

        @Override public List<Class<? extends Initializer<?>>> dependencies() {
            // Second depends on First, so resolving Second must create First before it.
            return Collections.singletonList(First.class);
        }
    }

    public static class Ping implements Initializer<String> {
        @Override public String create(Context context) {
            return "ping";
        }

        @Override public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Pong.class);
        }
    }

    /**
     * Pong keeps Ping's create but names Ping as its dependency while Ping names Pong, forming a
     * two-class cycle.
     */
    public static class Pong extends Ping {
        @Override public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Ping.class);
        }
    }

    @Before
    public void reset() {
        // Clearing the singleton makes getInstance build a new AppInitializer, so discovered and
        // initialized state does not leak between tests.
        AppInitializer.sInstance = null;
        created.clear();
    }

    @Test
    public void providerRunsManifestInitializersDependenciesFirstAndOnce() {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.packageName = app.getPackageName();
        info.name = InitializationProvider.class.getName();
        info.authority = "unnamed.app.androidx-startup";
        info.metaData = new Bundle();
        // Only the Second entry carries the marker value; Ping's entry has a different value and
        // must not be discovered.
        info.metaData.putString(Second.class.getName(), "androidx.startup");
        info.metaData.putString(Ping.class.getName(), "not an initializer entry");
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);

        // Creating the provider runs discovery and initialization. Second is found, and First is
        // created first as its dependency.
        Robolectric.buildContentProvider(InitializationProvider.class).create(info);

        AppInitializer initializer = AppInitializer.getInstance(app);
        assertEquals(List.of("first", "second"), created);
        assertTrue(initializer.isDiscovered(Second.class));
        assertFalse(initializer.isDiscovered(Ping.class));
        // Repeated lookups of First return the same stored result, and the log stays two entries
        // long, so create never runs again.
        assertSame(initializer.get(First.class), initializer.resolve(First.class));
        assertEquals(List.of("first", "second"), created);
    }

    @Test
    public void providerWithoutMetaDataInitializesNothing() {
        // The provider has no meta-data, so nothing is discovered and no initializer runs.
        Robolectric.setupContentProvider(InitializationProvider.class);
        assertTrue(created.isEmpty());
        assertTrue(AppInitializer.getInstance(RuntimeEnvironment.getApplication()).mDiscovered.isEmpty());
    }

    @Test
    public void dependencyCycleThrowsStartupException() {
        try {
            // Ping needs Pong, which needs Ping, so get throws before any initializer is recorded
            // as initialized.
            AppInitializer.getInstance(RuntimeEnvironment.getApplication()).get(Ping.class);
            fail();
        } catch (StartupException expected) {
            assertTrue(AppInitializer.getInstance(RuntimeEnvironment.getApplication()).mInitialized.isEmpty());
        }
    }
}
