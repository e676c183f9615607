/*
 * Shows the answer options of one survey question, each with its option label, its text and a mark
 * for whether it is chosen, recycling item_tv_answer views through holder tags. The chosen state
 * comes from each option bean's choose flag. Selection therefore lives in the data list, and the
 * views only mirror it on each bind.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.SurveyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 调研答案选项适配器
 */
public class TvAnswerAdapter extends BaseAdapter {
    private Context context;
    private List<SurveyListBean.DataBean.list_data.option_value> option_value = new ArrayList<>();
    private LayoutInflater inflater;

    public TvAnswerAdapter(Context context,List<SurveyListBean.DataBean.list_data.option_value> option_value){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.option_value = option_value;
    }

    @Override
    public int getCount() {
        return option_value.size();
    }

    @Override
    public Object getItem(int position) {
        return option_value.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_tv_answer,null);
            holder = new viewHolder();
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tv_answer = (TextView)convertView.findViewById(R.id.tv_answer);
            holder.iv_choose = (ImageView)convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        }else{
            holder = (viewHolder) convertView.getTag();
        }
        // Both branches set the background so a recycled row never keeps the mark of the option it
        // showed before. A chosen option gets R.mipmap.b and an unchosen one R.mipmap.a.
        if(option_value.get(position).isChoose()){
            holder.iv_choose.setBackgroundResource(R.mipmap.b);
        }else{
            holder.iv_choose.setBackgroundResource(R.mipmap.a);
        }
        // tv_num takes the option's label from getOption, and tv_answer takes its text from
        // getOption_value.
        holder.tv_num.setText(option_value.get(position).getOption());
        holder.tv_answer.setText(option_value.get(position).getOption_value());
        return convertView;
    }

    public static class viewHolder{
        TextView tv_num,tv_answer;
        ImageView iv_choose;
    }
}
