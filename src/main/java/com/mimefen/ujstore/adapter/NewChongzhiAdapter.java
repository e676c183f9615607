/*
 * Binds a list of RechargeGiveCouponsBean.DataBean.data items to ListView rows. Each row shows an
 * amount, a "返…元" line and a nested MyListView of that item's coupons. Two per-item flags set each
 * row's look: isclick picks the hongb or huib backgrounds, and isshow expands or collapses the
 * lower part ll_xia. Taps on ll_info, ll_xia and ll_dian are passed by position to the one
 * OnViewClickListener. The adapter never changes the flags itself, so a row only changes after the
 * list is redrawn and getView runs again.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.RechargeGiveCouponsBean;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NewChongzhiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor with the caller's own list reference, so
     * later edits to that list appear here once the view refreshes.
     */
    private List<RechargeGiveCouponsBean.DataBean.data> data = new ArrayList<>();
    /**
     * Null until setOnViewClickListener is called; every click handler checks it, so taps before
     * then are ignored.
     */
    OnViewClickListener onViewClickListener;

    /**
     * Both callbacks get the row position; showInfo comes from ll_info, and clickon comes from
     * both ll_xia and ll_dian.
     */
    public interface OnViewClickListener {
        void showInfo(int position);

        void clickon(int position);
    }

    /**
     * Caches the row's views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {
        TextView tv_money, tv_fan, tv_info, tv_chakan;
        LinearLayout ll_info, ll_shang, ll_xia, ll_dian;
        ImageView iv_info;
        MyListView lv_chongzhiinfo;
    }

    public NewChongzhiAdapter(Context context, List<RechargeGiveCouponsBean.DataBean.data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row is inflated and its holder is built; otherwise the
        // holder stored by setTag is reused, and every view below is overwritten for the new
        // position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_chongzhi_new, null);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            viewHolder.tv_fan = convertView.findViewById(R.id.tv_fan);
            viewHolder.ll_info = convertView.findViewById(R.id.ll_info);
            viewHolder.iv_info = convertView.findViewById(R.id.iv_info);
            viewHolder.ll_shang = convertView.findViewById(R.id.ll_shang);
            viewHolder.ll_xia = convertView.findViewById(R.id.ll_xia);
            viewHolder.tv_info = convertView.findViewById(R.id.tv_info);
            viewHolder.tv_chakan = convertView.findViewById(R.id.tv_chakan);
            viewHolder.ll_dian = convertView.findViewById(R.id.ll_dian);
            viewHolder.lv_chongzhiinfo = convertView.findViewById(R.id.lv_chongzhiinfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_money.setText(data.get(position).getMoney());
        viewHolder.tv_fan.setText("返" + data.get(position).getGive_money() + "元");
        // The coupon list must be non-null here. The nested list gets a fresh TextAdapter2 on each
        // bind, and tv_info reads over_time from the first coupon only, e.g. a first coupon with
        // over_time 30 gives "直减券有效期30天".
        if (data.get(position).getCoupons().size() > 0) {
            TextAdapter2 textAdapter2 = new TextAdapter2(context, data.get(position).getCoupons());
            viewHolder.lv_chongzhiinfo.setAdapter(textAdapter2);
            viewHolder.tv_info.setText("直减券有效期" + data.get(position).getCoupons().get(0).getOver_time() + "天");
        } else {
            // Clearing the nested adapter stops a recycled row from still listing the previous
            // item's coupons.
            viewHolder.lv_chongzhiinfo.setAdapter(null);
            viewHolder.tv_info.setText("暂无详情");
        }

        // There are four cases: isclick chooses the hongb or huib drawables, and isshow chooses
        // expanded (the …2 and …3 backgrounds, shang icon, ll_xia visible) or collapsed (the …1
        // background, xia icon, ll_xia gone). When collapsed, ll_xia keeps whatever background it
        // had, which does not show while it is gone.
        if (data.get(position).isIsclick()) {
            if (data.get(position).isIsshow()) {
                viewHolder.ll_shang.setBackground(context.getResources().getDrawable(R.mipmap.hongb2));
                viewHolder.ll_xia.setBackground(context.getResources().getDrawable(R.mipmap.hongb3));
                viewHolder.iv_info.setBackground(context.getResources().getDrawable(R.mipmap.shang));
                viewHolder.ll_xia.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_shang.setBackground(context.getResources().getDrawable(R.mipmap.hongb1));
                viewHolder.iv_info.setBackground(context.getResources().getDrawable(R.mipmap.xia));
                viewHolder.ll_xia.setVisibility(View.GONE);
            }
        } else {
            if (data.get(position).isIsshow()) {
                viewHolder.ll_shang.setBackground(context.getResources().getDrawable(R.mipmap.huib2));
                viewHolder.ll_xia.setBackground(context.getResources().getDrawable(R.mipmap.huib3));
                viewHolder.iv_info.setBackground(context.getResources().getDrawable(R.mipmap.shang));
                viewHolder.ll_xia.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_shang.setBackground(context.getResources().getDrawable(R.mipmap.huib1));
                viewHolder.iv_info.setBackground(context.getResources().getDrawable(R.mipmap.xia));
                viewHolder.ll_xia.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not the one it was first built for.
        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.showInfo(position);
                }
            }
        });

        // ll_xia and ll_dian both send the same position to clickon.
        viewHolder.ll_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.clickon(position);
                }
            }
        });

        viewHolder.ll_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.clickon(position);
                }
            }
        });
        return convertView;
    }


    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
