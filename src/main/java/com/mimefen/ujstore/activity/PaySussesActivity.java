/*
 * Shows the payment-success screen and asks the server whether a coupon comes with it. onCreate
 * sends a signed check for the stored business. When the status is "1", the CheckIsPay callback
 * shows the iv_zhifu icon and keeps the coupon. Tapping that icon builds a full-screen popup
 * filled from the kept coupon, and the two buttons return to MainActivity with a flag of "main" or
 * "list".
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.presenter.CheckIsPayPresenter;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

public class PaySussesActivity extends BaseActivity implements CheckIsPayPresenter.CheckIsPayListener{
    private TextView tv_title;
    private CheckIsPayPresenter CheckIsPayPresenter;
    private ImageView left_img,iv_zhifu;
    private PopupWindow headPop = null;
    /**
     * Set only by a status "1" response, in the same step that makes the popup's icon visible;
     * initHeadPop(false) reads it.
     */
    private CouponBean2 Coupon;
    private int business_id = -1;
    private SharedPreferences businessSp;
    private LinearLayout ll_popup;
    private Button bt_back_main,bt_back_list;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_susses);
        CheckIsPayPresenter=new CheckIsPayPresenter();
        CheckIsPayPresenter.setCheckIsPayListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        CheckIsPay();
        initView();
    }

    private void CheckIsPay() {
        String timestamp=""+System.currentTimeMillis();
        // Signs business_id and timestamp in sorted key order, using the same timestamp string
        // that is sent with the request.
        TreeMap map = new TreeMap();
        map.put("business_id",""+business_id);
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        CheckIsPayPresenter.CheckIsPay(""+business_id,timestamp,sign, "YOUR_APP_KEY");
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付成功");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        bt_back_main = (Button) findViewById(R.id.bt_back_main);
        bt_back_main.setOnClickListener(this);
        bt_back_list = (Button) findViewById(R.id.bt_back_list);
        bt_back_list.setOnClickListener(this);
        iv_zhifu = (ImageView) findViewById(R.id.iv_zhifu);
        iv_zhifu.setOnClickListener(this);
    }
    /**
     * When isWuquan is true the coupon block is hidden and the xiexie background is shown; when
     * false the coupon fields are filled from Coupon.
     */
    public void initHeadPop(boolean isWuquan) {
        //这里设置popuwindow
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_guoqing, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the content dismiss the popup.
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        LinearLayout ll_gone = (LinearLayout) view.findViewById(R.id.ll_gone);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_coupon_money = (TextView) view.findViewById(R.id.tv_coupon_money);
        TextView tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);
        TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
        if(isWuquan){
            ll_gone.setVisibility(View.GONE);
            ll_back.setBackgroundResource(R.mipmap.xiexie);
        }else{
            ll_back.setBackgroundResource(R.mipmap.songhongbao);
            ll_gone.setVisibility(View.VISIBLE);
            tv_money.setText(Coupon.getData().getMoney());
            // A bonus condition of "0" shows a general label; any other value is embedded, e.g.
            // "100" gives 满100可用.
            if (Coupon.getData().getBonus_condition().equals("0")) {
                tv_coupon_money.setText("通用红包");
            } else {
                tv_coupon_money.setText("满" + Coupon.getData().getBonus_condition() + "可用");
            }
            // Only the first ten characters of start_time and end_time are shown, so each must
            // have at least ten characters or substring throws StringIndexOutOfBoundsException.
            tv_coupon_time.setText(Coupon.getData().getStart_time().substring(0, 10) + "至" + Coupon.getData().getEnd_time().substring(0, 10));
            tv_coupon_title.setText(Coupon.getData().getBonus_title());
        }

        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
                // Closing the popup also hides the icon, so the coupon cannot be reopened on this
                // screen.
                iv_zhifu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_back_main:
                intent = new Intent(PaySussesActivity.this, MainActivity.class);
                intent.putExtra("flag", "main");
                startActivity(intent);
                finish();
                break;
            case R.id.bt_back_list:
                intent = new Intent(PaySussesActivity.this, MainActivity.class);
                intent.putExtra("flag","list");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_zhifu:
                // A new popup is built on every tap, always in coupon mode.
                initHeadPop(false);
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM,0,0);
                break;
        }
    }

    @Override
    public void CheckIsPay(CouponBean2 bean) {
        // "-9002" hides the icon; other statuses leave its visibility and Coupon unchanged.
        switch(bean.getStatus()){
            case "1":
                iv_zhifu.setVisibility(View.VISIBLE);
                Coupon=bean;
                break;
            case "-9002":
                iv_zhifu.setVisibility(View.GONE);
                break;
        }
    }
}
