package io.flutter.plugins.flutter_plugin_android_lifecycle;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterAndroidLifecyclePlugin. */
public final class FlutterAndroidLifecyclePlugin extends PlaceholderPlugin {
}
