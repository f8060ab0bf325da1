package com.igexin.common.codec;

import com.igexin.base.util.crypto.DataCipher;
import com.igexin.push.core.PushConfig;

// Encodes bytes for the database under the client's cipher key, and decodes them back.
public final class ByteCodec {

    public static byte[] encode(byte[] data) {
        return DataCipher.encrypt(data, PushConfig.cipherKey);
    }

    public static byte[] decode(byte[] data) {
        return DataCipher.decrypt(data, PushConfig.cipherKey);
    }
}
