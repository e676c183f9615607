/*
 * Builds an expandable category list. Each item_kefu row shows a ServiceCenterArticle type's name
 * and icon and holds a nested MyListView of its articles, driven by a fresh KefuFankuiAdapter. The
 * type's isOpen flag decides whether the nested list shows every article or at most two, and
 * iv_jian shows the sq_icon or zk_icon background to match. A tap on ll_click only reports the
 * position through OnViewClickListener.open, so a row expands or collapses only after its type's
 * isOpen changes and the row is bound again.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ServiceCenterArticle;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class KefuAdapter extends BaseAdapter {
    /**
     * Null until setOnViewClickListener; taps on ll_click do nothing while it is null.
     */
    OnViewClickListener onViewClickListener;
    private Context Context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; each entry supplies a name, an image address, an
     * article list and the isOpen flag.
     */
    private List<ServiceCenterArticle.DataBean.type> items1 = new ArrayList<>();

    public KefuAdapter(Context context, List<ServiceCenterArticle.DataBean.type> items1) {
        Context = context;
        inflater = LayoutInflater.from(context);
        this.items1 = items1;
    }

    @Override
    public int getCount() {
        return items1.size();
    }

    @Override
    public Object getItem(int i) {
        return items1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder viewHolder = null;
        // Inflates item_kefu only when no recycled row is given, caching the text, both images,
        // the nested list and the click area.
        if (view == null) {
            view = inflater.inflate(R.layout.item_kefu, null);
            viewHolder = new viewHolder();
            viewHolder.tv_icon = (TextView) view.findViewById(R.id.tv_icon);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
            viewHolder.lv_title = (MyListView) view.findViewById(R.id.lv_title);
            viewHolder.ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
            view.setTag(viewHolder);
        } else {
            viewHolder = (KefuAdapter.viewHolder) view.getTag();
        }
        // A new nested adapter is built on every bind, so it starts collapsed until setOpen below;
        // it reads the type's own article list by reference.
        final KefuFankuiAdapter adapter = new KefuFankuiAdapter(Context, items1.get(position).getArticle());
        viewHolder.lv_title.setAdapter(adapter);
        // Rebuilt on every bind so open receives this row's final position.
        viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.open(position);
                }
            }
        });

        viewHolder.tv_icon.setText(items1.get(position).getType_name());
        // The icon is loaded only for a non-empty address; otherwise loading null clears whatever
        // a recycled row showed.
        if (!Tools.isEmpty(items1.get(position).getType_images())){
            Glide.with(Context).load(items1.get(position).getType_images()).into(viewHolder.iv_icon);
        } else {
            Glide.with(Context).load((String) null).into(viewHolder.iv_icon);
        }
        // The indicator is INVISIBLE rather than GONE when there are two or fewer articles, so it
        // keeps its space; with that few, open and collapsed show the same rows.
        if (items1.get(position).getArticle().size() > 2) {
            viewHolder.iv_jian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_jian.setVisibility(View.INVISIBLE);
        }
        // setOpen runs before notifyDataSetChanged so the nested getCount reads the new flag; with
        // 5 articles, open shows 5 rows and collapsed shows 2.
        if (items1.get(position).isOpen()) {
            adapter.setOpen(true);
            viewHolder.iv_jian.setBackgroundResource(R.mipmap.sq_icon);
        } else {
            adapter.setOpen(false);
            viewHolder.iv_jian.setBackgroundResource(R.mipmap.zk_icon);
        }
        adapter.notifyDataSetChanged();
        return view;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void open(int position);
    }

    /**
     * Holds the views of one category row, including the nested list that shows its articles.
     */
    public static class viewHolder {
        TextView tv_icon;
        MyListView lv_title;
        ImageView iv_icon, iv_jian;
        LinearLayout ll_click;
    }
}
