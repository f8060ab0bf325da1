package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

// Turns the push app's intent into a message; null for request ids it does not handle.
public interface ModeParser {
    BaseMode parse(Context context, int requestID, Intent intent);
}
