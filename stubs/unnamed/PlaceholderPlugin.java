package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Base of the stand-ins for third-party Flutter plugins: attaching and detaching do nothing. */
public abstract class PlaceholderPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
