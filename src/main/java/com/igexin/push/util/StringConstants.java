/*
 * Holds string values computed once, at class initialization, from StringDecoder._se_v1 results.
 * Each of the two nested classes builds a basePrefix from the outer prefix plus its own segment,
 * then appends a further segment to get each entry. The outer fields are single values with no
 * prefix.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 字符串常量集合工具类
 */
public final class StringConstants {

    // 各字段均为 basePrefix 加上解码后的后缀
    public static final class LabelStrings {
        /**
         * Reading prefix from here initializes StringConstants first, so basePrefix captures
         * whatever prefix holds when LabelStrings is first used. Later changes to prefix do not
         * reach it.
         */
        public static String basePrefix = prefix + StringDecoder._se_v1("").intern();

        /**
         * Static initializers run in textual order, so basePrefix is already assigned when each
         * entry below concatenates it.
         */
        public static String entryB = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryC = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryD = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryE = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryF = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryG = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryH = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryI = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryJ = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryK = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryL = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryM = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryN = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryO = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryP = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryQ = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryR = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryS = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryT = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryU = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryV = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryW = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryX = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryY = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryZ = basePrefix + StringDecoder._se_v1("").intern();

        /**
         * These fields are static but not final, so each keeps the string computed at load time.
         * Reassigning basePrefix afterwards does not update them.
         */
        public static String entryUpperA = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperB = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperC = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperD = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperE = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperF = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperG = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperH = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperI = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperJ = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryUpperK = basePrefix + StringDecoder._se_v1("").intern();
    }

    // 各字段均为 basePrefix 加上解码后的后缀
    public static final class KeyPrefixes {
        /**
         * This is a separate field from LabelStrings.basePrefix, and using KeyPrefixes does not
         * initialize LabelStrings.
         */
        public static String basePrefix = prefix + StringDecoder._se_v1("").intern();

        public static String entryB = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryC = basePrefix + StringDecoder._se_v1("").intern();
        public static String entryD = basePrefix + StringDecoder._se_v1("").intern();
    }

    // keys of the device values that DeviceInfo asks the dim manager for
    public static final String appList = StringDecoder._se_v1("").intern();
    /**
     * These are final but not compile-time constants because their values come from a method call.
     * Other classes therefore read them at run time, and that read triggers initialization of
     * StringConstants.
     */
    public static final String appListLevel4 = StringDecoder._se_v1("").intern();
    public static final String appListLevel2 = StringDecoder._se_v1("").intern();
    public static final String wifiInfo = StringDecoder._se_v1("").intern();
    public static final String androidId = StringDecoder._se_v1("").intern();
    public static final String imsi = StringDecoder._se_v1("").intern();
    public static final String macAddress = StringDecoder._se_v1("").intern();
    public static final String iccid = StringDecoder._se_v1("").intern();
    public static final String serial = StringDecoder._se_v1("").intern();
    public static final String subscriberId = StringDecoder._se_v1("").intern();
    public static final String scanResults = StringDecoder._se_v1("").intern();
    public static final String clientId = StringDecoder._se_v1("").intern();

    /**
     * This field is public and mutable. A nested class copies it only at that class's first
     * initialization, so a change made after that has no effect on its fields.
     */
    public static String prefix = "";

}
