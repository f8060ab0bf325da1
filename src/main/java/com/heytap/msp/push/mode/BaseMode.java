package com.heytap.msp.push.mode;

// A message parsed from the push app's intent; the type is its request id kind.
public abstract class BaseMode {
    public abstract int getType();
}
