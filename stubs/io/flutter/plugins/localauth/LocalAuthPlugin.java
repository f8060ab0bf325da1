package io.flutter.plugins.localauth;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin LocalAuthPlugin. */
public final class LocalAuthPlugin extends PlaceholderPlugin {
}
