/*
 * Acts as the SDK's user plugin. It forwards init and login to the simpleLAct singleton and drives
 * the floating view through FloatManager across the activity lifecycle. Logout and exit are
 * answered by sending result codes straight to the SDK result callback. mActivity is assigned only
 * in onCreate, so onCreate must run before initChannelSDK, the role reports and onBackPressed,
 * because they all use it. Role reports only show a toast and log the role info already held in
 * KlwSDKConfig.
 */
package cc.klw.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.floatviewex.FloatManager;
import cc.klw.framework.plugin.IUserPlugin;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.openapi.KlwSDK;
import cc.klw.simpleAct.myapplication.dialog.CheckDataDialog;
import cc.klw.simpleAct.simpleLAct;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleUserPlugin extends IUserPlugin {
	
	private Activity mActivity;
	/**
	 * onBackPressed reads this flag: when it is false the plugin shows no dialog and returns
	 * false, leaving the back press to the caller.
	 */
	public static boolean UseSdkBackPressed = true;	//是否启用SDK对BackPressed事件的监听
	public simpleUserPlugin(Activity activity){
		// The activity goes to simpleLAct but is not kept here; mActivity is filled later, in
		// onCreate, from the SDK's activity.
		simpleLAct.getInstance().init(activity);
	}

	@Override
	public void attachBaseContext(Context context) {
	}

	@Override
	public void applicationOnCreate(Context context) {
	}

	@Override
	public void initChannelSDK() {
		//初始化渠道SDK
		simpleLAct.getInstance().initChannelSDK();
		KlwSDKConfig.KLW_DEBUG = true;
		// Each time the float view reports that it finished, a new CheckDataDialog opens; the
		// result code and message are not read.
		FloatManager.getInstance().setFloatViewListener(new FloatManager.FloatMangetListener() {

			@Override
			public void onFinished(int resultCode, String resultMsg) {
				CheckDataDialog cdDialog = new CheckDataDialog(mActivity,simpleLAct.mIEvent);
				cdDialog.show();
			}
		});
		FloatManager.getInstance().setFloatIcon("icon");
		// The float view starts on the activity stored by onCreate, then showFloat shows it on the
		// SDK's current activity.
		FloatManager.getInstance().startFloatView(mActivity, true);
		showFloat();
	}

	@Override
	public void login() {
		simpleLAct.getInstance().Login(KlwSDK.getInstance().getActivity());
		
	}

	@Override
	public void logout() {
		// No channel call is made: logout is reported at once as code 7 with the current uid,
		// which MainActivity handles as a successful logout. If put throws, the empty object is
		// still sent.
		JSONObject js = new JSONObject();
		try {
			js.put("uid", KlwSDKConfig.sNewUid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		KlwSDK.getInstance().getResultCallback().onResult(7, js);
		KlwLogUtil.d("simplePlugin:logout");

	}

	@Override
	public void createRole() {
		Toast.makeText(mActivity, "createRole", Toast.LENGTH_SHORT).show();
		KlwLogUtil.d("simplePlugin:createRole", KlwSDKConfig.onCreateRoleInfo.toString());
	}

	@Override
	public void enterGame() {
		Toast.makeText(mActivity, "enterGame",Toast.LENGTH_SHORT).show();
		KlwLogUtil.d("simplePlugin:enterGame", KlwSDKConfig.onEnterRoleInfo.toString());
	}

	@Override
	public void roleUpLevel() {
		Toast.makeText(mActivity, "roleUpLevel",Toast.LENGTH_SHORT).show();
		KlwLogUtil.d("simplePlugin:roleUpLevel", KlwSDKConfig.onLevelUpRoleInfo.toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Activity activity) {
		mActivity = KlwSDK.getInstance().getActivity();
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
		FloatManager.getInstance().floatPause();
	}

	@Override
	public void onResume(Activity activity) {
		// Resuming is skipped until onCreate has stored an activity; the resume itself uses the
		// SDK's current activity.
		if (mActivity != null) {
			FloatManager.getInstance().floatResume(KlwSDK.getInstance().getActivity());
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent newIntent) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		FloatManager.getInstance().floatDestroy();
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public boolean onBackPressed() {
		if(UseSdkBackPressed) {
			// 确认退出时：CP未接管退出则直接结束进程，否则回调给CP处理
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
					.setTitle("KLW_SDK发起退出游戏窗口")
					.setMessage("您确定要退出游戏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// When the game has not taken over exit, the process is killed here.
							// Otherwise code 12 carries the uid to the callback, and
							// MainActivity's handler for 12 ends the app itself.
							if (KlwSDKConfig.isCpExitGame == false) {
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}else {

								JSONObject js = new JSONObject();
								try {
									js.put("uid", KlwSDKConfig.sNewUid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								KlwSDK.getInstance().getResultCallback().onResult(12, js);
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			builder.show();
		}
		// Returns true exactly when this dialog was shown, telling the caller the back press is
		// already handled.
		return UseSdkBackPressed;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void showFloat() {
		FloatManager.getInstance().showFloat(KlwSDK.getInstance().getActivity());
	}

	@Override
	public void closeFloat() {
		FloatManager.getInstance().closeFloat();
	}

}
