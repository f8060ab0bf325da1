package io.flutter.plugins.camera;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin CameraPlugin. */
public final class CameraPlugin extends PlaceholderPlugin {
}
