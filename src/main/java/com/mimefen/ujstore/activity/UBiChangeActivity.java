/*
 * Shows the contents of one bonus item and lets the business exchange U币 for it. onCreate reads
 * bonus_id and the caller's balance num from the Intent and business_id from preferences, builds
 * the list, then asks the presenter for the item details. The details reply either disables the
 * button or shows the cost on it, and refills the shared bonus list; pressing the button sends a
 * signed submit request, and on success the screen opens UBiSuccseActivity and closes. A -9004
 * status in either reply clears the session and returns to login.
 */
package com.mimefen.ujstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.UBiChangeAdapter;
import com.mimefen.ujstore.bean.BusinessUCoinBonus;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;
import com.mimefen.ujstore.bean.BusinessUCoinInfo;
import com.mimefen.ujstore.bean.BusinessUCoinLog;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.UCoinInfoPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.SpacesItemDecoration;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UBiChangeActivity extends BaseActivity implements UCoinInfoPresenter.UCoinInfoListener {

    private ImageView left_img;
    private Button bt_duihuan;
    /**
     * Set from the "bonus_id" extra in onCreate and sent unchanged in both the details and the
     * submit requests.
     */
    private String bonus_id = "";
    private int business_id = -1;
    private SharedPreferences businessSp;
    /**
     * Caller's usable balance, 0 when the extra is missing; the details reply compares it with the
     * item cost to decide whether exchange is offered.
     */
    private int num = 0;

    private RecyclerView recyclerView;
    private UBiChangeAdapter UBiChangeAdapter;
    /**
     * Single list instance given to the adapter through setList; each details reply clears and
     * refills it.
     */
    private List<BusinessUCoinBonusDetails.DataBean.bonus> bonus = new ArrayList<>();
    private com.mimefen.ujstore.presenter.UCoinInfoPresenter UCoinInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubi_change);
        bonus_id = getIntent().getStringExtra("bonus_id");
        num = getIntent().getIntExtra("num", 0);
        UCoinInfoPresenter = new UCoinInfoPresenter();
        UCoinInfoPresenter.setUCoinInfoListener(UBiChangeActivity.this);
        businessSp = getSharedPreferences("business_info", Activity.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
        BusinessUCoinBonusDetails();
    }

    /**
     * Signs business_id, bonus_id and timestamp sorted by key, then passes the same values and the
     * signature to the presenter.
     */
    private void BusinessUCoinBonusDetails() {
        String timestamp = System.currentTimeMillis() + "";
        Map<String, Object> params = new TreeMap<>();
        params.put("business_id", business_id + "");
        params.put("bonus_id", bonus_id);
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);
        UCoinInfoPresenter.BusinessUCoinBonusDetails(business_id + "", bonus_id, timestamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        bt_duihuan = (Button) findViewById(R.id.bt_duihuan);
        bt_duihuan.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//自定义的布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        UBiChangeAdapter = new UBiChangeAdapter(recyclerView);
        recyclerView.setAdapter(UBiChangeAdapter);
        // Binds the still-empty list so the adapter has data to show before the first reply.
        UBiChangeAdapter.setList(bonus);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_duihuan:
                // Each press builds a fresh timestamp and signature, in the same way as the
                // details request.
                String timestamp2 = System.currentTimeMillis() + "";
                Map<String, Object> params2 = new TreeMap<>();
                params2.put("business_id", business_id + "");
                params2.put("bonus_id", bonus_id);
                params2.put("timestamp", timestamp2);
                String sign2 = Tools.getSign(params2);
                UCoinInfoPresenter.BusinessUCoinBonusSubmit(business_id + "", bonus_id, timestamp2, sign2, "YOUR_APP_KEY");
                break;
        }
    }

    /**
     * Has no work on this screen; the listener interface requires it.
     */
    @Override
    public void BusinessUCoinLog(BusinessUCoinLog bean) {

    }

    /**
     * Has no work here; the balance comes in through the Intent instead.
     */
    @Override
    public void BusinessUCoinInfo(BusinessUCoinInfo bean) {

    }

    @Override
    public void BusinessUCoinBonusDetails(BusinessUCoinBonusDetails bean) {
        // Only status "1" touches the button and list; the listed error codes show the message and
        // -9004 ends the session.
        switch (bean.getStatus()) {
            case "1":
                int iscash = Integer.parseInt(bean.getData().getU_coin());
                // A cost above the balance disables the button, for example cost 300 with num 250;
                // an equal cost of 250 enables it with the text "250 U币兑换".
                if (iscash > num) {
                    bt_duihuan.setClickable(false);
                    bt_duihuan.setText("U币不足");
                    bt_duihuan.setBackgroundResource(R.drawable.register_code_bt_bg_nor50);
                } else {
                    bt_duihuan.setClickable(true);
                    bt_duihuan.setText(iscash + " U币兑换");
                    bt_duihuan.setBackgroundResource(R.drawable.register_bt_bg);
                }
                // Clear plus addAll keeps the same object the adapter already holds; setList and
                // notifyDataSetChanged then redraw the rows.
                bonus.clear();
                bonus.addAll(bean.getData().getBonus());
                UBiChangeAdapter.setList(bonus);
                UBiChangeAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessUCoinBonusSubmit(PublicBean2 bean) {
        switch (bean.getStatus()) {
            case "1":
                // Finishing after starting the success screen means back does not return to this
                // exchange page.
                startActivity(new Intent(this,UBiSuccseActivity.class));
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            case "-9004":
                // Same session reset as in the details reply: preferences are committed empty
                // before the activities close and login opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Has no work on this screen; the listener interface requires it.
     */
    @Override
    public void BusinessUCoinBonus(BusinessUCoinBonus bean) {

    }
}
