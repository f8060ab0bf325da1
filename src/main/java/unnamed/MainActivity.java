package unnamed;

import io.flutter.embedding.android.FlutterActivity;

/** The app's launcher activity: the Flutter activity, whose engine registers the plugins. */
public class MainActivity extends FlutterActivity {
}
