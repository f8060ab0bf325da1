package unnamed;

import androidx.startup.InitializationProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start under Robolectric: launches MainActivity and prints the registered plugins. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        // Android creates the manifest's providers before the first activity.
        Robolectric.setupContentProvider(InitializationProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (FlutterPlugin plugin : activity.getFlutterEngine().getPlugins().getAll()) {
            System.out.println(plugin.getClass().getName());
        }
    }
}
