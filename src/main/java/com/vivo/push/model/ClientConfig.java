package com.vivo.push.model;

// The push service that this client talks to, and whether it lets the client send commands.
public final class ClientConfig {
    private final String targetPackage;
    private final boolean blocked;

    public ClientConfig(String targetPackage, boolean blocked) {
        this.targetPackage = targetPackage;
        this.blocked = blocked;
    }

    public final String getTargetPackage() {
        return this.targetPackage;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }
}
