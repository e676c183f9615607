/*
 * Binds a list of collected articles to rows inflated from item_article_collection, looking up
 * each row's child views once and keeping them in a holder stored as the row's tag. Each row shows
 * the item's title, summary and creation time, and loads its cover with Glide. Two marker images
 * are shown or hidden: one by each item's own flag, the other by the adapter-wide flag. setFlag
 * only stores the value, so the change appears the next time rows are bound.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleCollection;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectionAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list reference, so the caller's
	 * later edits show on the next bind.
	 */
	private List<ArticleCollection.DataBean> articleCollectionData = new ArrayList<>();
	private Context Context;
	/**
	 * Adapter-wide switch, false by default; when true every row shows iv_choose_del.
	 */
	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ArticleCollectionAdapter(Context context, List<ArticleCollection.DataBean> articleCollectionData) {

		this.Context = context;
		this.articleCollectionData = articleCollectionData;

	}

	@Override
	public int getCount() {
		return articleCollectionData.size();
	}

	@Override
	public Object getItem(int position) {
		return articleCollectionData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means a new row; a recycled row already carries its holder in the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(Context,R.layout.item_article_collection, null);

			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.video_cover = (ImageView) convertView.findViewById(R.id.video_cover);
			holder.iv_choose_delete = (ImageView) convertView.findViewById(R.id.iv_choose_delete);
			holder.iv_choose_del = (ImageView) convertView.findViewById(R.id.iv_choose_del);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_lable.setText(articleCollectionData.get(position).getTitle());
		holder.tv_content.setText(articleCollectionData.get(position).getSummary());
		holder.tv_time.setText(articleCollectionData.get(position).getCreate_time());

		// An empty video link hides iv_cover; both branches load the cover into video_cover. A
		// null video link throws NullPointerException here.
		if(articleCollectionData.get(position).getVideo_link().equals("")){
			holder.iv_cover.setVisibility(View.GONE);
			Glide.with(Context).load(articleCollectionData.get(position).getCover()).into(holder.video_cover);
		}else{
			holder.iv_cover.setVisibility(View.VISIBLE);
			holder.iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(Context).load(articleCollectionData.get(position).getCover()).into(holder.video_cover);
		}

		// Both branches set visibility because a recycled row keeps whatever state its previous
		// item left.
		if(articleCollectionData.get(position).isFlag()){
			holder.iv_choose_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_choose_delete.setVisibility(View.GONE);
		}

		//显示编辑按钮
		if(flag){
			holder.iv_choose_del.setVisibility(View.VISIBLE);
		}else{
			holder.iv_choose_del.setVisibility(View.GONE);
		}

		return convertView;
	}


	static class ViewHolder {
		private TextView tv_lable;
		private TextView tv_content;
		private TextView tv_time;
		private ImageView iv_cover;
		private ImageView iv_choose_delete;
		private ImageView iv_choose_del;
		private ImageView video_cover;
	}
}
