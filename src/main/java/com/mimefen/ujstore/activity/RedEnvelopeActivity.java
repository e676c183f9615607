/*
 * Offers the logged-in business a coupon to claim. The business id comes from the "business_info"
 * preferences and is shared with the close action, which writes today's date under "time" in the
 * same preferences. Tapping receive sends a signed request through GetBusinessCouponsPresenter and
 * shows a loading dialog. This activity is registered as the presenter's listener, so the
 * GetBusinessCoupons callback dismisses the dialog and acts on the returned status.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.GetBusinessCouponsPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

public class RedEnvelopeActivity extends BaseActivity implements GetBusinessCouponsPresenter.GetBusinessCouponsListener{
	private Button bt_receive;
	private ImageView img_close;
	private GetBusinessCouponsPresenter GetBusinessCouponsPresenter;
	/**
	 * Stays -1 when the preferences hold no id, and is then sent as the string "-1".
	 */
	private int business_id=-1;
	private ShapeLoadingDialog shapeLoadingDialog;
	private SharedPreferences businessSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);
		MyApplication.getInstance().addActivities(this);
		businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
		business_id = businessSp.getInt("business_id", -1);

		GetBusinessCouponsPresenter = new GetBusinessCouponsPresenter();
		GetBusinessCouponsPresenter.setGetBusinessCouponsListener(this);

		img_close = (ImageView) findViewById(R.id.img_close);
		// Both views route taps to this activity's onClick, where BaseActivity's handler runs
		// before the switch.
		img_close.setOnClickListener(this);
		bt_receive = (Button) findViewById(R.id.bt_receive);
		bt_receive.setOnClickListener(this);
		shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.img_close:
				// The date is kept to the day, so closing twice on the same day stores the same
				// value.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间
				String time = formatter.format(curDate);
				// commit writes synchronously, so the value is saved before finish tears the
				// screen down.
				businessSp.edit().putString("time",time).commit();
				finish();
				break;
			case R.id.bt_receive:
				String timestamp = System.currentTimeMillis() + "";
				// TreeMap sorts keys, so the signed input is always business_id then timestamp,
				// whatever order they are put in.
				TreeMap<String, String> map = new TreeMap<>();
				map.put("business_id", business_id + "");
				map.put("timestamp", timestamp);
				String sign = Tools.getSign(map);
				// The same id and timestamp strings go into both the map and the request, so the
				// sign matches the values actually sent.
				GetBusinessCouponsPresenter.GetBusinessCoupons(business_id + "", timestamp, sign, "YOUR_API_KEY");
				shapeLoadingDialog.show();
				break;
		}
	}

	@Override
	public void GetBusinessCoupons(PublicBean2 bean) {
		// The dialog is dismissed before the switch, so it also closes for statuses that no case
		// handles.
		shapeLoadingDialog.dismiss();
		PublicBean2 publicBean2 = bean;
		switch (publicBean2.getStatus()){
			case "1":
				Toast.makeText(this,"领取成功",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case "-9000":
			case "-9001":
			case "-9002":
			case "-9003":
				Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case "-9004":
				// This status wipes every business_info entry, closes the activities tracked by
				// MyApplication and then opens LoginActivity.
				businessSp.edit().clear().commit();
				MyApplication.getInstance().finishActivities();
				startActivity(new Intent(RedEnvelopeActivity.this, LoginActivity.class));
				Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case "-9005":
			case "-9006":
				Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void BusinessNewUserCoupons(PublicBean2 bean) {

	}
}
