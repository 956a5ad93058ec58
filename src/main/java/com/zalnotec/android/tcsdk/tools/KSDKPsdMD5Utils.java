/*
 * Hashes a password to 32-character lowercase hex MD5 through SignUtils.md5Hex.
 */
package com.zalnotec.android.tcsdk.tools;

/**
 * 密码 MD5（小写十六进制）
 */
public class KSDKPsdMD5Utils {

    public static String getMd5Value(String s) {
        return SignUtils.md5Hex(s);
    }
}
