/*
 * Builds signed, Base64-encoded request payloads and offers small encoding helpers. signForInspiry
 * and moveBase64 walk the same sorted map with the same skip rule, so they must get the same map.
 * Callers finish filling the map, sign it, then encode it together with that signature.
 */
package com.zalnotec.android.tcsdk.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

/**
 * 请求参数签名与编码
 */
public class SignUtils {

    /**
     * 签名：按键的顺序拼接非空参数 k=v&，最后加 key=密钥，取大写的 MD5
     */
    public static String signForInspiry(SortedMap<Object, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            Object v = entry.getValue();
            // Skips null values and values whose text is empty, and the TreeMap callers pass keeps
            // the keys in order.
            if (v != null && !String.valueOf(v).equals("")) {
                sb.append(entry.getKey()).append("=").append(v).append("&");
            }
        }
        // For example, {b=2, a=1, c=""} with key k gives "a=1&b=2&key=k", and the uppercase MD5
        // hex of that string is returned.
        sb.append("key=").append(key);
        return md5Hex(sb.toString()).toUpperCase();
    }

    /**
     * 请求字符串：k1=v1&k2=v2&...&sign=签名，再做 Base64
     */
    public static String moveBase64(SortedMap<Object, Object> params, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            Object v = entry.getValue();
            if (v != null && !String.valueOf(v).equals("")) {
                sb.append(entry.getKey()).append("=").append(v).append("&");
            }
        }
        // Unlike signForInspiry, the secret is not appended; only sign is, so the payload is the
        // same sorted k=v& list that was signed.
        sb.append("sign=").append(sign);
        try {
            // NO_WRAP keeps the output on one line with no newline characters.
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getUUID() {
        // A 36-character UUID minus its four dashes gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String toURLEncoded(String s) {
        // A null input becomes an empty string rather than an exception; otherwise the result uses
        // form encoding, so "a b&c" becomes "a+b%26c".
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Package-private; used by KSDKPsdMD5Utils and by signForInspiry, which uppercases the result.
     */
    static String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255 before formatting, so byte -1
                // gives "ff" and byte 10 gives "0a"; 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
