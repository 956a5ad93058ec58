/*
 * Keeps one "账号" button floating over the current activity by adding a TextView to that activity's
 * content FrameLayout; tapping the button opens FWPersonalCenterActivity. The singleton tracks
 * three things: whether the button is wanted (added), the host activity set by attach and cleared
 * by detach, and the view itself, which is built once and moved between hosts. add and attach can
 * come in either order, and the button appears once both have happened. remove hides it until the
 * next add.
 */
package com.zalnotec.android.tcsdk.floatingview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.uifloatingwindow.FWPersonalCenterActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 账号悬浮窗：挂在当前界面的内容布局上，点击打开个人中心
 */
public class FloatingView {

    private static volatile FloatingView instance;
    private TextView floatView;
    private Activity activity;
    /**
     * This is true between add and remove, and attach shows the button only while it holds.
     */
    private boolean added = false;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    /**
     * 显示悬浮窗（当前没有挂着的界面时，等 attach 时再显示）
     */
    public FloatingView add() {
        added = true;
        if (activity != null) {
            show(activity);
        }
        return this;
    }

    /**
     * 移除悬浮窗
     */
    public FloatingView remove() {
        added = false;
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Dropping the view means the next show builds a fresh one.
        floatView = null;
        return this;
    }

    /**
     * 挂到界面上
     */
    public FloatingView attach(Activity activity) {
        this.activity = activity;
        if (added) {
            show(activity);
        }
        return this;
    }

    /**
     * 从界面上取下
     */
    public FloatingView detach(Activity activity) {
        // The view is removed only if it sits in this activity's container. Detaching an old
        // activity after a newer one was attached therefore leaves the button on the newer screen.
        if (floatView != null && floatView.getParent() == getContainer(activity)) {
            getContainer(activity).removeView(floatView);
        }
        // The host is cleared only when it is the same activity, so a late detach from a previous
        // screen does not drop the current host.
        if (this.activity == activity) {
            this.activity = null;
        }
        return this;
    }

    private void show(Activity activity) {
        FrameLayout container = getContainer(activity);
        if (floatView == null) {
            // The view is created with the application context, so it does not hold the activity
            // it was first shown on.
            floatView = new TextView(activity.getApplicationContext());
            floatView.setText("账号");
            floatView.setTextColor(Color.WHITE);
            floatView.setGravity(Gravity.CENTER);
            floatView.setBackgroundColor(Color.parseColor("#FF8A00"));
            // Width and height are both CzUtils.dip2px(activity, 48), and the view is placed at
            // the start edge, centred vertically.
            int size = CzUtils.dip2px(activity, 48);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            floatView.setLayoutParams(params);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is read at tap time, so the personal centre opens from whichever
                    // activity is current; with no host the tap does nothing.
                    if (FloatingView.this.activity != null) {
                        FloatingView.this.activity.startActivity(new Intent(FloatingView.this.activity, FWPersonalCenterActivity.class));
                    }
                }
            });
        }
        // If the view is already in this container there is nothing to do, which stops repeated
        // add or attach calls from adding it twice.
        if (floatView.getParent() == container) {
            return;
        }
        // A view can have only one parent and addView throws if it already has one, so the view is
        // first taken off the previous screen.
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        container.addView(floatView);
    }

    private FrameLayout getContainer(Activity activity) {
        // android.R.id.content is the FrameLayout that holds the activity's own content view.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
