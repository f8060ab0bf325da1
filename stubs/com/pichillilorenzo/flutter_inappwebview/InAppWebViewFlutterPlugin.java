package com.pichillilorenzo.flutter_inappwebview;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin InAppWebViewFlutterPlugin. */
public final class InAppWebViewFlutterPlugin extends PlaceholderPlugin {
}
