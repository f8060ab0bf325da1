package com.igexin.push;

import android.os.Bundle;

/**
 * The push SDK as the gtc push loader sees it: loads with the app id, key and class names.
 */
public interface GtPushInterface {
    boolean loadSdk(Bundle param);
}
