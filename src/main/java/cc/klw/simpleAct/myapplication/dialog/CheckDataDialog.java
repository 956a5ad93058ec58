/*
 * Shows a dialog with no title that lists the uid, the token and three role-info records held in
 * static KlwSDKConfig fields. It has a close button and a logout button; logout dismisses the
 * dialog and then hands control to the IEvent passed in. Layout and view ids are looked up by name
 * at runtime, so those resources must exist in the host package.
 */
package cc.klw.simpleAct.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.simpleAct.simpleLAct;

/**
 * 测试渠道数据窗口：显示SDK保存的数据（uid、token、角色信息），可注销
 */
public class CheckDataDialog extends Dialog {
    private Activity mActivity;
    private simpleLAct.IEvent mIEvent;

    public CheckDataDialog(Activity activity, simpleLAct.IEvent iEvent) {
        super(activity);
        mActivity = activity;
        mIEvent = iEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getId("klw_check_data", "layout"));
        TextView dataText = findViewById(getId("check_data_text", "id"));
        // The values are read once, when the dialog is created, so later changes to the config are
        // not shown.
        dataText.setText("uid：" + KlwSDKConfig.sNewUid
                + "\ntoken：" + KlwSDKConfig.sToken
                + "\n进入游戏：" + KlwSDKConfig.onEnterRoleInfo
                + "\n创建角色：" + KlwSDKConfig.onCreateRoleInfo
                + "\n角色升级：" + KlwSDKConfig.onLevelUpRoleInfo);
        findViewById(getId("check_data_logout", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mIEvent.logout();
            }
        });
        findViewById(getId("check_data_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Resolves a resource by name and type in the activity's package; getIdentifier yields 0 when
     * no such resource exists.
     */
    private int getId(String name, String type) {
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }
}
