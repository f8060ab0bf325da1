package io.openim.flutter_openim_sdk;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterOpenimSdkPlugin. */
public final class FlutterOpenimSdkPlugin extends PlaceholderPlugin {
}
