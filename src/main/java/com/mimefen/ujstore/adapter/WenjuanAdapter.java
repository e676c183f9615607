/*
 * Feeds a list view where each row is a numbered question with a nested MyListView of its options,
 * bound through a fresh TvAnswerAdapter on every getView call. The choice state lives in each
 * option bean's choose flag, not in the views, so it survives row recycling and rebinding.
 * Clicking an option gives single-choice behaviour: at most one option per question is chosen, and
 * clicking the chosen one clears it.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.SurveyListBean;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class WenjuanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list, which is held by
     * reference.
     */
    private List<SurveyListBean.DataBean.list_data> list_data = new ArrayList<>();

    public WenjuanAdapter(Context context, List<SurveyListBean.DataBean.list_data> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View inflate;
        if (convertView == null) {
            holder = new ViewHolder();
            inflate = View.inflate(context, R.layout.item_wenjuan, null);
            holder.tv_question = (TextView) inflate.findViewById(R.id.tv_question);
            holder.lv_tv_answer = (MyListView) inflate.findViewById(R.id.lv_tv_answer);
            inflate.setTag(holder);
        } else {
            inflate = convertView;
            holder = (ViewHolder) inflate.getTag();
        }

        // Kept final so that the click listener below edits the same beans the nested adapter
        // displays.
        final List<SurveyListBean.DataBean.list_data.option_value> option_value = list_data.get(position).getOption_value();
        final TvAnswerAdapter tvAnswerAdapter = new TvAnswerAdapter(context, option_value);
        holder.lv_tv_answer.setAdapter(tvAnswerAdapter);
        // Numbering is one-based, so position 0 shows "1. " before its title.
        holder.tv_question.setText((position + 1) + ". " + list_data.get(position).getTitle());
        // 监听事件
        holder.lv_tv_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int onclickPostion, long id) {
                // With options A, B and C and B chosen, clicking C clears all three and then sets
                // C; clicking C again only clears C, which leaves none chosen.
                if (option_value.get(onclickPostion).isChoose()) {
                    option_value.get(onclickPostion).setChoose(false);
                } else {
                    // 设置全部不选中
                    for (int i = 0; i < option_value.size(); i++) {
                        option_value.get(i).setChoose(false);
                    }
                    option_value.get(onclickPostion).setChoose(true);
                }
                // Redraws the option rows so that their look matches the new flags.
                tvAnswerAdapter.notifyDataSetChanged();
            }
        });
        return inflate;
    }

    public class ViewHolder {
        TextView tv_question;
        MyListView lv_tv_answer;
    }
}
