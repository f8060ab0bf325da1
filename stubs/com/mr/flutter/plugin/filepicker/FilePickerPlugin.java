package com.mr.flutter.plugin.filepicker;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FilePickerPlugin. */
public final class FilePickerPlugin extends PlaceholderPlugin {
}
