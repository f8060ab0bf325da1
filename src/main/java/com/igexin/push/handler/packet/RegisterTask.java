package com.igexin.push.handler.packet;

// The register request that a connect task carries; the scheduler puts it first in its queue.
// Its type code is chosen: no line of the protocol gives it.
public class RegisterTask extends BasePacket {
    public static final int TYPE = 21;

    public RegisterTask() {
        type = TYPE;
    }
}
