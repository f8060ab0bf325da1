/*
 * Accumulates bytes in an array that grows on demand and turns them back into a string, plus a
 * static helper that renders bytes as uppercase hex.
 */
package com.huawei.updatesdk.text.lookup;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

/**
 * 工具类
 *
 */
public class GrowableByteBuffer {
    /**
     * 字节流容量
     */
    private int capacity = 1024;
    /**
     * 字节长度
     */
    private int count = 0;
    /**
     * 字节流
     */
    private byte[] buffer = new byte[capacity];

    /**
     * bytes to hex string
     *
     * @param arrayByte byte[]
     * @return String
     */
    public static String toHex(final byte[] arrayByte) {
        final char[] hexDigits =
                {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        final char[] resultCharArray = new char[arrayByte.length * 2];
        int index = 0;
        for (final byte b : arrayByte) {
            // The mask after the unsigned shift keeps only the high nibble even for negative
            // bytes; e.g. 0xAB gives 'A' and then 'B'.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return String.valueOf(resultCharArray);
    }

    /**
     * 数据流转换
     *
     * @return String字符
     */
    public String asString() {
        String line = null;
        // An empty buffer gives null rather than an empty string.
        if (count <= 0) {
            return null;
        }
        try {
            // Only the first count bytes are decoded; the rest of the array is spare capacity.
            line = new String(buffer, 0, count, StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException uee) {
            // 编码不支持时返回 null
        }
        return line;
    }

    /**
     * append stream
     *
     * @param buf byte array
     * @param len data length
     */
    public void append(final byte[] buf, final int len) {
        if (len <= 0) {
            return;
        }
        // The data fits in the free space, so it is copied after the current bytes without
        // reallocating; buf must hold at least len bytes.
        if (buffer.length - count >= len) {
            System.arraycopy(buf, 0, buffer, count, len);
        } else {
            // Otherwise the new array is twice the old length plus len, e.g. a 1024-byte buffer
            // holding 1000 bytes that gets 100 more grows to 2248.
            final byte[] temp = new byte[(buffer.length + len) << 1];
            System.arraycopy(buffer, 0, temp, 0, count);
            System.arraycopy(buf, 0, temp, count, len);
            buffer = temp;
        }
        count += len;
    }
}
