/*
 * Shows a titleless message dialog. Its close button either hands control to a registered listener
 * or, when none is set, dismisses the dialog; the cancelable flag decides whether back or outside
 * taps also close it.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 成功提示框：显示信息，点击关闭按钮回调监听
 */
public class SuccessDialog extends Dialog {

    private onColseOnClickListener onColseOnClickListener;

    public SuccessDialog(Context context, String msg, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("dialog_success", "layout", CzUtils.getPackageName(context)));
        setCancelable(cancelable);
        TextView textView = findViewById(context.getResources().getIdentifier("dialog_success_msg", "id", CzUtils.getPackageName(context)));
        textView.setText(msg);
        Button close = findViewById(context.getResources().getIdentifier("dialog_success_close", "id", CzUtils.getPackageName(context)));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set the dialog does not dismiss itself, so the listener must
                // call dismiss if the dialog should go away.
                if (onColseOnClickListener != null) {
                    onColseOnClickListener.onColseClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * This can be called after construction because the click handler reads the field at click
     * time; passing null restores self-dismiss.
     */
    public void setOnColseOnClickListener(onColseOnClickListener listener) {
        this.onColseOnClickListener = listener;
    }

    public interface onColseOnClickListener {
        void onColseClick();
    }
}
