/*
 * Shows the payment parameters in a confirmation dialog on the SDK's current activity before
 * charging. Confirming hands the parameters to simpleLAct and logs them. Cancelling reports result
 * code 13 to the SDK result callback. The constructor ignores its activity argument.
 */
package cc.klw.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.plugin.IPayPlugin;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.StringUtil;
import cc.klw.openapi.KlwSDK;
import cc.klw.simpleAct.simpleLAct;

public class simplePPlugin implements IPayPlugin {
	public simplePPlugin(Activity activity){
	}
	
	@Override
	public void pay(final KlwPayParam param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(KlwSDK.getInstance().getActivity());
		builder.setTitle("请查看充值信息是否正确");
		builder.setMessage(param.toString());
		builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				simpleLAct.getInstance().pay(param);
				KlwLogUtil.d("simplePlugin:pay", param.toString());
			}
		});
		builder.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// MainActivity's result callback treats code 13 as a cancelled payment and sends a
				// cancel code on to the web page.
				KlwSDK.getInstance().getResultCallback().onResult(13, StringUtil.toJSON(""));
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
