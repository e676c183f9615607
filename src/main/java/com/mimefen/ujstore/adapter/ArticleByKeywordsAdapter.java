/*
 * Binds keyword search results (ArticleByKeywords.DataBean) to rows with title, summary, creation
 * time and a cover image. An empty video link selects a plain cropped cover, while any other value
 * shows a video frame with the same thumb cover loaded into it. Row views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleByKeywords;

import java.util.List;

public class ArticleByKeywordsAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleByKeywords.DataBean> articleByKeywordstData;


    public ArticleByKeywordsAdapter(Context context, List<ArticleByKeywords.DataBean> articleByKeywordstData) {
        this.context = context;
        this.articleByKeywordstData = articleByKeywordstData;

    }

    @Override
    public int getCount() {
        return articleByKeywordstData.size();
    }

    @Override
    public Object getItem(int position) {
        return articleByKeywordstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views are looked up once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_article_keywords, null);

            holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.video_cover = (ImageView) convertView.findViewById(R.id.video_cover);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_lable.setText(articleByKeywordstData.get(position).getTitle());
        holder.tv_content.setText(articleByKeywordstData.get(position).getSummary());
        holder.tv_time.setText(articleByKeywordstData.get(position).getCreate_time());
        // Only an exactly empty string counts as no video. Both branches set both visibilities, so
        // a recycled row never keeps the layout of its previous item.
        if (articleByKeywordstData.get(position).getVideo_link().equals("")) {
            holder.iv_cover.setVisibility(View.VISIBLE);
            holder.fl_video.setVisibility(View.GONE);
            // The crop scale is applied on every bind because the view may come from a recycled
            // row.
            holder.iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide.with(context) ties the load to the context's lifecycle, and loading into a
            // recycled ImageView replaces any earlier pending request for it.
            Glide.with(context).load(articleByKeywordstData.get(position).getThumb_cover()).into(holder.iv_cover);

        } else {
            holder.iv_cover.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.VISIBLE);
            Glide.with(context).load(articleByKeywordstData.get(position).getThumb_cover()).into(holder.video_cover);
        }


        return convertView;
    }

    static class ViewHolder {
        private TextView tv_lable;
        private TextView tv_content;
        private TextView tv_time;
        private ImageView iv_cover;
        private FrameLayout fl_video;
        private ImageView video_cover;
    }
}
