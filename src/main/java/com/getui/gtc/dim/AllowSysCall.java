package com.getui.gtc.dim;

/**
 * Whether a dim request may ask the system for a value the caches lack.
 */
public enum AllowSysCall {
    ALL_ALLOW,
    NOT_ALLOW
}
