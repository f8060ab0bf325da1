package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the phone-side push client of this push SDK, which the app does not bundle. The
 * cancel action reads its register command name; the client's methods are reached by reflection
 * under hidden names, so none is written.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
