package com.alexmiller.map_launcher;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin MapLauncherPlugin. */
public final class MapLauncherPlugin extends PlaceholderPlugin {
}
