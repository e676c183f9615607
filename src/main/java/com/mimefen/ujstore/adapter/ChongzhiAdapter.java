/*
 * Binds recharge options to rows from item_chongzhi. Each row shows a bonus line and an amount
 * line, and the item's isSelect value picks a highlighted or plain background plus a check mark.
 * An amount equal to the literal "其他金额" is shown as it is, without the surrounding currency text.
 * Row views are reused through a holder stored in the tag.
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
import com.mimefen.ujstore.bean.RechargeConfig;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiAdapter extends BaseAdapter {
	private List<RechargeConfig.DataBean.Data> Chongzhi = new ArrayList<>();
	private Context context;

	public ChongzhiAdapter(Context context, List<RechargeConfig.DataBean.Data> chongzhi) {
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
		// Wraps the bonus value between fixed text; for example, give_money "10" yields "赠10元".
		holder.tv_zengsong.setText("赠"+Chongzhi.get(position).getGive_money()+"元");
		// A null money value throws NullPointerException; any other value except the literal is
		// wrapped as "充<money>元".
		if(Chongzhi.get(position).getMoney().equals("其他金额")){
			holder.tv_chongzhi.setText("其他金额");
		}else{
			holder.tv_chongzhi.setText("充"+Chongzhi.get(position).getMoney()+"元");
		}
		// Only the exact string "0" triggers hiding; a value such as "0.00" does not match.
		if(Chongzhi.get(position).getGive_money().equals("0")){
			holder.tv_zengsong.setVisibility(View.GONE);
		}
		// Selected rows get button_bg_line and a visible check image, and unselected rows get
		// button_bg_line_nor2 with the check image removed.
		if(Chongzhi.get(position).isSelect()){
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
