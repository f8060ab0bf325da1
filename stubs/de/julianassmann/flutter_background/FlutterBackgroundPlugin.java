package de.julianassmann.flutter_background;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterBackgroundPlugin. */
public final class FlutterBackgroundPlugin extends PlaceholderPlugin {
}
