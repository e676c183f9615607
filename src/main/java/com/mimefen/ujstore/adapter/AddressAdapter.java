/*
 * Binds a list of GoodsAddressBean.DataBean to address rows and marks each row whose id equals the
 * current goods_address_id as selected. Row views are reused through a ViewHolder stored as the
 * view's tag. Taps on the edit icon or on the row body are reported by position to an optional
 * OnViewClickListener, which the caller sets after construction.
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
import com.mimefen.ujstore.bean.GoodsAddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsAddressBean.DataBean> dataBeans = new ArrayList<>();
private String  goods_address_id="0";

    public AddressAdapter(Context context, List<GoodsAddressBean.DataBean> dataBeans,String goods_address_id) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.goods_address_id =goods_address_id;
    }

    /**
     * A new id only affects rows bound afterwards; rows already on screen keep their icon until
     * getView runs for them again.
     */
    public void setGoods_address_id(String goods_address_id) {
        this.goods_address_id = goods_address_id;
    }

    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is cached in the tag for later binds.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_address,null);
            holder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            holder.tv_name_phone = (TextView) convertView.findViewById(R.id.tv_name_phone);
            holder.tv_quhuo = (TextView) convertView.findViewById(R.id.tv_quhuo);
            holder.iv_bianji =convertView.findViewById(R.id.iv_bianji);
            holder.ll_dianji = (LinearLayout)convertView.findViewById(R.id.ll_dianji);
            convertView.setTag(holder);
        }else{
            holder = (AddressAdapter.ViewHolder)convertView.getTag();
        }
        // The match is by string equality, so goods_address_id must be non-null; every matching
        // row gets the selected icon and all others get the unselected one.
        if(goods_address_id.equals(dataBeans.get(position).getId())){
            holder.iv_xuanze.setBackgroundResource(R.mipmap.xuanzhong2);
        }else{
            holder.iv_xuanze.setBackgroundResource(R.mipmap.weixuan);
        }

        holder.tv_name_phone.setText(dataBeans.get(position).getLink_user()+"    "+dataBeans.get(position).getLink_phone());
        holder.tv_quhuo.setText(dataBeans.get(position).getAddress());

        // Listeners are set on every bind, not only at inflation, because a recycled row must
        // report its new position; position is final so the anonymous class can capture it.
        holder.iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onViewClickListener != null) {
                    onViewClickListener.bianji(position);
                }
            }
        });
        holder.ll_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.xuanzhong(position);

                }
            }
        });
        return convertView;
    }

   public class ViewHolder{
       ImageView iv_xuanze ;
        TextView tv_name_phone ;
        TextView tv_quhuo ;
        ImageView iv_bianji;
        LinearLayout ll_dianji;
    }

    OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    public interface OnViewClickListener {
        /** 选中地址 */
        void xuanzhong(int position);

        /** 编辑地址 */
        void bianji(int position);
    }

}
