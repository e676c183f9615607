/*
 * Lists services, each with a name, an image, two prices, a count and add/remove buttons. A vip
 * value is read once from the "business_info" preferences in the constructor and decides which
 * price is shown as the main one for every row. Clicks on the add and remove images are passed to
 * an optional OnViewClickListener with the row position. Counts are not changed here: the
 * listener's owner must update each item's num and refresh the adapter.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.SecondItems;

import java.util.ArrayList;
import java.util.List;

public class ChooseServiceAdapter extends BaseAdapter {

	private List<SecondItems.DataBean> items2 = new ArrayList<>();
	private Context Context;
	private LayoutInflater inflater;
	/**
	 * Optional. When it is null, add and remove clicks are ignored.
	 */
	OnViewClickListener onViewClickListener;
	private SharedPreferences businessSp;
	/**
	 * Read once at construction, so a later change to the stored value only takes effect in a new
	 * adapter.
	 */
	private int vip;

	public ChooseServiceAdapter(Context context, List<SecondItems.DataBean> items2) {
		this.Context = context;
		inflater = LayoutInflater.from(context);
		this.items2 = items2;
		businessSp = context.getSharedPreferences("business_info", Context.MODE_PRIVATE);

		// A missing key yields -1, which falls into the non-zero branch below.
		vip = businessSp.getInt("vip", -1);

	}

	public interface OnViewClickListener {
		void onAdd(int positon);
		void onDelete(int positon);

	}

	@Override
	public int getCount() {
		return items2.size();
	}

	@Override
	public Object getItem(int position) {
		return items2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_service, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
			holder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			holder.iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
			holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// With vip 0, service_fee is the main price and vip_fee is labelled as a secondary price.
		// Any other value, such as -1, swaps the two and shows the vip icon.
		if (vip == 0) {
			holder.tv_money.setText(items2.get(position).getService_fee());
			holder.tv_jiage.setText("会员价:￥"+items2.get(position).getVip_fee());
			holder.iv_vip.setVisibility(View.GONE);
		}else{
			holder.iv_vip.setVisibility(View.VISIBLE);
			holder.tv_money.setText(items2.get(position).getVip_fee());
			holder.tv_jiage.setText("U匠价:￥"+items2.get(position).getService_fee());
		}

		// A null or empty image URL shows the bundled mipmap moren instead.
		if (items2.get(position).getImg()==null||items2.get(position).getImg().equals("")){
			Glide.with(Context).load(Context.getResources().getDrawable(R.mipmap.moren)).into(holder.iv_back);
		}else{
			Glide.with(Context).load(items2.get(position).getImg()).into(holder.iv_back);
		}


		holder.tv_name.setText(items2.get(position).getCategory_name());
		// With num 2, the minus button and "2" are shown. A count of 0 or less uses INVISIBLE
		// rather than GONE, so the row keeps its layout space.
		if (items2.get(position).getNum() > 0) {
			holder.iv_jian.setVisibility(View.VISIBLE);
			holder.tv_num.setVisibility(View.VISIBLE);
			// Appending "" turns the int into text; setText(int) would treat the number as a
			// resource id.
			holder.tv_num.setText(items2.get(position).getNum() + "");
		} else {
			holder.iv_jian.setVisibility(View.INVISIBLE);
			holder.tv_num.setVisibility(View.INVISIBLE);
		}

		// The click listeners are replaced on every bind, so a recycled row reports its current
		// position, not the one it was first created for.
		holder.iv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewClickListener!=null){
					onViewClickListener.onAdd(position);
				}
			}
		});
		holder.iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onViewClickListener!=null){
					onViewClickListener.onDelete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * May be called at any time; clicks look up the field when they happen, so rows already bound
	 * use the new listener.
	 */
	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public static class ViewHolder {
		TextView tv_name, tv_money, tv_num,tv_jiage;
		ImageView iv_back, iv_jian, iv_jia,iv_vip;
	}
}
