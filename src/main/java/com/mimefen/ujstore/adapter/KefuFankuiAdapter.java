/*
 * Lists article titles in item_text3 rows for one service-center type. A title tap opens
 * WebActivity with the extras flag set to "kefu", url set to the article's link and title set to
 * its title. The isOpen flag limits getCount: open shows every article and collapsed shows at most
 * two, so setOpen takes effect only after a data-set refresh.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.bean.ServiceCenterArticle;

import java.util.ArrayList;
import java.util.List;

public class KefuFankuiAdapter extends BaseAdapter {
    private Context Context;
    private LayoutInflater inflater;
    private List<ServiceCenterArticle.DataBean.type.article> items1 = new ArrayList<>();
    /**
     * Starts false, so a new adapter is collapsed until setOpen(true).
     */
    private boolean isOpen = false;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public KefuFankuiAdapter(Context context, List<ServiceCenterArticle.DataBean.type.article> items1) {
        Context = context;
        inflater = LayoutInflater.from(context);
        this.items1 = items1;
    }


    @Override
    public int getCount() {
        // An empty list returns 0 on either path; with 5 articles collapsed the count is 2, and
        // with 1 article it is 1.
        if (items1.size() > 0) {
            if (isOpen) {
                return items1.size();
            } else {
                // collapsed: show at most two articles
                return Math.min(2, items1.size());
            }
        } else {
            return items1.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Indexes the full list, not the visible count, so any position within the list resolves.
        return items1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder viewHolder = null;
        // Inflates item_text3 only when no recycled row is given, caching its single text view.
        if (view == null) {
            view = inflater.inflate(R.layout.item_text3, null);
            viewHolder = new viewHolder();
            viewHolder.tv_txt = (TextView) view.findViewById(R.id.tv_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (KefuFankuiAdapter.viewHolder) view.getTag();
        }
        viewHolder.tv_txt.setText(items1.get(position).getTitle());


        // The click reads the list by position when tapped, not at bind time, so the article
        // opened is whatever sits at that position then.
        viewHolder.tv_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Context, WebActivity.class);
                intent.putExtra("flag","kefu");
                intent.putExtra("url", items1.get(position).getLink_url());
                intent.putExtra("title", items1.get(position).getTitle());
                Context.startActivity(intent);
            }
        });
        return view;
    }

    public static class viewHolder {
        TextView tv_txt;

    }
}
