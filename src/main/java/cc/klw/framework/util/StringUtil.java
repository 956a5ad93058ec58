package cc.klw.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The JSON object the text holds (the lenient Android parser takes {msg:'...'}); an empty
     * object for empty or malformed text.
     */
    public static JSONObject toJSON(String str) {
        if (isEmpty(str)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
