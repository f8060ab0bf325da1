package io.flutter.plugins.sharedpreferences;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin SharedPreferencesPlugin. */
public final class SharedPreferencesPlugin extends PlaceholderPlugin {
}
