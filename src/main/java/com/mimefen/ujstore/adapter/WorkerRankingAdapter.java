/*
 * Renders WorkerRank entries in list order. Each row has a rank badge, avatar, name, join time,
 * order count, good-review count, after-sales rate and like icon. The first three positions get
 * image badges; the rest get a plain badge with a one-based number. A tap on the like icon reports
 * only the row position to the registered OnViewClickListener, so the listener must look the entry
 * up in the same list it gave this adapter. Views are reused through the ViewHolder tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.WorkerRank;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkerRankingAdapter extends BaseAdapter {

    private Context Context;
    private LayoutInflater inflater;
    private List<WorkerRank.DataBean>DataBean = new ArrayList<>();

    public WorkerRankingAdapter(Context context, List<WorkerRank.DataBean> DataBean) {
        this.Context = context;
        this.inflater = LayoutInflater.from(context);
        this.DataBean = DataBean;
    }

    @Override
    public int getCount() {
        return DataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return  DataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WorkerRankingAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worker_ranking, null);
            holder = new WorkerRankingAdapter.ViewHolder();
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_circleview_head = (CircleImageView) convertView.findViewById(R.id.img_circleview_head);
            holder.iv_dianzan = (ImageView) convertView.findViewById(R.id.iv_dianzan);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_danliang = (TextView) convertView.findViewById(R.id.tv_danliang);
            holder.tv_haoping = (TextView) convertView.findViewById(R.id.tv_haoping);
            holder.tv_shouhou = (TextView) convertView.findViewById(R.id.tv_shouhou);
            convertView.setTag(holder);
        } else {
            holder = (WorkerRankingAdapter.ViewHolder) convertView.getTag();

        }
        // Reports the position captured at bind time. It is rebuilt on every bind, so a recycled
        // row reports its current position.
        holder.iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.dianzan(position);
                }
            }
        });
        holder.tv_danliang.setText("单量："+DataBean.get(position).getOrder_count());
        holder.tv_haoping.setText("好评："+DataBean.get(position).getGood_comment());
        // The rate is compared as text. Exactly "0" shows a fixed no-after-sales message; any
        // other value, such as "12", shows the rate followed by "%", giving "12%". "0.0" would
        // take the second branch, and a null rate throws.
        if(DataBean.get(position).getAgain_rate().equals("0")){
            holder.tv_shouhou.setText("售后率:无售后");
        }else{
            holder.tv_shouhou.setText("售后率:"+DataBean.get(position).getAgain_rate()+"%");
        }
        holder.tv_name.setText("U匠-"+DataBean.get(position).getName());
        // Keeps the first ten characters of the creation time; a shorter string makes substring
        // throw StringIndexOutOfBoundsException.
        String time = DataBean.get(position).getCreattime().substring(0, 10);
        holder.tv_time.setText(time);
        // A praise value of "0" selects dz_secected and any other value selects dz_default. Both
        // branches set the background, so a recycled row never keeps its old icon.
        if(DataBean.get(position).getPraise().equals("0")){
            holder.iv_dianzan.setBackgroundResource(R.mipmap.dz_secected);
        }else{
            holder.iv_dianzan.setBackgroundResource(R.mipmap.dz_default);
        }
        // A null or empty icon falls back to the bundled head image, so a recycled row never shows
        // the previous worker's avatar.
        if(DataBean.get(position).getIcon()==null||DataBean.get(position).getIcon().equals("")){
            Glide.with(Context).load(R.mipmap.head).into(holder.img_circleview_head);
        }else{
            Glide.with(Context).load(DataBean.get(position).getIcon()).into(holder.img_circleview_head);
        }
        // Positions 0, 1 and 2 get the first_icon, second_icon and third_icon images, with the
        // text cleared so a recycled badge does not keep an old number. From position 3 onward the
        // badge shows the position plus one, so position 3 shows 4.
        if(position==0){
            holder.tv_number.setBackgroundResource(R.mipmap.first_icon);
            holder.tv_number.setText("");
            
        }else if(position==1){
            holder.tv_number.setBackgroundResource(R.mipmap.second_icon);
            holder.tv_number.setText("");
        }else if(position==2){
            holder.tv_number.setBackgroundResource(R.mipmap.third_icon);
            holder.tv_number.setText("");
        }else{
            holder.tv_number.setBackgroundResource(R.mipmap.yuantu);
            holder.tv_number.setText((position+1)+"");
        }
        return convertView;
    }

    /**
     * Null until setOnViewClickListener is called; it is checked at tap time.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
       void dianzan(int position);
    }

    // 点赞
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public static class ViewHolder {
        TextView tv_number,tv_name,tv_time,tv_danliang,tv_haoping,tv_shouhou;
        CircleImageView img_circleview_head;
        ImageView iv_dianzan;
    }
}
