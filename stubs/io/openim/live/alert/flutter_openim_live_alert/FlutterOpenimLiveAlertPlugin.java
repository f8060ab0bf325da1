package io.openim.live.alert.flutter_openim_live_alert;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterOpenimLiveAlertPlugin. */
public final class FlutterOpenimLiveAlertPlugin extends PlaceholderPlugin {
}
