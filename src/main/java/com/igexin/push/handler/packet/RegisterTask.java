package com.igexin.push.handler.packet;

// The register request that a connect task carries; the scheduler puts it first in its queue.
public class RegisterTask extends BasePacket {
}
