/*
 * Runs the personal-center screen of the floating window. It shows the stored user name and, when
 * present, the bound mobile number. Its entries open the sub-account, password, payment-password,
 * mobile-binding and real-name screens. Switching account reports code 1004 through
 * Delegate.listener, removes the floating view and closes the screen. The content container is
 * sized to a square whose side is the shorter screen dimension.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.utils.CzUtils;

//个人中心
public class FWPersonalCenterActivity extends SdkBaseActivity {
    private RelativeLayout back;//返回
    private RelativeLayout colsed;//关闭
    private RelativeLayout go_sub_admin;//子账号管理
    private RelativeLayout go_password_edit;//密码修改
    private TextView go_mobile_text;//绑定手机的显示内容
    private RelativeLayout go_pay_password_edit;//修改支付密码
    private RelativeLayout go_mobile_change;//绑定手机
    private RelativeLayout go_real_name;//实名认证
    private TextView switch_user;//切换账号
    private TextView textView_username;//账号
    private LinearLayout linearLayout;//规定屏幕宽高
    private Context mctx;
    private int screenHeight;
    private int screenWidth;

    @Override
    public int getLayoutId() {
        // mctx is assigned here before initViews uses it to look up views by name.
        mctx = this;
        return getResources().getIdentifier("activity_floating_window_personal_center","layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        linearLayout = findViewById(getResources().getIdentifier("fw_center_linearLayout","id",CzUtils.getPackageName(mctx)));
        // Despite its id, this view receives the stored user name in initData.
        textView_username = findViewById(getResources().getIdentifier("fw_center_textView_mobile","id",CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_center_back","id",CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_center_colsed","id",CzUtils.getPackageName(mctx)));
        go_sub_admin = findViewById(getResources().getIdentifier("fw_center_go_sub_admin","id",CzUtils.getPackageName(mctx)));
        go_password_edit = findViewById(getResources().getIdentifier("fw_center_go_password_edit","id",CzUtils.getPackageName(mctx)));
        go_pay_password_edit = findViewById(getResources().getIdentifier("fw_center_go_pay_password_edit","id",CzUtils.getPackageName(mctx)));
        go_mobile_change = findViewById(getResources().getIdentifier("fw_center_go_mobile_change","id",CzUtils.getPackageName(mctx)));
        go_real_name = findViewById(getResources().getIdentifier("fw_center_go_real_name","id",CzUtils.getPackageName(mctx)));
        switch_user = findViewById(getResources().getIdentifier("fw_center_switch_user","id",CzUtils.getPackageName(mctx)));
        go_mobile_text = findViewById(getResources().getIdentifier("fw_center_go_mobile_text","id",CzUtils.getPackageName(mctx)));
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        go_sub_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back and close only finish this screen; every other entry opens another activity
                // through jumpActivity.
                jumpActivity(FWSubAdminActivity.class,false);
            }
        });
        go_password_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(FWPasswordEditActivity.class,false);
            }
        });
        go_pay_password_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(FWPayPasswordEditActivity.class,false);
            }
        });
        go_mobile_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The binding screen opens only when no mobile is stored; both null and an empty
                // string count as unbound, and a bound account just gets a toast.
                if(KSDKMsgUtil.getMobile(mctx) != null && !KSDKMsgUtil.getMobile(mctx).equals("")){
                    showToast("该账号已绑定手机号！");
                }else{
                    jumpActivity(FWMobileBindActivity.class,false);

                }
            }
        });
        go_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(FWRealNameActivity.class,false);
            }
        });
        switch_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegate.listener must already be set, or this line throws a
                // NullPointerException and the floating view is never removed.
                Delegate.listener.callback(1004,"","",0,"用户切换账号");
                // Removes the floating view returned by FloatingView.get() before this screen
                // finishes.
                FloatingView.get().remove();
                finish();
            }
        });

    }

    @Override
    public void initData() {
        textView_username.setText(KSDKMsgUtil.getUserName(mctx));
        screenHeight = CzUtils.getScreenHeight(mctx);
        screenWidth = CzUtils.getScreenWidth(mctx);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();//获取LinearLayout布局属性
        // The square side is the shorter dimension, e.g. 2340x1080 in landscape gives 1080x1080.
        if(screenWidth<screenHeight){
            layoutParams.height = screenWidth;//设置高
            layoutParams.width = screenWidth;//设置宽
        }else{
            layoutParams.height = screenHeight;//设置高
            layoutParams.width = screenHeight;//设置宽
        }
        linearLayout.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件中
        // The label is overwritten only when a mobile is stored; otherwise it keeps the text from
        // the layout.
        if(KSDKMsgUtil.getMobile(mctx) != null && !KSDKMsgUtil.getMobile(mctx).equals("")){
            go_mobile_text.setText(KSDKMsgUtil.getMobile(mctx));
        }
    }

    /**
     * Left empty because every click is handled by the listeners set in initListener.
     */
    @Override
    public void processClick(View view) {

    }
}
