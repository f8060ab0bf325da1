package io.flutter.plugins.pathprovider;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin PathProviderPlugin. */
public final class PathProviderPlugin extends PlaceholderPlugin {
}
