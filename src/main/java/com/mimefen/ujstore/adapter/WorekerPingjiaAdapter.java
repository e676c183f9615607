/*
 * Lists workers from CommentLabelGetBean with an avatar, name, score, star rating, order count and
 * phone icon. The yipingjia flag, fixed at construction, decides for every row whether the phone
 * icon is hidden. When the icon is shown, a tap passes the worker's phone number to the registered
 * OnViewClickListener. Avatars load through Glide into a CircleImageView, and views are reused
 * through the ViewHolder tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CommentLabelGetBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WorekerPingjiaAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<CommentLabelGetBean.DataBean.worker_info> worker_info = new ArrayList<>();
    /**
     * The flag is the same for all rows, so a recycled view never carries a hidden icon into an
     * adapter where the flag is false.
     */
    private boolean yipingjia=false;
    public WorekerPingjiaAdapter(Context context,boolean yipingjia, List<CommentLabelGetBean.DataBean.worker_info> worker_info) {
        this.Context = context;
        this.inflater = LayoutInflater.from(context);
        this.yipingjia=yipingjia;
        this.worker_info = worker_info;
    }

    @Override
    public int getCount() {
        return worker_info.size();
    }

    @Override
    public Object getItem(int position) {
        return worker_info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WorekerPingjiaAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pingjia, null);
            holder = new WorekerPingjiaAdapter.ViewHolder();
            holder.img_circleview_head = (CircleImageView) convertView.findViewById(R.id.img_circleview_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_socre = (TextView) convertView.findViewById(R.id.tv_socre);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv_dianhua = (ImageView) convertView.findViewById(R.id.iv_dianhua);
            holder.rb_rating = (RatingBar) convertView.findViewById(R.id.rb_rating);
            convertView.setTag(holder);
        } else {
            holder = (WorekerPingjiaAdapter.ViewHolder) convertView.getTag();

        }
        // This only hides the icon; nothing sets it back to visible, which is enough because the
        // flag cannot differ between rows.
        if(yipingjia){
            holder.iv_dianhua.setVisibility(View.GONE);
        }
        holder.tv_name.setText(worker_info.get(position).getName());
        holder.tv_socre.setText(worker_info.get(position).getScore());
        // The score string must parse as a float: "4.5" gives 4.5 stars, within the rating bar's
        // own maximum and step. Text that is not a number makes Float.parseFloat throw
        // NumberFormatException, and the row fails to bind.
        float num = Float.parseFloat(worker_info.get(position).getScore());
        holder.rb_rating.setRating(num);
        // Puts a fixed label directly before the order total, with no separator.
        holder.tv_num.setText("单量"+worker_info.get(position).getTotalorder());
        // Glide replaces any earlier request still aimed at this recycled image view, so a slow
        // load for a previous row does not overwrite this one.
        Glide.with(Context).load(worker_info.get(position).getIcon()).into(holder.img_circleview_head);

        // Set even when the icon is hidden, in which case it simply receives no taps. It is
        // rebuilt on every bind so that the captured position stays current.
        holder.iv_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.callPhone(worker_info.get(position).getPhone_number());
                }
            }
        });
        return convertView;
    }

    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void callPhone(String phone);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class ViewHolder {
        CircleImageView img_circleview_head;
        TextView tv_name, tv_socre,tv_num;
        ImageView iv_dianhua;
        RatingBar rb_rating;
    }
}
