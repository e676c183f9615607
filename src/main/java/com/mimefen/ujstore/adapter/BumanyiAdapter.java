/*
 * Shows each bad_label entry as a chip from item_pingjia_type. The entry's ischeck value chooses
 * between two background drawables and two text colours. Selection state is read from the data
 * items, so whoever toggles it must refresh the adapter for the chip to change.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CommentLabelGetBean;

import java.util.ArrayList;
import java.util.List;

public class BumanyiAdapter extends BaseAdapter {

	private List<CommentLabelGetBean.DataBean.bad_label> bad_label = new ArrayList<>();
	private Context Context;
	private LayoutInflater inflater;

	public BumanyiAdapter(Context context, List<CommentLabelGetBean.DataBean.bad_label> bad_label) {
		this.Context = context;
		// The inflater is created once here and reused for every new row.
		inflater = LayoutInflater.from(context);
		this.bad_label = bad_label;
	}

	@Override
	public int getCount() {
		return bad_label.size();
	}

	@Override
	public Object getItem(int position) {
		return bad_label.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout_ attributes on the layout's root are not applied.
			convertView = inflater.inflate(R.layout.item_pingjia_type, null);

			holder = new ViewHolder();
			holder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_txt.setText(bad_label.get(position).getLabel_name());

		// Both branches set the background and the colour, so a recycled chip never keeps the
		// previous item's style.
		if(bad_label.get(position).isIscheck()){
			holder.ll_back.setBackground(Context.getResources().getDrawable(R.drawable.type_bgandline5));
			holder.tv_txt.setTextColor(Context.getResources().getColor(R.color.hue));
		}else{
			holder.ll_back.setBackground(Context.getResources().getDrawable(R.drawable.button_bg_line_nor));
			holder.tv_txt.setTextColor(Context.getResources().getColor(R.color.registertext));
		}

		return convertView;
	}
	public static class ViewHolder {
		TextView tv_txt;
		LinearLayout ll_back;
	}
}
