/*
 * Binds article comments to rows showing the commenter's name, the comment text, its time and an
 * avatar loaded with Glide. Names that fully match PHONE_PATTERN have their middle four digits
 * masked. Other names are shown as they are, and a null name gets a fixed fallback label. Row
 * child views are looked up once and reused through a holder kept in each row's tag.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleComments;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleCommentsAdapter extends BaseAdapter {

	private List<ArticleComments.DataBean> articleCommentsData = new ArrayList<>();
	private Context Context;

	/**
	 * Anchored match for 11 digits: a listed three-digit prefix followed by exactly eight more
	 * digits.
	 */
	public static final String PHONE_PATTERN = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17([0,1,6,7,]))|(18[0-2,5-9]))\\d{8}$";

	public ArticleCommentsAdapter(Context context, List<ArticleComments.DataBean> articleCommentsData) {

		this.Context = context;
		this.articleCommentsData = articleCommentsData;

	}

	@Override
	public int getCount() {
		return articleCommentsData.size();
	}

	@Override
	public Object getItem(int position) {
		return articleCommentsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(Context,R.layout.item_article_comments, null);

			holder.img_my_info_logo = (CircleImageView) convertView.findViewById(R.id.img_my_info_logo);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only null takes the fallback label; an empty name is matched against the pattern and,
		// failing it, shown empty.
		if(articleCommentsData.get(position).getUser_nicename() != null){
			Pattern p = Pattern.compile(PHONE_PATTERN);
			Matcher m = p.matcher(articleCommentsData.get(position).getUser_nicename());
			if (m.matches()) {
				String username = articleCommentsData.get(position).getUser_nicename();
				// Keeps the first three and last four digits: "13812345678" becomes "138****5678".
				String title = username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				holder.tv_lable.setText(title);
			}else{
				holder.tv_lable.setText(articleCommentsData.get(position).getUser_nicename());
			}
		}else{
			// The same fixed label is used for every comment whose name is null.
			holder.tv_lable.setText("管理员");
		}

		holder.tv_content.setText(articleCommentsData.get(position).getContents());
		holder.tv_time.setText(articleCommentsData.get(position).getCreate_time());

		// Null and empty avatar values clear the image.
		if(articleCommentsData.get(position).getAvatar()!=null && !articleCommentsData.get(position).getAvatar().equals("")){
			Glide.with(Context).load(articleCommentsData.get(position).getAvatar()).into(holder.img_my_info_logo);
		}else{
			Glide.with(Context).load((String) null).into(holder.img_my_info_logo);
		}

		return convertView;
	}


	static class ViewHolder {
		private TextView tv_lable;
		private TextView tv_content;
		private TextView tv_time;
		private CircleImageView img_my_info_logo;

	}
}
