package com.vivo.push.crypto;

import java.security.PublicKey;

// Signs with the device key and verifies signatures.
public interface Signer {
    String sign(String str);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey publicKey, byte[] sign);
}
