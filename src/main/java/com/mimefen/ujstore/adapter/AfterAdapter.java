/*
 * Binds after-sales orders (BusinessAfterListBean.DataBean) to rows showing address, status text,
 * appointment time, problem description, photo or video thumbnails and the fee. Each row's status
 * code decides which buttons and the fee panel are visible, and the same code decides what the
 * type button reports to OnViewClickListener. Photos are shown through RGridViewAdapter and videos
 * through ImageAdapter3, and a video tap opens VideoPlayActivity. Rows are reused through the
 * ViewHolder tag, so texts, visibility and click listeners are set again on each bind.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.VideoPlayActivity;
import com.mimefen.ujstore.bean.BusinessAfterListBean;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AfterAdapter extends BaseAdapter {

    /**
     * Optional; while it is null, button taps do nothing.
     */
    OnViewClickListener onViewClickListener;
    private List<BusinessAfterListBean.DataBean> afterList;
    private Context context;
    private LayoutInflater inflater;

    public AfterAdapter(Context context, List<BusinessAfterListBean.DataBean> afterList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.afterList = afterList;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public int getCount() {
        return afterList.size();
    }

    @Override
    public Object getItem(int position) {
        return afterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_after, null);
            holder = new ViewHolder();
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);
            holder.gv_video = (GridView) convertView.findViewById(R.id.gv_video);
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tv_transport = (TextView) convertView.findViewById(R.id.tv_transport);
            holder.bt_type = (Button) convertView.findViewById(R.id.bt_type);
            holder.bt_order_details = (Button) convertView.findViewById(R.id.bt_order_details);
            holder.bt_cancle = (Button) convertView.findViewById(R.id.bt_cancle);
            holder.ll_qs = (LinearLayout) convertView.findViewById(R.id.ll_qs);
            holder.ll_money = (LinearLayout) convertView.findViewById(R.id.ll_money);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An all-zero order time means no appointment was set, so the row shows the note that
        // customer service will book it.
        if (afterList.get(position).getOrder_time().equals("0000-00-00 00:00:00")) {
            holder.tv_order_time.setText("客服自行预约");

        } else if (afterList.get(position).getOrder_time().substring(11).equals("00:00:00")) {

            holder.tv_order_time.setText(afterList.get(position).getOrder_time().substring(0, 11) + "客服自行预约");
        } else {
            holder.tv_order_time.setText(afterList.get(position).getOrder_time());
        }
        holder.tv_type.setText(afterList.get(position).getOrder_status());
        holder.tv_address.setText("地址：" + afterList.get(position).getAddress() + afterList.get(position).getHouse_number());

        // A blank description hides the whole question row.
        if (Tools.isEmpty(afterList.get(position).getQuestion_desc())) {
            // 问题返回为空
            holder.ll_qs.setVisibility(View.GONE);
        } else {
            holder.ll_qs.setVisibility(View.VISIBLE);
            holder.tv_transport.setText(afterList.get(position).getQuestion_desc());
        }

        List<String> picList = afterList.get(position).getQuestion_img();

        // Photos take priority: if any image exists the video grid is hidden even when the order
        // also has videos.
        if (picList.size() > 0) {
            holder.gv_photo.setVisibility(View.VISIBLE);
            holder.gv_video.setVisibility(View.GONE);

            // data is a field, but it is rebuilt on each photo bind and handed to a new
            // RGridViewAdapter, so each row's adapter gets its own list.
            data = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                RolloutInfo rolloutInfo = new RolloutInfo();
                rolloutInfo.url = picList.get(i);
                // Every entry gets the same fixed width and height, stored as floats.
                rolloutInfo.width = 1280 / 1f;
                rolloutInfo.height = 720 / 1f;
                data.add(rolloutInfo);
            }
            RGridViewAdapter rGridViewAdapter = new RGridViewAdapter(context, holder.gv_photo, data);
            holder.gv_photo.setAdapter(rGridViewAdapter);
        } else {
            holder.gv_photo.setVisibility(View.GONE);

            final List<BusinessAfterListBean.DataBean.question_videoBean> question_videoBeans = afterList.get(position).getQuestion_video();
            if (question_videoBeans.size() > 0) {
                holder.gv_video.setVisibility(View.VISIBLE);

                ImageAdapter3 imageAdapter3 = new ImageAdapter3(context, question_videoBeans);
                holder.gv_video.setAdapter(imageAdapter3);
                // The handler reads from question_videoBeans captured for this row, so the tapped
                // index maps into this order's videos and not another row's.
                holder.gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int videoPosition, long id) {

                        Intent new_i1 = new Intent(context, VideoPlayActivity.class);
                        new_i1.putExtra("video_path", question_videoBeans.get(videoPosition).getVideo());
                        context.startActivity(new_i1);
                    }
                });
            } else {
                holder.gv_video.setVisibility(View.GONE);

            }
        }

        // Both fees arrive as strings; parseDouble throws NumberFormatException on an empty or
        // non-numeric value. For example "12.5" and "3" add up to 15.5, which is shown as
        // "15.50元".
        double expense = Double.parseDouble(afterList.get(position).getExpense());
        double expense_add = Double.parseDouble(afterList.get(position).getExpense_add());
        DecimalFormat df = new DecimalFormat("#0.00");

        // total is final so the pay click handler can pass the amount computed at bind time.
        final double total = expense + expense_add;
        // A zero total prints "0.00元" directly, the same text df would produce.
        if (total == 0) {
            holder.tv_money.setText("0.00元");
        } else {
            holder.tv_money.setText(df.format(total) + "元");
        }

        holder.bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.cancleAfter(position);
                }
            }
        });
        holder.bt_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.orderDetailsAfter(position);
                }
            }
        });

        holder.bt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again when the button is tapped: "0" asks to change the
                // order, "4" and "5" ask to pay the total, "6" asks to rate, and any other status
                // does nothing.
                switch (afterList.get(position).getStatus()) {

                    case "0":

                        if (onViewClickListener != null) {
                            onViewClickListener.orderChangeAfter(position);
                        }
                        break;
                    case "4":
                    case "5":
                        if (onViewClickListener != null) {
                            onViewClickListener.payAfter(position, total);
                        }
                        break;
                    case "6":

                        if (onViewClickListener != null) {
                            onViewClickListener.pingjiaAfter(position);
                        }
                        break;
                }
            }
        });

        // "0" shows the change and cancel buttons without the fee, "6" shows only the rating
        // button, "3" shows only the fee, and "1", "2" and "8" hide the buttons and the fee panel.
        switch (afterList.get(position).getStatus()) {
            case "0":
                holder.bt_type.setVisibility(View.VISIBLE);
                holder.bt_type.setText("修改订单");
                holder.bt_cancle.setVisibility(View.VISIBLE);
                holder.bt_cancle.setText("取消订单");
                holder.ll_money.setVisibility(View.GONE);
                break;

            case "4":
            case "5":
// The pay button appears only when expense_belong equals "1"; otherwise the fee is shown with no
// button to pay it from this row.
if(afterList.get(position).getExpense_belong().equals("1")){
    holder.bt_type.setVisibility(View.VISIBLE);
    holder.bt_type.setText("支付服务费");
} else {
    holder.bt_type.setVisibility(View.GONE);
}
                holder.bt_cancle.setVisibility(View.GONE);
                holder.ll_money.setVisibility(View.VISIBLE);

                break;

            case "6":
                holder.bt_cancle.setVisibility(View.GONE);
                holder.ll_money.setVisibility(View.GONE);
                holder.bt_type.setVisibility(View.VISIBLE);
                // When is_comment is "1" the button is labelled for viewing the rating, otherwise
                // for writing one; both labels report pingjiaAfter.
                if (afterList.get(position).getIs_comment().equals("1")) {
                    holder.bt_type.setText("查看评价");
                } else {
                    holder.bt_type.setText("评价师傅");
                }

                break;

            case "1":
            case "2":
            case "8":

                holder.bt_cancle.setVisibility(View.GONE);
                holder.ll_money.setVisibility(View.GONE);
                holder.bt_type.setVisibility(View.GONE);
                break;


            case "3":
                holder.ll_money.setVisibility(View.VISIBLE);
                holder.bt_cancle.setVisibility(View.GONE);
                holder.bt_type.setVisibility(View.GONE);
                break;



        }



        return convertView;
    }

    public static class ViewHolder {

        Button bt_order_details;
        Button bt_type;
        Button bt_cancle;
        TextView tv_address;
        TextView tv_type;
        GridView gv_photo;
        GridView gv_video;
        TextView tv_order_time;
        TextView tv_transport;
        LinearLayout ll_qs;
        LinearLayout ll_money;
        TextView tv_money;
    }

    /**
     * Shared scratch list, replaced on every bind that has photos.
     */
    private ArrayList<RolloutInfo> data;

    public interface OnViewClickListener {
        /** 取消订单 */
        void cancleAfter(int position);

        void orderDetailsAfter(int position);

        /**
         * price is expense plus expense_add as summed when the row was bound.
         */
        void payAfter(int position, double price);

        void orderChangeAfter(int position);

        void pingjiaAfter(int position);

    }
}
