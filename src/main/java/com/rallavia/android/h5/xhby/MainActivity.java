/*
 * Hosts an H5 game in a WebView and bridges it to the SDK. Startup runs onCreate, then a
 * permission request if any permission is missing, then startSplash, which shows the logo and
 * calls init. init registers the single result callback and starts the SDK; only the init-success
 * result sets isInitSuccess and loads the game page. The page calls the @JavascriptInterface
 * methods under the name android, and results return by loading javascript: URLs that call the
 * page's sdkLoginResult, sdkRechargeResult and sdkSysMsgResult functions. The overridden lifecycle
 * callbacks each call super, then pass the event to the SDK.
 */
package com.rallavia.android.h5.xhby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.callback.IShowLogoCallBack;
import cc.klw.framework.callback.KlwResultCallback;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.openapi.KlwSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private Resources resources;
    private WebView webView;
    /**
     * Set only by the init-success result; until it is true, sdkLogin refuses to start a login.
     */
    private boolean isInitSuccess = false;
    /**
     * Filled from channel_id in the init-success result.
     */
    private String channelId = "";
    /**
     * Holds the SDK user id from the login-success result and is cleared on logout. login2PHP and
     * sdkRecharge read it, so a payment made before login sends an empty user id.
     */
    private String userId = "";
    /**
     * showToast reuses this one Toast, so a new message replaces the text of the one on screen.
     */
    private Toast toast;
    private Context mContext;

    //登录回调code
    public static final int KSDK_LOGIN_SUCCESS = 1001;
    public static final int KSDK_LOGIN_FAILURE = 1002;
    public static final int KSDK_LOGIN_CANCELL = 1003;
    public static final int KSDK_LOGIN_SWITCH = 1004;
    /**
     * These are the values put in the code field passed to the page's sdkLoginResult, not SDK
     * result types; a logout sends KSDK_LOGIN_SWITCH rather than KSDK_LOGIN_LOGOUT.
     */
    public static final int KSDK_LOGIN_LOGOUT = 1005;

    //支付回调code
    public static final int KSDK_PAY_SUCCESS = 2001;
    /**
     * Values for the code field of sdkRechargeResult. SDK results 9 and 10 both map to
     * KSDK_PAY_SUCCESS.
     */
    public static final int KSDK_PAY_FAILURE = 2002;
    public static final int KSDK_PAY_CANCELL = 2003;

    //角色上报状态
    public static final int KSDK_REPORT_ENTER_SERVER = 0;
    public static final int KSDK_REPORT_CREATE_ROLE = 1;
    public static final int KSDK_REPORT_LEVEL_UP = 2;
    /**
     * These are the typeId values for sdkRoleInfo. KSDK_REPORT_EXIT_QUIT has no case there, so an
     * exit report is parsed and then ignored.
     */
    public static final int KSDK_REPORT_EXIT_QUIT = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout and the web_view id are looked up by name at run time, so both must exist
        // under these names in this package's resources.
        resources = getResources();
        //启动布局
        int activity_main = resources.getIdentifier("activity_main", "layout", getPackageName());
        setContentView(activity_main);

        mContext = this.getApplicationContext();

        hideBottomUIMenu();

        // The SDK receives onCreate before any permission request or init call.
        KlwSDK.getInstance().onCreate(this);
        //申请权限
        for (int i = 0; i < permissions.length; i++) {
            // The list only decides whether to ask; the request below passes the full permissions
            // array, including ones already granted.
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            // startSplash then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        } else {
            startSplash();
        }
    }

    private void init() {
        // Every SDK result goes through this one switch. Types without a case, such as 5 and 6,
        // are ignored.
        KlwSDK.getInstance().setResultCallback(new KlwResultCallback() {

            @Override
            public void onResult(int type, JSONObject dataObj) {
                hideBottomUIMenu();

                switch (type) {
                    case 1:
                        showToast("初始化成功" + dataObj.toString());
                        try {
                            // game_id, partner_id and game_pkg are read only to require that they
                            // exist. A missing key throws before isInitSuccess is set, so the game
                            // page never loads.
                            dataObj.getString("game_id");
                            dataObj.getString("partner_id");
                            channelId = dataObj.getString("channel_id");
                            dataObj.getString("game_pkg");

                            isInitSuccess = true;
                            //sdk初始化成功，开始加载启动界面
                            startLauncher();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        showToast("初始化失败");
                        //初始化失败，重新初始化
                        KlwSDK.getInstance().init(MainActivity.this);
                        break;
                    case 3:
                        showToast("登录成功:" + dataObj.toString());
                        try {
                            String userid = dataObj.getString("userid");
                            // userId must be stored before login2PHP, because its runnable reads
                            // the field rather than this local.
                            userId = userid;//用户Id
                            String token = dataObj.getString("token");
                            showToast("userid:" + userid + " token:" + token);
                            login2PHP(KSDK_LOGIN_SUCCESS, dataObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        showToast("登录失败");
                        login2PHP(KSDK_LOGIN_FAILURE, null);
                        break;
                    case 7:
                        showToast("注销成功");
                        userId = "";//用户Id
                        // Sent after userId has been cleared and with no data, which login2PHP
                        // accepts because it reads data only on success.
                        login2PHP(KSDK_LOGIN_SWITCH, null);
                        break;
                    case 8:
                        showToast("注销失败");
                        break;
                    case 9:
                        showToast("支付成功:" + dataObj.toString());
                        try {
                            pay2PHP(KSDK_PAY_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10:
                        showToast("已支付，等待确认");
                        // The page gets the same success code as a confirmed payment.
                        pay2PHP(KSDK_PAY_SUCCESS);
                        break;
                    case 11:
                        showToast("支付失败");
                        //支付失败
                        pay2PHP(KSDK_PAY_FAILURE);
                        break;
                    case 13:
                        showToast("支付取消");
                        pay2PHP(KSDK_PAY_CANCELL);
                        break;
                    case 12:
                        showToast("游戏开发商处理游戏关闭游戏逻辑");
                        // The plugin sends 12 when the game takes over exit, so the app ends
                        // itself here.
                        exitGame();
                        break;
                    default:
                        break;
                }
            }

        });
        KlwSDK.getInstance().init(this);
    }

    /**
     * Builds the page's login payload on the UI thread, where WebView calls must run. For code
     * 1001 with userId "u1" and token "t", it loads
     * javascript:sdkLoginResult('{"code":1001,"userId":"u1","token":"t"}'). Other codes send only
     * the code, so data may be null for them.
     */
    private void login2PHP(final int code, final JSONObject data) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    if (code == KSDK_LOGIN_SUCCESS) {
                        json.put("userId", userId);
                        json.put("token", data.getString("token"));
                    }
                    String message = json.toString();
                    webView.loadUrl("javascript:sdkLoginResult('" + message + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends only the code and an empty message. For KSDK_PAY_CANCELL the page receives
     * sdkRechargeResult('{"code":2003,"message":""}').
     */
    private void pay2PHP(final int payCode) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    Log.e("pay2PHP", "payCode：" + payCode);
                    json.put("code", payCode);
                    json.put("message", "");
                    String message = json.toString();
                    webView.loadUrl("javascript:sdkRechargeResult('" + message + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void startSplash() {
        // The finish callback is empty, and init is called right after showLogo returns, so SDK
        // init is not held back until the logo finishes.
        KlwSDK.getInstance().showLogo(this, "klw_splash.png", 3000, new IShowLogoCallBack() {
            @Override
            public void onFinished(String msg, int code) {

            }
        });
        init();
    }

    private void startLauncher() {
        String gamePkg = KlwSDK.getInstance().getGamePkg();
        String sdkPartnerid = KlwSDK.getInstance().getSdkPartnerid();
        String gameChannel = KlwSDK.getInstance().getGameChannel();

        // Called only from the init-success result. The game package, partner id and channel from
        // the SDK go into the page's query string.
        int web_viewId = resources.getIdentifier("web_view", "id", getPackageName());
        webView = findViewById(web_viewId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes this activity to the page as the JavaScript object android; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl("https://game.example/Game/klwZh?partnerid=" + sdkPartnerid + "&gamepkg=" + gamePkg + "&gameChannel=" + gameChannel);
    }

    //以下代码为H5游戏接入
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sdkLogin() {
        // Login requests made before init succeeds are dropped with only a console message, and
        // the page gets no sdkLoginResult for them.
        if (isInitSuccess) {
            KlwSDK.getInstance().login();
        } else {
            System.out.println("初始化未完成，请稍后再次尝试登陆");
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sdkRecharge(final String msg) {
        Log.e("sdkRecharge", "msg：" + msg);
        try {
            // Every key below is required. getDouble and getInt also throw when their value is not
            // a number. Any JSONException skips the payment, and no result goes back to the page.
            JSONObject param = new JSONObject(msg);
            String serverId = param.getString("serverId");//区服id
            String serverName = param.getString("serverName");//区服名称
            double productPrice = param.getDouble("productPrice");//支付金额
            String productId = param.getString("productId");//商品Id
            String productName = param.getString("productName");//商品名称
            String productDesc = param.getString("productDesc");//商品描述
            String cpOrderId = param.getString("cpOrderId");//订单号
            String roleId = param.getString("roleId");//角色id
            String roleName = param.getString("roleName");//角色名
            int roleLevel = param.getInt("roleLevel");//角色等级
            String notifyUrl = param.getString("notifyUrl");//回调地址
            int roleCreateTime = param.getInt("roleCreateTime");//角色创建时间
            String extendParams = param.getString("extendParams");//拓展参数
            //设置支付参数信息
            KlwPayParam payParam = new KlwPayParam();

            payParam.setUserid(userId);//用户的唯一标识，使用userId而非登陆的用户名
            payParam.setCpBill(cpOrderId);//游戏订单号
            payParam.setProductId(productId);//该计费点的唯一标识Id
            payParam.setProductName(productName);//充值计费点道具的名称
            payParam.setProductDesc(productDesc);//计费点的名称及描述
            payParam.setServerId(serverId);//服务器id
            payParam.setServerName(serverName);//服务器名称
            payParam.setRoleId(roleId);//角色id
            payParam.setRoleName(roleName);//角色名称
            payParam.setRoleLevel(roleLevel);//角色等级
            payParam.setPrice(productPrice);//售卖价格
            payParam.setExtension(extendParams);//扩展字段
            payParam.setPayNotifyUrl(notifyUrl);//支付回调地址
            payParam.setRoleCreteTime(roleCreateTime);//角色创建时间

            KlwSDK.getInstance().pay(payParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sdkRoleInfo(final String msg) {
        try {
            JSONObject param = new JSONObject(msg);
            // typeId selects the report using the KSDK_REPORT_ constants.
            int typeId = param.getInt("typeId");
            //用户角色信息
            String roleId = param.getString("roleId");
            String roleName = param.getString("roleName");
            int roleLevel = param.getInt("roleLevel");
            String serverId = param.getString("serverId");
            String serverName = param.getString("serverName");
            int roleCreateTime = param.getInt("roleCreateTime");
            // roleLoginTime is read only so that a message without it fails parsing; its value is
            // not passed to the SDK.
            param.getInt("roleLoginTime");


            KlwRoleParam roleParam = new KlwRoleParam();

            roleParam.setRoleId(roleId);//角色id
            roleParam.setRoleName(roleName);//角色名字
            roleParam.setRoleLevel(roleLevel);//角色等级
            roleParam.setServerId(serverId);//角色所在服务器id
            roleParam.setServerName(serverName);//角色所在服务器名称
            roleParam.setRoleCreateTime(roleCreateTime);//角色创建时间

            switch (typeId) {
                case KSDK_REPORT_ENTER_SERVER:
                    KlwSDK.getInstance().enterGame(roleParam);
                    break;
                case KSDK_REPORT_CREATE_ROLE:
                    KlwSDK.getInstance().createRole(roleParam);
                    break;
                case KSDK_REPORT_LEVEL_UP:
                    KlwSDK.getInstance().roleUpLevel(roleParam);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sdkSysMsg() {
        // Gathers device data on the UI thread, because the reply is sent through webView, and
        // returns it through sdkSysMsgResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject json = new JSONObject();
                    json.put("brand", SystemUtil.getDeviceBrand());//手机品牌
                    json.put("model", SystemUtil.getSystemModel());//手机型号
                    json.put("lan", SystemUtil.getSystemLanguage());//系统语言
                    json.put("ver", SystemUtil.getSystemVersion());//系统版本
                    // Reading the IMEI depends on READ_PHONE_STATE, one of the permissions
                    // requested at startup.
                    json.put("imei", SystemUtil.getIMEI(MainActivity.this.getApplicationContext()));//唯一设备标示码

                    String message = json.toString();
                    webView.loadUrl("javascript:sdkSysMsgResult('" + message + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KlwSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KlwSDK.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KlwSDK.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KlwSDK.getInstance().onResume(this);

        hideBottomUIMenu();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        KlwSDK.getInstance().onNewIntent(this, newIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KlwSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KlwSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KlwSDK.getInstance().onRestart(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KlwSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KlwSDK.getInstance().onConfigurationChanged(newConfig);
    }

    protected void hideBottomUIMenu() {
    }

    @Override
    public void onBackPressed() {
        // On every press, setIsCpExitGame(false) is applied before the SDK is asked. The app's own
        // exit dialog shows only when the SDK's onBackPressed returns false.
        KlwSDK.getInstance().setIsCpExitGame(false);
        if (!KlwSDK.getInstance().onBackPressed()) {
            new AlertDialog.Builder(this).setTitle("退出游戏")
                    .setMessage("您确定要退出游戏么?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitGame();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        }
    }

    private void exitGame() {
        // finish runs first, then the process is killed; System.exit is reached only if
        // killProcess has not already ended the process.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void showToast(final String msg) {
        // Toasts appear only when the platform config value KLW_DEBUG is the string "true". The
        // check runs on the calling thread, and only the toast work moves to the UI thread.
        String data = PlatformConfig.getInstance().getData("KLW_DEBUG","");
        if("true".equals(data)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first message creates the Toast on the application context; later ones
                    // reuse it, resetting its duration and text.
                    if (toast == null) {
                        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    } else {
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setText(msg);
                    }
                    toast.show();
                }
            });
        }
    }

    /**
     * onCreate fills this with the permissions not yet granted; only its size is used.
     */
    List<String> mPermissionList = new ArrayList<>();
    private static int REQUEST_PERMISSION_CODE = 1;
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KlwSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for this request code starts the splash, whether or not the permissions were
        // granted.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            startSplash();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KlwSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KlwSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }
}
