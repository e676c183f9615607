/*
 * Shows the payment-success screen and checks whether the shop has a coupon to offer. onCreate
 * reads the stored business id and sends a signed request through CheckIsPayPresenter. The result
 * arrives in CheckIsPay(CouponBean2), which keeps the coupon and shows iv_zhifu only when the
 * status is "1". Tapping iv_zhifu builds and shows a full-screen popup with the coupon details.
 * The back key, left_img and bt_back_main all close this screen and open PayOrderActivity with the
 * incoming order_type.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 支付成功页面
 */
public class PaySussesActivity2 extends BaseActivity  implements CheckIsPayPresenter.CheckIsPayListener {

    private ImageView iv_zhifu;
    private TextView tv_title;
    private ImageView left_img;
    private Button bt_back_list;
    private Button bt_back_main;
    private LinearLayout ll_popup;
    private PopupWindow headPop = null;
    /**
     * This activity registers itself as the listener, so the presenter's result comes back through
     * CheckIsPay(CouponBean2).
     */
    private CheckIsPayPresenter CheckIsPayPresenter;
    /**
     * Assigned only when the status is "1". initHeadPop(false) reads it, so a popup with coupon
     * details needs it set first.
     */
    private CouponBean2 Coupon;
    private int business_id = -1;
    private SharedPreferences businessSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_susses);
        CheckIsPayPresenter = new CheckIsPayPresenter();
        CheckIsPayPresenter.setCheckIsPayListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // Stays -1 when the preferences hold no business_id, and that -1 is then sent in the
        // request.
        business_id = businessSp.getInt("business_id", -1);
        CheckIsPay();
        initView();
    }

    /**
     * 首先判断此店铺是否有红包,有的话就显示红包界面内容
     */
    private void CheckIsPay() {
        String timestamp = System.currentTimeMillis() + "";//时间戳
        // TreeMap iterates its keys in sorted order, so the map handed to Tools.getSign lists
        // business_id before timestamp.
        TreeMap<String, String> paramsMap = new TreeMap<>();//参数
        paramsMap.put("business_id", business_id + "");
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        // The business id and timestamp sent here are the same strings that were signed, so the
        // sign matches the values passed with it.
        CheckIsPayPresenter.CheckIsPay(business_id + "", timestamp, sign, "YOUR_APP_KEY");
    }

    /**
     * 设置弹出框
     */
    public void initHeadPop(boolean showThanks) {
        // Each call builds a new popup and replaces headPop, so any earlier popup object is no
        // longer referenced here.
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_guoqing, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        LinearLayout ll_hongbao = (LinearLayout) view.findViewById(R.id.ll_gone);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_condition = (TextView) view.findViewById(R.id.tv_coupon_money);
        TextView tv_title1 = (TextView) view.findViewById(R.id.tv_coupon_title);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_coupon_time);

        // With false, the popup gets the coupon background and filled coupon fields. With true, it
        // gets the thank-you background and the coupon block is hidden, and Coupon is never read.
        if (!showThanks) {
            ll_back.setBackgroundResource(R.mipmap.songhongbao);
            ll_hongbao.setVisibility(View.VISIBLE);
            tv_money.setText(Coupon.getData().getMoney());
            // A condition of "0" shows 通用红包. A value such as "50" shows 满50可用.
            if (Coupon.getData().getBonus_condition().equals("0")) {
                tv_condition.setText("通用红包");
            } else {
                tv_condition.setText("满" + Coupon.getData().getBonus_condition() + "可用");
            }
            // Keeps only the first ten characters of each time string. substring throws if a time
            // is shorter than ten characters.
            tv_time.setText(Coupon.getData().getStart_time().substring(0, 10) + "至" + Coupon.getData().getEnd_time().substring(0, 10));
            tv_title1.setText(Coupon.getData().getBonus_title());
        } else {
            ll_back.setBackgroundResource(R.mipmap.xiexie);
            ll_hongbao.setVisibility(View.GONE);
        }
        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also hides iv_zhifu, so the popup cannot be opened again from this
                // screen.
                iv_zhifu.setVisibility(View.GONE);
                headPop.dismiss();
            }
        });

    }

    /**
     * 实例化控件
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("支付成功");//控件赋值
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        bt_back_main = findViewById(R.id.bt_back_main);
        bt_back_main.setText("返回");
        bt_back_main.setOnClickListener(this);
        bt_back_list = findViewById(R.id.bt_back_list);
        bt_back_list.setVisibility(View.GONE);
        iv_zhifu = findViewById(R.id.iv_zhifu);
        iv_zhifu.setOnClickListener(this);
    }

    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            // Closes this screen and opens PayOrderActivity, forwarding the order_type extra this
            // activity was started with. Returning true stops the default back handling.
            startActivity(new Intent(this, PayOrderActivity.class).putExtra("order_type", getIntent().getStringExtra("order_type")));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                // Same navigation as the back key, so both exits return to the order list with the
                // same order_type.
                startActivity(new Intent(this, PayOrderActivity.class).putExtra("order_type", getIntent().getStringExtra("order_type")));
                break;
            case R.id.bt_back_main:
                finish();
                startActivity(new Intent(this, PayOrderActivity.class).putExtra("order_type", getIntent().getStringExtra("order_type")));
                break;
            case R.id.iv_zhifu:
                // initHeadPop must run before showAtLocation because it creates headPop and sets
                // ll_popup.
                initHeadPop(false);
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 返回码 -9002 没有红包 1 有红包
     *
     * @param couponBean2
     */
    @Override
    public void CheckIsPay(CouponBean2 couponBean2) {
        // The status is compared as a string. "-9002" hides the coupon image, "1" shows it and
        // keeps the bean, and any other status leaves the image as it was.
        switch (couponBean2.getStatus()) {
            case "-9002":
                iv_zhifu.setVisibility(View.GONE);
                break;
            case "1":
                iv_zhifu.setVisibility(View.VISIBLE);
                Coupon = couponBean2;
                break;
            default:
                break;
        }
    }

}
