/*
 * URL-encodes form values as UTF-8 for KlwHttpUtil.post. Null becomes an empty string, so the key
 * is still written with no value.
 */
package cc.klw.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class klwHttp {
    /**
     * URL-encodes the text as UTF-8; "" for null.
     */
    public static String toURLEncoded(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
