/*
 * Wraps a titleless dialog that cannot be cancelled, showing a message and an icon. Callers show
 * it, call setAnimation to spin the icon, and call loaddailogClosed to stop the spin and dismiss
 * it.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    private ImageView imageView;

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("dialog_loading", "layout", CzUtils.getPackageName(context)));
        // Back presses and outside taps leave the dialog up, so it stays until code dismisses it.
        setCancelable(false);
        imageView = findViewById(context.getResources().getIdentifier("dialog_loading_img", "id", CzUtils.getPackageName(context)));
        TextView textView = findViewById(context.getResources().getIdentifier("dialog_loading_text", "id", CzUtils.getPackageName(context)));
        textView.setText(msg);
    }

    /**
     * 转动加载图标
     */
    public void setAnimation() {
        // The pivot sits at half the view's own width and height, so the icon spins about its
        // centre: one full turn every 1000 ms at constant speed, repeated until cleared.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
    }

    /**
     * 关闭加载框
     */
    public void loaddailogClosed() {
        imageView.clearAnimation();
        dismiss();
    }
}
