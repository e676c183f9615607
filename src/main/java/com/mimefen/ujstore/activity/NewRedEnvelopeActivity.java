/*
 * Shows a newcomer red envelope. Tapping it sends a claim request for the stored business id,
 * signed through Tools.getSign, to RegisterBonusSubmitPresenter. A successful callback swaps the
 * envelope panel for a success panel listing the returned items in a RecyclerView. Closing saves
 * today's date under "time" in business_info before finishing, and the view button opens
 * CouponActivity. Status "-9004" clears the stored info and returns to login.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.NewRedEnvelopeAdapter;
import com.mimefen.ujstore.bean.RegisterBonusSubmit;
import com.mimefen.ujstore.presenter.RegisterBonusSubmitPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.SpacesItemDecoration;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.CustomLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 新人红包
 */

public class NewRedEnvelopeActivity extends BaseActivity implements RegisterBonusSubmitPresenter.RegisterBonusSubmitListener {
    private ImageView img_close;
    private ImageView iv_chai;
    private LinearLayout ll_hongbao;
    private LinearLayout ll_chenggong;
    private ImageView img_chakan;
    private RegisterBonusSubmitPresenter RegisterBonusSubmitPresenter;
    private SharedPreferences businessSp;
    private int business_id = -1;
    private RecyclerView recyclerView;
    private NewRedEnvelopeAdapter NewRedEnvelopeAdapter;
    /**
     * Items shown after a successful claim. It stays empty until then, so the list starts blank.
     */
    private List<RegisterBonusSubmit.DataBean> status_arr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_red_envelope);
        RegisterBonusSubmitPresenter = new RegisterBonusSubmitPresenter();
        RegisterBonusSubmitPresenter.setRegisterBonusSubmitListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        iv_chai =  findViewById(R.id.iv_chai);
        iv_chai.setOnClickListener(this);
        ll_hongbao = findViewById(R.id.ll_hongbao);
        ll_chenggong = findViewById(R.id.ll_chenggong);
        img_chakan = findViewById(R.id.img_chakan);
        img_chakan.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(NewRedEnvelopeActivity.this, 1, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration(15));
        NewRedEnvelopeAdapter = new NewRedEnvelopeAdapter(recyclerView);
        recyclerView.setAdapter(NewRedEnvelopeAdapter);
        // The adapter receives this same list object now and again after each refill.
        NewRedEnvelopeAdapter.setList(status_arr);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                // Stores today's date as yyyy-MM-dd text under "time". commit writes it
                // synchronously before the screen finishes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(new Date());
                businessSp.edit().putString("time", time).commit();
                finish();
                break;
            case R.id.iv_chai:
                RegisterBonusSubmit();
                break;
            case R.id.img_chakan:
                //查看
                startActivity(new Intent(NewRedEnvelopeActivity.this, CouponActivity.class));
                finish();
                break;
        }
    }

    /**
     * Signs business_id and timestamp, sorted by key in the TreeMap, and sends the claim together
     * with the sign.
     */
    private void RegisterBonusSubmit() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        RegisterBonusSubmitPresenter.RegisterBonusSubmit(business_id + "", timestamp, sign, "YOUR_APP_TOKEN");
    }


    @Override
    public void RegisterBonusSubmit(RegisterBonusSubmit registerBonusSubmit) {
        switch (registerBonusSubmit.getStatus()) {
            case "1":
                try {  //延迟执行
                    // Thread.sleep holds whichever thread delivers this callback for one second
                    // before the success panel appears.
                    Thread.currentThread();
                    Thread.sleep(1000);//暂停线程
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
                ll_hongbao.setVisibility(View.GONE);
                ll_chenggong.setVisibility(View.VISIBLE);
                // Refills the existing list instead of creating a new one, so the adapter keeps
                // holding the same object.
                status_arr.clear();
                status_arr.addAll(registerBonusSubmit.getData());
                NewRedEnvelopeAdapter.setList(status_arr);
                NewRedEnvelopeAdapter.notifyDataSetChanged();
                break;
            // These statuses only show the server message, and the envelope panel stays visible.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, registerBonusSubmit.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //重新登录
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, registerBonusSubmit.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
