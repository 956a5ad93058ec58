/*
 * Implements a test channel that needs no third-party SDK. Initialisation reports success at once,
 * login asks for an account name in a dialog and passes it to the platform's authLogin, and
 * payment only creates a platform order. Results go back through KlwSDK's result callback as
 * numbered codes with a JSON body: 1 for init, 4 for a cancelled login, and 10 or 11 for payment.
 * Shared state lives in static KlwSDKConfig fields such as sNewUid, sToken and the login and init
 * flags, which the static mIEvent logout clears.
 */
package cc.klw.simpleAct;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.util.KlwHttpUtil;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.util.StringUtil;
import cc.klw.framework.util.klwHttp;
import cc.klw.openapi.KlwSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test channel "simple": init, an account typed by the tester (the platform takes it as it
 * is), and orders placed with the platform alone.
 */
public class simpleLAct {
    private static final String TAG = "simpleLAct";
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    private static simpleLAct instance;

    /**
     * What the data dialog lets the tester do.
     */
    public interface IEvent {
        void logout();
    }

    /**
     * Logout used by the data dialog. The SDK logout runs first, then uid and token are reset to
     * empty strings and the login flag is cleared, so later reads of the config see no signed-in
     * user.
     */
    public static IEvent mIEvent = new IEvent() {
        @Override
        public void logout() {
            KlwSDK.getInstance().logout();
            KlwSDKConfig.sNewUid = "";
            KlwSDKConfig.sToken = "";
            KlwSDKConfig.getInstance().setIsLogin(false);
        }
    };

    public static simpleLAct getInstance() {
        if (instance == null) {
            instance = new simpleLAct();
        }
        return instance;
    }

    //测试渠道无需初始化第三方SDK
    public void init(Activity activity) {
    }

    //初始化渠道SDK，直接通知初始化成功
    public void initChannelSDK() {
        // The init flag is set before the callback fires, so a caller reacting to result 1 already
        // sees the SDK as initialised.
        KlwSDKConfig.getInstance().setIsInit(true);
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", KlwSDKConfig.KLW_GAMEID);
            initInfo.put("partner_id", KlwSDKConfig.KLW_PARTNERID);
            initInfo.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("KLW_GAME_PKG", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Result 1 is sent even if building initInfo failed. It carries the game, partner and
        // channel ids and the game package read from PlatformConfig, which defaults to an empty
        // string.
        KlwSDK.getInstance().getResultCallback().onResult(1, initInfo);
    }

    /**
     * Asks for an account name and has the platform verify it (authLogin sends result 3, or 4 when
     * refused); cancel → result 4.
     */
    public void Login(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getId(activity, "klw_simple_login", "layout"));
        // The dialog is not cancelable, so back or outside taps cannot close it; only the OK or
        // cancel button ends it, and each one reports a result path.
        dialog.setCancelable(false);
        final EditText accountEdit = dialog.findViewById(getId(activity, "simple_login_account", "id"));
        dialog.findViewById(getId(activity, "simple_login_ok", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The typed name is trimmed, so "  tester1 " becomes "tester1"; an empty field
                // still goes to verify as an empty account.
                verify(accountEdit.getText().toString().trim());
            }
        });
        dialog.findViewById(getId(activity, "simple_login_cancel", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel reports code 4 with a message body built by StringUtil.toJSON.
                KlwSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'取消登录'}"));
            }
        });
        dialog.show();
    }

    private static int getId(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /**
     * Wraps the account as partnerContent JSON with an empty token, URL-encodes it and sends it to
     * authLogin. On success only the login flag is set here; on failure the message is logged.
     */
    private void verify(String account) {
        JSONObject partnerContent = new JSONObject();
        try {
            partnerContent.put("userId", account);
            partnerContent.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The TreeMap keeps parameters ordered by key. Here it holds the single key
        // partnerContent, whose value is the encoded form of {"userId":"tester1","token":""}.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("partnerContent", klwHttp.toURLEncoded(partnerContent.toString()));
        KlwHttpUtil.authLogin(sortedMap, new KlwHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                KlwLogUtil.d(TAG, "authLogin onSuccess data: " + data);
                KlwSDKConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String msg) {
                KlwLogUtil.e(TAG, "authLogin onFaile msg: " + msg);
            }
        });
    }

    /**
     * Places the order with the platform: result 10 (paid, awaiting confirmation) or 11.
     */
    public void pay(final KlwPayParam param) {
        // The order is created with a null first argument. On success the platform's order_id is
        // copied into the param so that orderNo in the result matches it; optString gives "" when
        // the field is absent.
        KlwHttpUtil.SdkParentOrderId(null, param, new KlwHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                param.setOrderID(data.optString("order_id"));
                JSONObject js = new JSONObject();
                try {
                    js.put("user_id", KlwSDKConfig.sNewUid);
                    js.put("cpOrderNo", param.getCpBill());
                    js.put("orderNo", param.getOrderID());
                    js.put("extension", param.getExtension());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 10 carries user_id, the game's cpOrderNo, the platform orderNo and the
                // extension echoed back from the param.
                KlwSDK.getInstance().getResultCallback().onResult(10, js);
            }

            @Override
            public void onFaile(String msg) {
                JSONObject js = new JSONObject();
                try {
                    js.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 11 carries only the failure message from the platform call.
                KlwSDK.getInstance().getResultCallback().onResult(11, js);
            }
        });
    }
}
