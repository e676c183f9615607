/*
 * Confirms a placed order. The back arrow and the finish button both open ChoosePlaceActivity, and
 * the order button opens OrderDetailsActivity for the passed id with an empty "pay" extra. Each of
 * the three paths finishes this screen afterwards.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.MyApplication;

/**
 * 下单成功
 */
public class OrderSuccessActivity extends BaseActivity {
    private ImageView left_img;
    private TextView tv_title;

    private String order_no = "";
    private Button bt_order;
    private Button bt_finish;
    /**
     * getStringExtra returns null when the extra is absent, which replaces this "" default. The
     * value is then sent as order_id to the details screen.
     */
    private String id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Registering with MyApplication lets finishActivities close this screen along with the
        // others.
        MyApplication.getInstance().addActivities(this);
        order_no = getIntent().getStringExtra("order_no");
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("下单成功");
        bt_order = findViewById(R.id.bt_order);
        bt_order.setOnClickListener(this);
        bt_finish = findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // left_img falls through to bt_finish, so both lead to ChoosePlaceActivity.
            case R.id.left_img:
            case R.id.bt_finish:
                startActivity(new Intent(OrderSuccessActivity.this, ChoosePlaceActivity.class));
                finish();
                break;
            case R.id.bt_order:
                Intent intent = new Intent(OrderSuccessActivity.this, OrderDetailsActivity.class);
                intent.putExtra("order_id", id);//订单号
                intent.putExtra("pay", "");//支付
                startActivity(intent);
                finish();
                break;
        }
    }
}
