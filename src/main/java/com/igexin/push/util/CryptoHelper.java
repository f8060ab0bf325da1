/*
 * Loads key and secret bytes into static fields and routes keyed transforms, wrapping, hashing and
 * fingerprinting through SecurityUtils, MessageDigest or DataCipher. The static initializer, and
 * reload later, fill keyBytes and secretBytes and set initialized only when each check in a chain
 * of probes returns non-null. errorMessage keeps the failure text so that DeviceReporter can
 * append it to its report. Methods that read keyBytes or secretBytes use whatever the last load
 * stored, so their results depend on a load that isInitialized reports as successful.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.bytes.ByteUtils;
import com.igexin.base.util.crypto.DataCipher;
import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.handler.packet.ProtocolMessage;

import java.security.MessageDigest;

/**
 * 加密管理器
 */
public class CryptoHelper {

    private static final String logTag = "";
    /**
     * This is the number of plain bytes per block in encryptChunked, which only splits inputs
     * longer than 214 bytes.
     */
    private static final int chunkSize = 200;
    
    /**
     * Only the static initializer and reload write this field, and loadSecretInfo, wrapWithSecret
     * and unwrapWithSecret pass it to SecurityUtils.
     */
    private static byte[] secretBytes;
    /**
     * This stays null until a load runs with SecurityUtils.loadSuccess set, so the keyed methods
     * pass null before then.
     */
    private static byte[] keyBytes;
    /**
     * This is true only when the most recent load finished its whole non-null chain, and any
     * caught Throwable forces it to false.
     */
    private static boolean initialized;
    /**
     * nextCounter post-increments this field.
     */
    private static int counter = 0;
    /**
     * It is public so DeviceReporter can read it. reload never changes it, so it always describes
     * the first load.
     */
    public static String errorMessage = "";

    static {
        try {
            // When loadSuccess is false nothing is loaded, so initialized stays false and both
            // arrays stay null.
            if (SecurityUtils.loadSuccess) {
                keyBytes = loadKey();
                secretBytes = loadSecret();
                // The && chain stops at the first null, so later probes run only if earlier ones
                // pass. loadSecretInfo has to come after secretBytes is assigned because it reads
                // that field.
                initialized = keyBytes != null
                        && secretBytes != null
                        && SecurityUtils.h(keyBytes) != null
                        && loadSecretInfo() != null
                        && getSecurityToken() != null
                        && readSecurityString() != null;
            }
        } catch (Throwable t) {
            // Catching Throwable, not just Exception, keeps class initialization from failing,
            // which would otherwise make the whole class unusable.
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
            errorMessage = t.getMessage();
        }

        // The exception message wins. SecurityUtils.errorMsg is used only when no text was
        // recorded, which includes a null getMessage.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }

        if (!initialized) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            // A fixed fallback string is used only when neither source gave any text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder._se_v1("").intern();
            }
        } else {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 加载密钥
     */
    private static byte[] loadKey() {
        return SecurityUtils.e();
    }

    /**
     * 加载密钥材料
     */
    private static byte[] loadSecret() {
        return SecurityUtils.a();
    }

    /**
     * 加载密钥材料信息
     */
    private static byte[] loadSecretInfo() {
        return SecurityUtils.d(secretBytes);
    }

    /**
     * 获取安全令牌
     */
    public static byte[] getSecurityToken() {
        return SecurityUtils.j();
    }


    /**
     * 变换1
     */
    public static byte[] processWithKey(byte[] input, byte[] context) {
        // If no load has succeeded, keyBytes is null here and that null is passed to
        // SecurityUtils.
        return SecurityUtils.f(keyBytes, input, context);
    }

    /**
     * 变换2
     */
    public static byte[] transformWithKey(byte[] input, byte[] context) {
        return SecurityUtils.g(keyBytes, input, context);
    }

    /**
     * 变换3
     */
    public static byte[] mixBytes(byte[] input, byte[] context) {
        return SecurityUtils.m(input, context);
    }

    /**
     * 变换4
     */
    private static byte[] blendBytes(byte[] input, byte[] context) {
        return SecurityUtils.l(input, context);
    }

    /**
     * 包装
     */
    public static byte[] wrapWithSecret(byte[] payload, byte[] metadata) {
        return SecurityUtils.b(secretBytes, payload, metadata);
    }

    /**
     * 解包
     */
    public static byte[] unwrapWithSecret(byte[] data, byte[] metadata) {
        return SecurityUtils.c(secretBytes, data, metadata);
    }


    /**
     * 哈希运算
     */
    public static byte[] hashBytes(byte[] input) {
        // This returns exactly what digestBytes returns, including null on failure.
        return digestBytes(input);
    }


    public static byte[] digestBytes(byte[] input) {
        try {
            // The algorithm name comes from StringDecoder._se_v1. An unknown algorithm or a null
            // input ends in the catch and yields null instead of an exception.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            digest.update(input);
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] digestBytesSafe(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            // The single call digest(data) is equivalent to update followed by digest, and
            // failures here also return null.
            return digest.digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeWithSalt(String data, byte[] salt) {
        // The platform default charset turns data into bytes, so the same text can hash
        // differently on devices with different defaults.
        byte[] dataBytes = data.getBytes();
        byte[] combined = new byte[dataBytes.length + salt.length];
        int offset = 0;
        offset += ByteUtils.copyBytes(dataBytes, 0, combined, offset, dataBytes.length);
        // An empty salt skips the copy, so only data is hashed. For example, "ab" with a 3-byte
        // salt gives a 5-byte buffer, with data at 0-1 and salt at 2-4.
        if (salt.length > 0) {
            ByteUtils.copyBytes(salt, 0, combined, offset, salt.length);
        }
        byte[] digest = digestBytesSafe(combined);
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    public static byte[] encryptBytes(byte[] data) {
        // This uses PushConfig.cipherKey and does not depend on keyBytes or initialized.
        return DataCipher.encrypt(data, PushConfig.cipherKey);
    }


    public static byte[] getKeyInfo() {
        return SecurityUtils.h(keyBytes);
    }

    public static int nextCounter() {
        // The value is returned before the increment, so the first call gives 0, then 1, and so
        // on.
        return counter++;
    }

    /**
     * 初始化状态检查
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 构建特征指纹
     */
    public static String buildFingerprint() {
        // SecurityUtils.d is called again on every call instead of using a cached result. The
        // output is Base64 of the appId bytes followed directly by these bytes, so a 4-byte appId
        // and 16 bytes of info encode 20 bytes.
        byte[] secretInfo = loadSecretInfo();
        String appInfo = PushConfig.appId;
        byte[] appBytes = appInfo.getBytes();
        byte[] combined = new byte[appBytes.length + secretInfo.length];
        int offset = 0;
        offset += ByteUtils.copyBytes(appBytes, 0, combined, offset, appBytes.length);
        ByteUtils.copyBytes(secretInfo, 0, combined, offset, secretInfo.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * 重新加载密钥
     */
    public static boolean reload() {
        // This repeats the static initializer's load but leaves errorMessage untouched and returns
        // the new state. If loadSuccess is false, the fields and initialized keep their previous
        // values.
        try {
            if (SecurityUtils.loadSuccess) {
                keyBytes = loadKey();
                secretBytes = loadSecret();
                initialized = keyBytes != null
                        && secretBytes != null
                        && SecurityUtils.h(keyBytes) != null
                        && loadSecretInfo() != null
                        && getSecurityToken() != null
                        && readSecurityString() != null;
            }
        } catch (Throwable t) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
        }

        if (!initialized) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        } else {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        }
        return initialized;
    }


    /**
     * 分块加密
     */
    private static byte[] encryptChunked(byte[] data) {
        int dataLength = data.length;
        // Inputs up to 214 bytes (256 - 42) go to SecurityUtils.i in one call, without chunking.
        int maxSingleLength = 256 - 42;
        
        if (dataLength <= maxSingleLength) {
            return SecurityUtils.i(data);
        }

        // This is ceiling division. For example, 450 bytes give two full blocks of 200 plus one of
        // 50, so blocks is 3.
        int blocks = (dataLength % chunkSize == 0) ? 
                (dataLength / chunkSize) : (dataLength / chunkSize + 1);
        // 256 bytes are reserved per block, while offset advances by the real length of each
        // encrypted block.
        int outputSize = blocks * (256);
        byte[] result = new byte[outputSize];
        int offset = 0;

        for (int i = 0; i < blocks; i++) {
            int blockLength = 0;
            if (i < blocks - 1) {
                blockLength = chunkSize;
            } else {
                // The last block takes the remainder, for example 450 - 2 * 200 = 50. When the
                // length divides evenly it is a full 200.
                blockLength = dataLength - i * chunkSize;
            }
            
            byte[] block = new byte[blockLength];
            ByteUtils.copyBytes(data, i * chunkSize, block, 0, blockLength);
            byte[] encrypted = SecurityUtils.i(block);
            offset += ByteUtils.copyBytes(encrypted, 0, result, offset, encrypted.length);
        }

        return result;
    }

    /**
     * 读取安全字符串
     */
    private static String readSecurityString() {
        byte[] raw = SecurityUtils.k();
        // A null from SecurityUtils.k returns null, which fails the initialization chain. Other
        // bytes are decoded with the default charset and logged.
        if (raw != null) {
            String result = new String(raw);
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + result);
            return result;
        }
        return null;
    }

    /**
     * 构建数据包并返回其摘要
     */
    public static byte[] buildPacket(ProtocolMessage data, int packetId, int sequenceNum) {
        // Buffer layout: bytes 0-3 hold packetId, 4-7 sequenceNum, 8-9 the length, 10 the type,
        // and 11 onward the payload. A 5-byte payload gives 16 bytes. The digest of this buffer is
        // returned, not the buffer itself.
        byte[] packet = new byte[11 + data.length];
        ByteUtils.writeInt(packetId, packet, 0);
        ByteUtils.writeInt(sequenceNum, packet, 4);
        // The cast keeps only the low 16 bits of data.length.
        ByteUtils.writeShort((short) data.length, packet, 8);
        packet[8 + 2] = (byte) data.type;
        ByteUtils.copyBytes(data.payload, 0, packet, 11, data.length);
        return digestBytesSafe(packet);
    }

}
