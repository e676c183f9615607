/*
 * Lists BalanceLogConfig entries, each row showing a name, a creation time and a signed, coloured
 * amount. The classify and kind strings decide how the amount appears, and views are reused
 * through the ViewHolder tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BalanceLogConfig;

import java.util.ArrayList;
import java.util.List;

public class YueAdapter extends BaseAdapter {

    private Context context;
    private List<BalanceLogConfig.DataBean> DataBean = new ArrayList<>();

    public YueAdapter(Context context, List<BalanceLogConfig.DataBean> DataBean) {
        this.context = context;
        this.DataBean = DataBean;
    }

    @Override
    public int getCount() {
        return DataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return DataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View inflate;
        if (convertView == null) {
            holder = new ViewHolder();
            inflate = View.inflate(context, R.layout.item_yue, null);
            holder.tv_money = (TextView) inflate.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) inflate.findViewById(R.id.tv_state);
            inflate.setTag(holder);
        } else {
            inflate = convertView;
            holder = (ViewHolder) inflate.getTag();
        }
        holder.tv_state.setText(DataBean.get(position).getName());
       holder.tv_time.setText(DataBean.get(position).getCreate_time());
       // Classify and kind must be non-null. A classify of "0" leaves the amount blank. Otherwise,
       // kind "1" shows a plus sign in the hue colour and any other kind shows a minus sign in the
       // registertext colour, so money "50" with kind "1" shows "+50" and with kind "2" shows
       // "-50".
       if(!DataBean.get(position).getClassify().equals("0")){
               if(DataBean.get(position).getKind().equals("1")){ //1收入
               holder.tv_money.setText("+"+DataBean.get(position).getMoney());
                   holder.tv_money.setTextColor(context.getResources().getColor(R.color.hue));
               }else{
                   holder.tv_money.setText("-"+DataBean.get(position).getMoney());
                   holder.tv_money.setTextColor(context.getResources().getColor(R.color.registertext));
               }
       }else{
               // The text is cleared rather than left alone, because a recycled view would
               // otherwise show the previous row's amount. The old colour stays but has no visible
               // effect on empty text.
               holder.tv_money.setText("");
       }

        return inflate;
    }

    public class ViewHolder {
        TextView tv_money, tv_time, tv_state;
    }
}
