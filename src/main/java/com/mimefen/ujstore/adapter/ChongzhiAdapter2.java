/*
 * Renders recharge options from WholeRechargeConfigBean in the same item_chongzhi layout, with the
 * same text rules. Row highlighting is driven by each item's isclick flag. The bonus line reads
 * "赠<give_money>元", and the amount line reads "充<money>元" unless money equals the literal "其他金额".
 * The list is held by reference, so callers change it and then refresh.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.WholeRechargeConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiAdapter2 extends BaseAdapter {
	private List<WholeRechargeConfigBean.DataBean.data> Chongzhi = new ArrayList<>();
	private Context context;

	public ChongzhiAdapter2(Context context, List<WholeRechargeConfigBean.DataBean.data> chongzhi) {
		this.context = context;
		this.Chongzhi = chongzhi;
	}

	@Override
	public int getCount() {
		return Chongzhi.size();
	}

	@Override
	public Object getItem(int position) {
		return Chongzhi.get(position);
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
			convertView = View.inflate(context, R.layout.item_chongzhi, null);
			holder.iv_xuanzhong = (ImageView) convertView.findViewById(R.id.iv_xuanzhong);
			holder.tv_zengsong = (TextView) convertView.findViewById(R.id.tv_zengsong);
			holder.tv_chongzhi = (TextView) convertView.findViewById(R.id.tv_chongzhi);
			holder.rl_back = (RelativeLayout) convertView.findViewById(R.id.rl_back);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// For example, give_money "5" produces "赠5元".
		holder.tv_zengsong.setText("赠"+Chongzhi.get(position).getGive_money()+"元");
		// The literal amount label is shown unchanged; a null money value throws
		// NullPointerException.
		if(Chongzhi.get(position).getMoney().equals("其他金额")){
			holder.tv_chongzhi.setText("其他金额");
		}else{
			holder.tv_chongzhi.setText("充"+Chongzhi.get(position).getMoney()+"元");
		}
		// The comparison is against the exact string "0", so values like "0.0" leave the bonus
		// text untouched.
		if(Chongzhi.get(position).getGive_money().equals("0")){
			holder.tv_zengsong.setVisibility(View.GONE);
		}
		// Highlight state comes from the item's isclick flag. Both branches set the background and
		// the check visibility so recycled rows stay consistent.
		if(Chongzhi.get(position).isIsclick()){
			holder.rl_back.setBackgroundResource(R.drawable.button_bg_line);
			holder.iv_xuanzhong.setVisibility(View.VISIBLE);
		}else{
			holder.rl_back.setBackgroundResource(R.drawable.button_bg_line_nor2);
			holder.iv_xuanzhong.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_zengsong,tv_chongzhi;
		ImageView iv_xuanzhong;
		RelativeLayout rl_back;
	}
}
