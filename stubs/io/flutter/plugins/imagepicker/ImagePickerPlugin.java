package io.flutter.plugins.imagepicker;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin ImagePickerPlugin. */
public final class ImagePickerPlugin extends PlaceholderPlugin {
}
