/*
 * Shows the user's coupons from a list of PTPrepareBody.DataBean.CouponBean. The list starts
 * empty; it can be given in the constructor, replaced by refreshMineCpListAdapter or extended with
 * addList. getView inflates each row from a layout found by name at run time and fills in the
 * amount, title and end time. It sets the button by coupon status, and a click on an enabled
 * button goes to the listener from setButtonClickListener, carrying only the row position.
 */
package com.zalnotec.android.tcsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCpListAdapter extends BaseAdapter {
    /**
     * Starting with an empty list lets the adapter built by the one-argument constructor be shown
     * before any data arrives, with a count of 0.
     */
    private List<PTPrepareBody.DataBean.CouponBean> couponBeanList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public MineCpListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The given list replaces the default empty one and is kept by reference, so addList appends
     * to the caller's list.
     */
    public MineCpListAdapter(Context context, List<PTPrepareBody.DataBean.CouponBean> couponBeanList) {
        this.couponBeanList = couponBeanList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 更新对象
     *
     * @param dataBeanList
     */
    public void refreshMineCpListAdapter(List<PTPrepareBody.DataBean.CouponBean> dataBeanList) {
        // Replaces the list reference rather than merging, so earlier addList items are dropped
        // unless the new list contains them.
        this.couponBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Resource names are resolved with getIdentifier in the package from
        // CzUtils.getPackageName, so these layout and id names must exist there. The found views
        // are cached in the row's tag, and recycled rows reuse them.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(
                            context.getResources().getIdentifier("item_mine_cp_list_view", "layout", CzUtils.getPackageName(context)),
                            null);
            viewHolder.couponAmount = convertView.findViewById(context.getResources().getIdentifier("view_mine_cp_list_textView_couponAmount", "id", CzUtils.getPackageName(context)));
            viewHolder.title = convertView.findViewById(context.getResources().getIdentifier("view_mine_cp_list_textView_title", "id", CzUtils.getPackageName(context)));
            viewHolder.endDate = convertView.findViewById(context.getResources().getIdentifier("view_mine_cp_list_textView_endDate", "id", CzUtils.getPackageName(context)));
            viewHolder.button = convertView.findViewById(context.getResources().getIdentifier("view_mine_cp_list_button", "id", CzUtils.getPackageName(context)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.couponAmount.setText(couponBeanList.get(position).getAmount());
        viewHolder.title.setText(couponBeanList.get(position).getTitle());
        viewHolder.endDate.setText(couponBeanList.get(position).getEndTime());

        // Only statuses 0 and 1 are handled; any other value leaves the button text, enabled state
        // and background as the recycled row last had them.
        switch (couponBeanList.get(position).getStatus()) {
            //0：不可使用；1：可使用
            case 0:
                viewHolder.button.setText("不可用");
                // A disabled button does not fire its click listener, so unusable coupons never
                // reach OnButtonClick.
                viewHolder.button.setEnabled(false);
                viewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("ic_cp_list_view_button2", "drawable", CzUtils.getPackageName(context))));
                break;
            case 1:
                viewHolder.button.setText("使用");
                viewHolder.button.setEnabled(true);
                viewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("ic_cp_list_view_button1", "drawable", CzUtils.getPackageName(context))));
                break;
        }

        //使用button点击事件
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.OnButtonClick(v, position);
                }

            }
        });

        return convertView;
    }

    private final class ViewHolder {
        TextView couponAmount;
        TextView title;
        TextView days;
        TextView endDate;
        Button button;

    }

    /**
     * A null coupon is skipped, but the view is still notified.
     */
    public void addList(PTPrepareBody.DataBean.CouponBean couponBean) {
        if (couponBean != null) {
            couponBeanList.add(couponBean);
        }
        notifyDataSetChanged();

    }

    /**
     * 使用按钮的点击事件
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * 使用按钮的点击事件
     */
    public interface OnButtonClickListener {
        void OnButtonClick(View view, int position);
    }

    /**
     * 使用按钮的点击事件监听
     */
    public void setButtonClickListener(OnButtonClickListener buttonListener) {
        // Only one listener is held; setting another replaces it, and null makes clicks do
        // nothing.
        onButtonClickListener = buttonListener;
    }
}
