package com.getui.getuiflut;

import unnamed.PlaceholderPlugin;

/** Stand-in for the third-party Flutter plugin GetuiflutPlugin. */
public final class GetuiflutPlugin extends PlaceholderPlugin {
}
