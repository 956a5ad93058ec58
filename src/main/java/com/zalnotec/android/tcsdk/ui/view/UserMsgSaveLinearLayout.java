/*
 * A white vertical panel with 16 dp padding holds two black text lines; saveTextUserPwd fills them
 * with the account and the password after fixed labels.
 */
package com.zalnotec.android.tcsdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 账号密码的图片内容
 */
public class UserMsgSaveLinearLayout extends LinearLayout {

    private TextView textUser;
    private TextView textPwd;

    public UserMsgSaveLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = CzUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        textUser = new TextView(context);
        textUser.setTextColor(Color.BLACK);
        textPwd = new TextView(context);
        textPwd.setTextColor(Color.BLACK);
        addView(textUser);
        addView(textPwd);
    }

    /**
     * Each call replaces both lines; null arguments appear as the text "null" because of string
     * concatenation.
     */
    public void saveTextUserPwd(String user, String pwd) {
        textUser.setText("账号：" + user);
        textPwd.setText("密码：" + pwd);
    }
}
