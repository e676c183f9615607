/*
 * Lists upload services for selection, showing each item's name, quantity and two prices, with
 * plus and minus buttons on every row. The constructor reads the stored vip flag once from the
 * business_info preferences. getView uses that flag to pick which fee is the main price and
 * whether the badge shows. The buttons do not change any count here; they pass the row position to
 * an OnViewClickListener set through setOnViewClickListener. The caller therefore updates the
 * item's num and must call notifyDataSetChanged for the new count to appear.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.SecondItems;

import java.util.ArrayList;
import java.util.List;

public class ChooseUploadServiceAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<SecondItems.DataBean> uploaditems = new ArrayList<>();
    private SharedPreferences businessSp;
    /**
     * Read once in the constructor, so a later change to the stored flag only shows in a newly
     * created adapter; it is -1 when the key is absent.
     */
    private int vip;


    /**
     * Null until setOnViewClickListener is called; until then the null checks in getView make
     * button clicks do nothing.
     */
    OnViewClickListener onViewClickListener;

    public ChooseUploadServiceAdapter(Context context, List<SecondItems.DataBean> uploaditems) {
        Context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so edits made to it show after
        // notifyDataSetChanged.
        this.uploaditems = uploaditems;
        businessSp = context.getSharedPreferences("business_info", Context.MODE_PRIVATE);
        vip = businessSp.getInt("vip", -1);
    }

    @Override
    public int getCount() {
        return uploaditems.size();
    }

    @Override
    public Object getItem(int i) {
        return uploaditems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied;
            // the holder is cached in the tag so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_choose_service_upload, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
            viewHolder.iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
            viewHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            viewHolder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Only vip == 0 shows the service fee as the main price, puts the vip fee in the
        // member-price label and hides the badge; any other value, including the default -1, swaps
        // the two fees and shows the badge.
        if (vip == 0) {
            viewHolder.tv_money.setText(uploaditems.get(i).getService_fee());
            viewHolder.tv_jiage.setText("会员价:￥" + uploaditems.get(i).getVip_fee());
            viewHolder.iv_vip.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_vip.setVisibility(View.VISIBLE);
            viewHolder.tv_money.setText(uploaditems.get(i).getVip_fee());
            viewHolder.tv_jiage.setText("U匠价:￥" + uploaditems.get(i).getService_fee());
        }

        viewHolder.tv_name.setText(uploaditems.get(i).getCategory_name());
        // Concatenation hands setText text rather than a number, which it would otherwise take as
        // a resource id.
        viewHolder.tv_num.setText(uploaditems.get(i).getNum() + "");

        // Each bind attaches a new listener that replaces the one from the row's previous
        // position, so a recycled view reports its current index i.
        viewHolder.iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onAddUpload(i);
                }
            }
        });

        viewHolder.iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onDeleteUpload(i);
                }
            }
        });

        return convertView;
    }


    /**
     * 设置监听事件的方法——和这类相关联
     *
     * @param onViewClickListener
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * 将点击事件暴露给Adapter的实例对象
     */
    public interface OnViewClickListener {
        void onAddUpload(int i);

        void onDeleteUpload(int i);

    }


    public static class ViewHolder {

        TextView tv_name;
        TextView tv_money;
        TextView tv_num;
        ImageView iv_jian;
        ImageView iv_jia;
        ImageView iv_vip;
        TextView tv_jiage;
    }

}
