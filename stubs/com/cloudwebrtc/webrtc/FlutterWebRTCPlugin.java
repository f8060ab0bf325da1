package com.cloudwebrtc.webrtc;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterWebRTCPlugin. */
public final class FlutterWebRTCPlugin extends PlaceholderPlugin {
}
