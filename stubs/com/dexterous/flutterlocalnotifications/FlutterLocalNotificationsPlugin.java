package com.dexterous.flutterlocalnotifications;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin FlutterLocalNotificationsPlugin. */
public final class FlutterLocalNotificationsPlugin extends PlaceholderPlugin {
}
