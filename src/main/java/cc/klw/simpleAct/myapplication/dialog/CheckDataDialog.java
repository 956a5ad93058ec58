package cc.klw.simpleAct.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.simpleAct.simpleLAct;

/**
 * The test channel's data dialog: what the SDK holds (uid, token, role infos), and a logout.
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
        setTitle("SDK数据");
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView dataText = new TextView(mActivity);
        dataText.setText("初始化：" + KlwSDKConfig.getInstance().isInit()
                + "\n登录：" + KlwSDKConfig.getInstance().isLogin()
                + "\nuid：" + KlwSDKConfig.sNewUid
                + "\ntoken：" + KlwSDKConfig.sToken
                + "\n进入游戏：" + KlwSDKConfig.onEnterRoleInfo
                + "\n创建角色：" + KlwSDKConfig.onCreateRoleInfo
                + "\n角色升级：" + KlwSDKConfig.onLevelUpRoleInfo);
        layout.addView(dataText);
        Button logoutButton = new Button(mActivity);
        logoutButton.setText("注销");
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mIEvent.logout();
            }
        });
        layout.addView(logoutButton);
        Button closeButton = new Button(mActivity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);
        setContentView(layout);
    }
}
