package io.flutter.plugins.urllauncher;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin UrlLauncherPlugin. */
public final class UrlLauncherPlugin extends PlaceholderPlugin {
}
