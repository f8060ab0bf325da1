/*
 * Starts the app under Robolectric and makes no assertions. The test passes as long as every
 * declared provider class loads and the activity completes setup, and its output is one plugin
 * class name per line.
 */
package unnamed;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start under Robolectric: launches MainActivity and prints the registered plugins. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Android creates the manifest's providers before the first activity.
        Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS is required for the providers array to be filled. Without it, or with no
        // providers declared, the array is null and the loop would throw.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider class named in the manifest has to be on the test classpath, otherwise
            // Class.forName throws ClassNotFoundException.
            Robolectric.setupContentProvider(
                    (Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // Flutter engine exists before its plugins are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (FlutterPlugin plugin : activity.getFlutterEngine().getPlugins().getAll()) {
            System.out.println(plugin.getClass().getName());
        }
    }
}
