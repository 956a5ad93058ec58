/*
 * Signs and posts form requests to the platform backend, then turns each JSON answer into a
 * success or failure callback. The public request builders fill a TreeMap with values from
 * KlwSDKConfig and PlatformConfig. request runs post on a new thread and hands the outcome to the
 * main looper. post builds the encoded body and appends the signature from sign. authLogin also
 * writes sNewUid and sToken, which SdkParentOrderId and EventUtil read later. EventUtil calls post
 * directly, without the main-thread hop.
 */
package cc.klw.framework.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.plugin.ICrashPlugin;
import cc.klw.framework.plugin.KlwStatistics;
import cc.klw.openapi.KlwSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the platform backend (config KLW_PLATFORM_URL). Each request is a form POST of plain
 * fields plus "sign"; the answer is {"code":0,"msg":"...","data":{...}}, code 0 being success.
 * The HTTP runs on a background thread, the result is delivered on the main thread.
 */
public class KlwHttpUtil {
    private static final String TAG = "KlwHttpUtil";
    /**
     * Paths are appended to KLW_PLATFORM_URL in post. The event log path is used only by
     * EventUtil.
     */
    public static final String PLATFORM_INIT = "/platform/init";
    public static final String PLATFORM_LOGIN_VERIFY = "/platform/login/verify";
    public static final String PLATFORM_ORDER_PARENT = "/platform/order/parent";
    public static final String PLATFORM_EVENT_LOG = "/platform/event/log";

    /**
     * request calls exactly one of these per request, always on the main thread.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /**
     * Platform init: data {game_id, partner_id, channel_id, game_pkg}.
     */
    public static void init(SuccessCallback callback) {
        // A TreeMap keeps the keys in name order, which both the body and the signature follow:
        // channel_id, device, game_id, game_pkg, partner_id.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("game_id", KlwSDKConfig.KLW_GAMEID);
        params.put("partner_id", KlwSDKConfig.KLW_PARTNERID);
        params.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
        params.put("game_pkg", PlatformConfig.getInstance().getData("KLW_GAME_PKG", ""));
        params.put("device", Build.MODEL);
        request(PLATFORM_INIT, params, callback);
    }

    /**
     * Verifies the channel login (param holds partnerContent). On success the platform user id and
     * token are kept in KlwSDKConfig, the game gets result 3 {userid, token}, statistics and the
     * crash plugin learn the login, then callback.onSuccess(data). Otherwise the game gets
     * result 4 and callback.onFaile(msg).
     */
    public static void authLogin(SortedMap<String, String> param, final SuccessCallback callback) {
        // The caller's map is copied, so adding the config fields leaves it untouched. Those
        // fields overwrite any same-named keys from param.
        SortedMap<String, String> params = new TreeMap<>(param);
        params.put("game_id", KlwSDKConfig.KLW_GAMEID);
        params.put("partner_id", KlwSDKConfig.KLW_PARTNERID);
        params.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
        request(PLATFORM_LOGIN_VERIFY, params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String userid = data.optString("userid");
                String token = data.optString("token");
                // Stored before result 3 is sent, so the game's callback and any later order
                // request already see the new user id and token.
                KlwSDKConfig.sNewUid = userid;
                KlwSDKConfig.sToken = token;
                JSONObject js = new JSONObject();
                try {
                    js.put("userid", userid);
                    js.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KlwSDK.getInstance().getResultCallback().onResult(3, js);
                SortedMap<String, String> staParam = new TreeMap<>();
                staParam.put("userid", userid);
                // Statistics gets only the user id, not the token.
                KlwStatistics.getInstance().setLoginSuccess(staParam);
                ICrashPlugin crashPlugin = KlwSDK.getInstance().getCrashPlugin();
                if (crashPlugin != null) {
                    crashPlugin.setUserId(userid);
                }
                // The caller's callback runs last, after every side effect above.
                callback.onSuccess(data);
            }

            @Override
            public void onFaile(String msg) {
                JSONObject js = new JSONObject();
                try {
                    js.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KlwSDK.getInstance().getResultCallback().onResult(4, js);
                callback.onFaile(msg);
            }
        });
    }

    /**
     * Places the platform order for a pay; data {order_id}. param (may be null) adds fields.
     */
    public static void SdkParentOrderId(SortedMap<String, String> param, KlwPayParam payParam, SuccessCallback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        // The caller's fields go in first, so the fixed fields below overwrite any same-named key.
        if (param != null) {
            params.putAll(param);
        }
        params.put("game_id", KlwSDKConfig.KLW_GAMEID);
        params.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
        // Before any login these are the "" values set by attachBaseContext. post still writes
        // "userid=&" into the body, but sign skips empty values, so they are not signed.
        params.put("userid", KlwSDKConfig.sNewUid);
        params.put("token", KlwSDKConfig.sToken);
        params.put("cp_bill", payParam.getCpBill());
        params.put("product_id", payParam.getProductId());
        params.put("product_name", payParam.getProductName());
        params.put("price", String.valueOf(payParam.getPrice()));
        params.put("server_id", payParam.getServerId());
        params.put("role_id", payParam.getRoleId());
        params.put("extension", payParam.getExtension());
        request(PLATFORM_ORDER_PARENT, params, callback);
    }

    /**
     * Posts on a background thread and hands the answer to the callback on the main thread.
     */
    private static void request(final String path, final SortedMap<String, String> params, final SuccessCallback callback) {
        // Bound to the main looper, so callbacks reach the UI thread whatever thread request is
        // called on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on any exception, such as a network error or a body that is not JSON.
                // That leads to onFaile with the network failure text.
                JSONObject answer = null;
                try {
                    answer = post(path, params);
                } catch (Exception e) {
                    KlwLogUtil.e(TAG, path + " failed: " + e);
                }
                final JSONObject result = answer;
                // Worked out on the background thread. A null answer gives a fixed network-failure
                // text. Otherwise the answer's "msg" is used, or a fixed default when "msg" is
                // absent, and that also covers answers whose code is not 0.
                final String failMsg = result == null ? "网络请求失败" : result.optString("msg", "请求失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs "code" to be exactly 0; a missing code counts as -1. A
                        // missing or non-object "data" becomes an empty object, so onSuccess never
                        // receives null.
                        if (result != null && result.optInt("code", -1) == 0) {
                            JSONObject data = result.optJSONObject("data");
                            callback.onSuccess(data == null ? new JSONObject() : data);
                        } else {
                            callback.onFaile(failMsg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One form POST to the platform backend, on the calling thread; returns the answer JSON.
     */
    public static JSONObject post(String path, SortedMap<String, String> params) throws Exception {
        // With no KLW_PLATFORM_URL the URL is just the path. new URL then throws for lack of a
        // protocol, and request reports the network failure.
        String baseUrl = PlatformConfig.getInstance().getData("KLW_PLATFORM_URL", "");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the body; sign skips them as well as empty ones.
            // Example: {a="x", b=null, c=""} gives body "a=x&c=&sign=..." but signed text
            // "a=x&key=...".
            if (entry.getValue() != null) {
                body.append(entry.getKey()).append('=').append(klwHttp.toURLEncoded(entry.getValue())).append('&');
            }
        }
        // The signature covers the raw values, not the URL-encoded form written into the body.
        body.append("sign=").append(sign(params));
        KlwLogUtil.d(TAG, "post " + baseUrl + path + " " + params);
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // For status 400 and above the error stream is read instead, so a JSON error answer
            // still reaches the caller with its code and msg.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            KlwLogUtil.d(TAG, "answer " + path + " " + text);
            // Throws JSONException when the text is not a JSON object; request turns that into a
            // failure.
            return new JSONObject(text);
        } finally {
            // Runs on success and on any exception thrown above.
            conn.disconnect();
        }
    }

    /**
     * Lower-case hex MD5 of "k1=v1&k2=v2&key=KLW_KEY" over the non-empty fields in name order.
     */
    private static String sign(SortedMap<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!StringUtil.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // Each field already ends in '&', so the text reads "k1=v1&k2=v2&key=K".
        sb.append("key=").append(KlwSDKConfig.KLW_KEY);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff makes each byte unsigned, so -1 prints as "ff". Two digits per
            // byte give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
