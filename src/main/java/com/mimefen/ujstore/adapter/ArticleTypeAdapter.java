/*
 * Shows category names, one row each from gv_title_item. The row whose position equals flag is
 * drawn bold and underlined at size 18, and every other row is plain at size 15. flag starts at 0,
 * so the first category is highlighted until setFlag changes it. setFlag does not redraw rows by
 * itself.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleType;

import java.util.List;

public class ArticleTypeAdapter extends BaseAdapter {

	private List<ArticleType.DataBean> articleTypeData;
	private Context Context;
	/**
	 * Index of the highlighted row. A value outside 0..getCount()-1 highlights nothing.
	 */
	private int flag = 0;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public ArticleTypeAdapter(List<ArticleType.DataBean> articleTypeData , Context context){

		this.articleTypeData = articleTypeData;
		this.Context = context;
	}

	@Override
	public int getCount() {
		return articleTypeData.size();
	}

	@Override
	public Object getItem(int position) {
		return articleTypeData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(Context,R.layout.gv_title_item,null);

			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			convertView.setTag(holder);

		}else{

			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_lable.setText(articleTypeData.get(position).getType_name());

		if(position == flag){
			//被选中状态，字体加粗，添加下划线
			holder.tv_lable.getPaint().setFakeBoldText(true);
			holder.tv_lable.setTextSize(18);
			// Underline is added to the paint's existing flags, keeping bold and anti-alias.
			holder.tv_lable.getPaint().setFlags(holder.tv_lable.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}else{
			holder.tv_lable.getPaint().setFakeBoldText(false);
			holder.tv_lable.setTextSize(15);
			// Replacing all paint flags with anti-alias alone clears an underline that a recycled
			// row may keep from an earlier highlighted position.
			holder.tv_lable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		return convertView;
	}




	static class ViewHolder {
		private TextView tv_lable;
	}
}
