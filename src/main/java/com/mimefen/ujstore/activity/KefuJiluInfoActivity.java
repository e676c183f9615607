/*
 * Shows one order complaint record, fetched by the "id" passed in the launching intent. onCreate
 * wires this activity as the presenter's listener, builds the views and the loading dialog, then
 * sends a signed request. The presenter answers through OrderComplaintInfo, which fills the text
 * fields, the status list and the photo grid, or reacts to an error status. The status list lives
 * in items1, which the activity and KefuJiluAdapter share.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.KefuJiluAdapter;
import com.mimefen.ujstore.adapter.RGridViewAdapter;
import com.mimefen.ujstore.bean.OrderComplaintInfo;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.presenter.OrderComplaintInfoPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;
import com.mimefen.ujstore.view.NoScrollGridView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The presenter reports its result through the OrderComplaintInfo callback, so all screen updates
 * happen there.
 */
public class KefuJiluInfoActivity extends BaseActivity implements OrderComplaintInfoPresenter.OrderComplaintInfoListener {
    private SharedPreferences businessSp;
    private OrderComplaintInfoPresenter OrderComplaintInfoPresenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private ImageView left_img;
    private MyListView mlv_list;
    private TextView tv_name,tv_remark,tv_yiji,tv_erji,tv_content,tv_time,tv_result;
    private NoScrollGridView gv_photo;
    private LinearLayout ll_result,ll_photo;
    private KefuJiluAdapter KefuJiluAdapter;
    /**
     * This list instance is handed to KefuJiluAdapter in initView, so it is refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<OrderComplaintInfo.DataBean.status_arr> items1 = new ArrayList<>();
    /**
     * Filled from the intent extra "id"; getStringExtra yields null when the extra is absent.
     */
    private String id = "";
    /**
     * Read from the "business_info" preferences, falling back to -1 when no value is stored.
     */
    private int business_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_jilu_info);
        id = getIntent().getStringExtra("id");
        OrderComplaintInfoPresenter = new OrderComplaintInfoPresenter();
        OrderComplaintInfoPresenter.setOrderComplaintInfoListener(this);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // initView must run before initdata, because initdata shows shapeLoadingDialog, which only
        // initView creates.
        initView();
        initdata();
    }

    private void initdata (){
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps its keys sorted, so the map given to getSign always iterates "id" before
        // "timestamp", whatever order they were put in.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("id", id);
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        // The same id and timestamp that went into the sign are sent with it; the reply comes back
        // through OrderComplaintInfo.
        OrderComplaintInfoPresenter.OrderComplaintInfo(id,timestamp,sign,"YOUR_STORE_KEY");
    }

    private void initView(){
        tv_result = (TextView)findViewById(R.id.tv_result);
        ll_result = (LinearLayout)findViewById(R.id.ll_result);
        ll_photo = (LinearLayout)findViewById(R.id.ll_photo);
        left_img = (ImageView)findViewById(R.id.left_img);
        // Clicks reach onClick below, which passes them to BaseActivity before handling the back
        // image.
        left_img.setOnClickListener(this);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_remark = (TextView)findViewById(R.id.tv_remark);
        tv_yiji = (TextView)findViewById(R.id.tv_yiji);
        tv_erji = (TextView)findViewById(R.id.tv_erji);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_time = (TextView)findViewById(R.id.tv_time);
        gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
        mlv_list = (MyListView)findViewById(R.id.mlv_list);
        KefuJiluAdapter = new KefuJiluAdapter(KefuJiluInfoActivity.this,items1);
        mlv_list.setAdapter(KefuJiluAdapter);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    public void OrderComplaintInfo(OrderComplaintInfo info) {
        // The dialog is dismissed before the switch, so it closes for every status, including
        // codes no case handles.
        shapeLoadingDialog.dismiss();
        switch (info.getStatus()) {
            case "1":
                // Clearing before addAll means a repeated reply replaces the rows instead of
                // appending duplicates.
                items1.clear();
                items1.addAll(info.getData().getStatus_arr());
                KefuJiluAdapter.notifyDataSetChanged();
                tv_name.setText(info.getData().getMsg_now());
                tv_remark.setText(info.getData().getMsg_small());
                tv_content.setText(info.getData().getContents());
                tv_yiji.setText(info.getData().getType_name());
                tv_erji.setText(info.getData().getType_info_name());
                tv_time.setText(info.getData().getCreate_time());
                // The result section is shown only when deal_result is not empty according to
                // Tools.isEmpty.
                if (Tools.isEmpty(info.getData().getDeal_result())){
                    ll_result.setVisibility(View.GONE);
                }else {
                    ll_result.setVisibility(View.VISIBLE);
                    tv_result.setText(info.getData().getDeal_result());
                }
                List<String> images = info.getData().getImages();
                if (images.size() > 0) {
                    ll_photo.setVisibility(View.VISIBLE);
                    // Each URL becomes one RolloutInfo, so three images give three entries, and a
                    // new adapter replaces any earlier one on the grid.
                    ArrayList<RolloutInfo> rolloutInfos = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        RolloutInfo rolloutInfo = new RolloutInfo();
                        rolloutInfo.url = images.get(i);
                        // Every image gets the same fixed 1280 by 720 size, whatever its real
                        // dimensions.
                        rolloutInfo.width = 1280;
                        rolloutInfo.height = 720;
                        rolloutInfos.add(rolloutInfo);
                    }
                    RGridViewAdapter adapter = new RGridViewAdapter(KefuJiluInfoActivity.this, gv_photo, rolloutInfos);
                    gv_photo.setAdapter(adapter);
                }else {
                    ll_photo.setVisibility(View.GONE);
                }
                break;
            // These codes only show the server message; the views keep whatever content they
            // already had.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuJiluInfoActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // not logged in: clear the session and return to login
            case "-9004":
                // commit writes synchronously and clears the whole "business_info" file,
                // business_id included, before the tracked activities are finished and the login
                // screen opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(KefuJiluInfoActivity.this, LoginActivity.class));
                Toast.makeText(KefuJiluInfoActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
