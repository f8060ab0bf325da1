package io.flutter.plugins.videoplayer;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin VideoPlayerPlugin. */
public final class VideoPlayerPlugin extends PlaceholderPlugin {
}
