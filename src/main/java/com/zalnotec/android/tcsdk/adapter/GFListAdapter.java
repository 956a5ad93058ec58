/*
 * Backs a list of gift packs. The caller hands in a list of GFListBody.DataBean through
 * refreshCpListAdapter, or appends single items with addList. getView binds each item into a row
 * inflated from a layout looked up by name at run time. Rows are grouped under section headers:
 * the row at type_one shows "限时礼包" when its type is 1, and the first type-0 row that getView
 * renders shows "普通礼包". Each row's button reflects the item status and forwards clicks, with the
 * position and the current status, to the listener set through setButtonClickListener.
 */
package com.zalnotec.android.tcsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.obj.GFListBody;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.List;

public class GFListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<GFListBody.DataBean> dataBeanList;
    /**
     * type_one is only assigned here, so the "限时礼包" header can appear on the first row alone, and
     * only when that row's type is 1.
     */
    private int type_one = 0;
    /**
     * type_two holds the position of the first type-0 item once it is found; isType_two stays true
     * until then.
     */
    private int type_two = 0;
    /**
     * Starts true so the first type-0 row is searched for; refreshCpListAdapter sets it true again
     * so the search restarts on the new list.
     */
    private boolean isType_two = true;

    public GFListAdapter(Context context) {
        this.context = context;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * 更新对象
     *
     * @param dataBeanList
     */
    public void refreshCpListAdapter(List<GFListBody.DataBean> dataBeanList) {
        // The list is kept by reference, so later addList calls append to the caller's own list.
        this.dataBeanList = dataBeanList;
        isType_two = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount reads dataBeanList directly, so refreshCpListAdapter must have supplied a list
        // before the adapter is attached to a list view.
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Layout and view ids are resolved by name with getIdentifier in the package from
        // CzUtils.getPackageName, so these exact resource names must exist there. Views are looked
        // up once per inflated row and cached in its tag; recycled rows take the cached holder.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(
                            context.getResources().getIdentifier("item_gf_list_view", "layout", CzUtils.getPackageName(context)),
                            null);

            viewHolder.relativeLayout = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_RelativeLayout", "id", CzUtils.getPackageName(context)));
            viewHolder.imageView = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_img", "id", CzUtils.getPackageName(context)));
            viewHolder.type = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_type", "id", CzUtils.getPackageName(context)));
            viewHolder.title = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_title", "id", CzUtils.getPackageName(context)));
            viewHolder.code = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_code", "id", CzUtils.getPackageName(context)));
            viewHolder.desc = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_desc", "id", CzUtils.getPackageName(context)));
            viewHolder.button = convertView.findViewById(context.getResources().getIdentifier("item_gf_list_button", "id", CzUtils.getPackageName(context)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //记录第一个 type 为 0 的位置
        if (isType_two) {
            // The search only advances when getView is asked for a type-0 row, so type_two becomes
            // the first type-0 position actually rendered. For types [1,1,0,0] drawn top-down it
            // becomes 2, and row 2 gets the "普通礼包" header.
            if (dataBeanList.get(position).getType() == 0) {
                type_two = position;
                isType_two = false;
            }
        }

        //在每类礼包的第一项显示分类标题
        if (position == type_one && dataBeanList.get(position).getType() == 1) {
            LoggerUtils.e("type_one", "执行type_one");
            viewHolder.type.setText("限时礼包");
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
        } else if (position == type_two && dataBeanList.get(position).getType() == 0) {
            viewHolder.type.setText("普通礼包");
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
        } else {
            // The header is hidden explicitly because a recycled row may still show the header
            // from its previous position.
            viewHolder.relativeLayout.setVisibility(View.GONE);
        }
        viewHolder.title.setText(dataBeanList.get(position).getTitle());
        viewHolder.desc.setText(dataBeanList.get(position).getDesc());


        // A status other than 0, 1 or 2 matches no case, so the code text and button keep whatever
        // the recycled row last showed.
        switch (dataBeanList.get(position).getStatus()) {
            //0：不可领取；1：可领取；2：复制
            case 0:
                // With surplus 5 and days 3 this reads "剩余：5   3天后过期"; the disabled button never
                // fires its click listener.
                viewHolder.code.setText("剩余：" + dataBeanList.get(position).getSurplus() + "   " + dataBeanList.get(position).getDays() + "天后过期");
                viewHolder.button.setText("不可领取");
                viewHolder.button.setEnabled(false);
                viewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("button_login2", "drawable", CzUtils.getPackageName(context))));
                break;
            case 1:
                viewHolder.code.setText("");
                viewHolder.button.setText("领取");
                viewHolder.button.setEnabled(true);
                viewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("button_gf_list_item_view1", "drawable", CzUtils.getPackageName(context))));
                break;
            case 2:
                viewHolder.code.setText("礼包码：" + dataBeanList.get(position).getCode());
                viewHolder.button.setText("复制");
                viewHolder.button.setEnabled(true);
                viewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("button_gf_list_item_view2", "drawable", CzUtils.getPackageName(context))));
                break;
        }

        //领取、复制button点击事件
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.OnButtonClick(v, position, dataBeanList.get(position).getStatus());
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        TextView type;
        TextView title;
        TextView code;
        TextView desc;
        Button button;
    }


    /**
     * A null item is skipped, but the view is still notified.
     */
    public void addList(GFListBody.DataBean dataBean) {
        if (dataBean != null) {
            dataBeanList.add(dataBean);
        }
        notifyDataSetChanged();
    }

    /**
     * 领取、复制按钮的点击事件
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * 领取、复制按钮的点击事件
     */
    public interface OnButtonClickListener {
        void OnButtonClick(View view, int position, int status);
    }

    /**
     * 领取、复制按钮的点击事件监听
     */
    public void setButtonClickListener(OnButtonClickListener buttonListener) {
        // Only one listener is held: a new one replaces the old, and null makes clicks do nothing.
        onButtonClickListener = buttonListener;
    }
}
