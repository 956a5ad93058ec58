/*
 * Builds the coupon list dialog entirely in code: a white vertical layout with 10 dp padding holds
 * a title and a ListView. The ListView's adapter gets the coupon list and the caller's button
 * listener.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.adapter.MineCpListAdapter;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class MineCPListDialog extends Dialog {

    public MineCPListDialog(Context context, List<PTPrepareBody.DataBean.CouponBean> couponBeanList,
                            MineCpListAdapter.OnButtonClickListener buttonClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = CzUtils.dip2px(context, 10);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("我的优惠券");
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        layout.addView(title);
        ListView listView = new ListView(context);
        MineCpListAdapter adapter = new MineCpListAdapter(context, couponBeanList);
        // Button clicks in rows go to the caller's listener through the adapter; the dialog itself
        // handles no clicks and never dismisses itself in this code.
        adapter.setButtonClickListener(buttonClickListener);
        listView.setAdapter(adapter);
        // With WRAP_CONTENT height the list sizes to its rows below the title, while its width
        // matches the layout.
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
