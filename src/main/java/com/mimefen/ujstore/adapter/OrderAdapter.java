/*
 * Renders order items as rows showing address, order time, transport need, status text, balance, a
 * fee total, a photo grid and two action buttons. Each order's status string sets both what the
 * buttons show and what they do when tapped. Three separate switches hold these mappings: one per
 * button handler and one for display. A change to how one status behaves must therefore be made in
 * each switch. Clicks go by row position to the one OnViewClickListener, and pay also gets the
 * summed fee.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.RolloutInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor with the caller's list reference; rows read it live at bind and
     * click time.
     */
    private List<BusinessOrderListBean.DataBean> orderList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Overwritten on every bind that has images, so it holds only the list for the most recently
     * bound row; each grid adapter is given its own list at that moment.
     */
    private ArrayList<RolloutInfo> data;
    /**
     * Null until set; every handler checks it, so taps are dropped while it is unset.
     */
    OnViewClickListener onViewClickListener;

    /**
     * Each callback gets the row position; pay also gets the fee sum computed in getView for that
     * row.
     */
    public interface OnViewClickListener {
        void cancle(int i);

        void pay(int i, double fee);

        void pingjia(int i);

        void orderChange(int i);

        void orderDetails(int i);

        void AfterSale(int i);

        void showDia(int i);
    }

    public OrderAdapter(Context context, List<BusinessOrderListBean.DataBean> orderList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates item_order and caches its views in the tag; a recycled row reuses the
        // cached holder, and all text, visibility and listeners below are set again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tv_receivable = (TextView) convertView.findViewById(R.id.tv_receivable);
            holder.tv_service_money = (TextView) convertView.findViewById(R.id.tv_service_money);
            holder.tv_transport = (TextView) convertView.findViewById(R.id.tv_transport);
            holder.bt_type = (Button) convertView.findViewById(R.id.bt_type);
            holder.bt_order_details = (Button) convertView.findViewById(R.id.bt_order_details);
            holder.bt_cancle = (Button) convertView.findViewById(R.id.bt_cancle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are attached again on each bind, so a recycled row reports its current
        // position.
        holder.bt_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.orderDetails(position);
                }
            }
        });
        holder.tv_service_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.showDia(position);
                }
            }
        });
        // The status is read when the tap happens, not at bind time. "0" calls cancle; "2", "3"
        // and "4" call pingjia; "1" or any other value leaves i at -1, and nothing is called. A
        // null status throws in the string switch.
        holder.bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String status = orderList.get(position).getStatus();
                int i = -1;
                switch (status) {
                    case "0":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        if (onViewClickListener != null) {
                            onViewClickListener.cancle(position);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (onViewClickListener != null) {
                            onViewClickListener.pingjia(position);
                        }
                        break;
                }
            }
        });
        //时间
        if (orderList.get(position).getOrder_time().equals("0000-00-00 00:00:00")) {
            // Reached only for the all-zero order_time; a null order_time would throw at the
            // equals check above.
            holder.tv_order_time.setText("客服自行预约");
        } else {
            // Needs an order_time of at least 11 characters. A midnight time keeps the first 11
            // characters (the date and the space) and adds the text, e.g. "YYYY-MM-DD 00:00:00"
            // becomes "YYYY-MM-DD 客服自行预约". Any other time is shown whole.
            if (orderList.get(position).getOrder_time().substring(11).equals("00:00:00")) {
                holder.tv_order_time.setText(orderList.get(position).getOrder_time().substring(0, 11) + "客服自行预约");
            } else {
                holder.tv_order_time.setText(orderList.get(position).getOrder_time());
            }
        }
        //地址
        holder.tv_address.setText("地址：" + orderList.get(position).getAddress() + orderList.get(position).getHouse_number());
        // Only the exact value "0" gives 不需要运输; any other value, including an empty string, gives
        // 需要运输.
        if (orderList.get(position).getIs_transport().equals("0")) {
            holder.tv_transport.setText("不需要运输");
        } else {
            holder.tv_transport.setText("需要运输");
        }
        //订单状态
        holder.tv_type.setText(orderList.get(position).getOrder_status());
        //应收款
        holder.tv_receivable.setText("应收款：" + orderList.get(position).getBalance_fee() + "元");
        // Each fee string must parse as a double. Double.parseDouble throws NumberFormatException
        // for text such as "" and NullPointerException for null, so one bad field fails the whole
        // row.
        double old_fee = Double.parseDouble(orderList.get(position).getOld_fee());
        double server_fee = Double.parseDouble(orderList.get(position).getServer_fee());
        double transport_fee = Double.parseDouble(orderList.get(position).getTransport_fee());
        double other_fee = Double.parseDouble(orderList.get(position).getOther_fee());
        double carry_cost = Double.parseDouble(orderList.get(position).getCarry_cost());
        double wait_cost = Double.parseDouble(orderList.get(position).getWait_cost());
        double special_cost = Double.parseDouble(orderList.get(position).getSpecial_cost());
        double material_cost = Double.parseDouble(orderList.get(position).getMaterial_cost());

        // "#0.00" always gives two decimals and at least one integer digit, e.g. 0.5 becomes
        // "0.50"; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("#0.00");
        //服务费
        final double sum = old_fee + server_fee + transport_fee + other_fee + carry_cost + wait_cost + special_cost + material_cost;
        // sum is final so the bt_type handler can capture it. For example, old_fee 50, server_fee
        // 20, transport_fee 5 and the rest 0 give 75.0, shown as "（服务费：75.00元）", and a tap calls
        // pay(position, 75.0).
        if (sum == 0) {
            holder.tv_service_money.setText("（服务费：0.00元）");
        } else {
            holder.tv_service_money.setText("（服务费：" + df.format(sum) + "元）");
        }

        // The status is read at tap time. "0" and "1" call orderChange, "3" calls pay with sum,
        // and "4" calls AfterSale; "2" or any other value calls nothing, and the display switch
        // below hides this button for "2".
        holder.bt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String status = orderList.get(position).getStatus();
                int i = -1;
                switch (status) {
                    case "0":
                        i = 0;
                        break;
                    case "1":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                    case 1:
                        if (onViewClickListener != null) {
                            onViewClickListener.orderChange(position);
                        }
                        break;
                    case 2:
                        if (onViewClickListener != null) {
                            onViewClickListener.pay(position, sum);
                        }
                        break;
                    case 3:
                        if (onViewClickListener != null) {
                            onViewClickListener.AfterSale(position);
                        }
                        break;
                }
            }
        });

        // getImages must return a non-null list; an empty one hides the grid.
        List<String> images = orderList.get(position).getImages();

        if (images.size() > 0) {
            holder.gv_photo.setVisibility(View.VISIBLE);
            data = new ArrayList<>();
            // Every URL is wrapped with a fixed 1280×720 size, whatever the real image size is,
            // and a new RGridViewAdapter is built on each bind.
            for (int j = 0; j < images.size(); j++) {
                RolloutInfo info = new RolloutInfo();
                info.url = images.get(j);
                info.width = 1280;
                info.height = 720;
                data.add(info);
            }
            RGridViewAdapter rGridViewAdapter = new RGridViewAdapter(context, holder.gv_photo, data);
            holder.gv_photo.setAdapter(rGridViewAdapter);
        } else {
            // Hiding the grid stops a recycled row from showing the previous order's photos.
            holder.gv_photo.setVisibility(View.GONE);
        }

        // Display codes: "0"→0 .. "4"→4. Any other value falls to default,
        // which hides both buttons and the fee line.
        String status = orderList.get(position).getStatus();
        int i = -1;
        switch (status) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            case "3":
                i = 3;
                break;
            case "4":
                i = 4;
                break;
        }

        // The fee line is visible only for codes 3 and 4, that is statuses "3" and "4".
        switch (i) {
            case 0:
                holder.bt_type.setVisibility(View.VISIBLE);
                holder.bt_type.setText("修改订单");
                holder.bt_cancle.setVisibility(View.VISIBLE);
                holder.bt_cancle.setText("取消订单");
                holder.tv_service_money.setVisibility(View.GONE);
                break;
            case 1:
                // Status "1" shows only bt_type, which matches the cancel handler doing nothing
                // for "1".
                holder.bt_cancle.setVisibility(View.GONE);
                holder.bt_type.setVisibility(View.VISIBLE);
                holder.bt_type.setText("修改订单");
                holder.tv_service_money.setVisibility(View.GONE);
                break;
            // Status "2" shows only bt_cancle, which the cancel handler routes to pingjia.
            case 2:
                holder.bt_cancle.setVisibility(View.VISIBLE);
                // is_comment "1" shows 查看评价 and any other value shows 评价师傅; both labels lead to
                // the same pingjia callback.
                if (orderList.get(position).getIs_comment().equals("1")) {
                    holder.bt_cancle.setText("查看评价");
                } else {
                    holder.bt_cancle.setText("评价师傅");
                }
                holder.bt_type.setVisibility(View.GONE);
                holder.tv_service_money.setVisibility(View.GONE);
                break;
            case 3:
                holder.bt_type.setVisibility(View.VISIBLE);
                holder.bt_type.setText("支付服务费");
                holder.bt_cancle.setVisibility(View.VISIBLE);
                if (orderList.get(position).getIs_comment().equals("1")) {
                    holder.bt_cancle.setText("查看评价");
                } else {
                    holder.bt_cancle.setText("评价师傅");
                }
                holder.tv_service_money.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.bt_cancle.setVisibility(View.VISIBLE);
                if (orderList.get(position).getIs_comment().equals("1")) {
                    holder.bt_cancle.setText("查看评价");
                } else {
                    holder.bt_cancle.setText("评价师傅");
                }
                holder.bt_type.setVisibility(View.VISIBLE);
                // service_again "1" shows 查看售后 and any other value shows 申请售后; both lead to
                // AfterSale when tapped.
                if (orderList.get(position).getService_again().equals("1")) {
                    holder.bt_type.setText("查看售后");
                } else {
                    holder.bt_type.setText("申请售后");
                }
                holder.bt_type.setVisibility(View.VISIBLE);
                holder.tv_service_money.setVisibility(View.VISIBLE);
                break;
            default:
                holder.bt_cancle.setVisibility(View.GONE);
                holder.bt_type.setVisibility(View.GONE);
                holder.tv_service_money.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; the fields are filled once per inflated
     * row.
     */
    public static class ViewHolder {
        TextView tv_address, tv_type, tv_receivable, tv_service_money, tv_order_time, tv_transport;
        Button bt_type, bt_order_details, bt_cancle;
        GridView gv_photo;
    }

    /**
     * Replaces any earlier listener; null stops all callbacks.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
