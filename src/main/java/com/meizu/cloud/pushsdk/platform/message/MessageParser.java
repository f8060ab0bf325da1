/*
 * Each method passes the JSON straight to the matching status constructor, so bad JSON yields a
 * status whose message holds the parse error instead of an exception.
 */
package com.meizu.cloud.pushsdk.platform.message;

// Reads each kind of platform status from its JSON.
public class MessageParser {

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }
}
