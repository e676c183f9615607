/*
 * Shows the tracking history of one order for the signed-in business account. onCreate reads the
 * order id from the launching intent and the business id from the "business_info" preferences,
 * wires the presenter's callback to this activity, builds the views, then starts the status
 * request. The presenter answers through BusinessOrderAgainStatus(bean), which fills the arrival
 * time, the address and the adapter's shared status_arr list. A "-9004" status clears the stored
 * account data, closes the app's activities and opens the login screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.OrderTrackAdapter;
import com.mimefen.ujstore.bean.BusinessOrderAgainStatusBean;
import com.mimefen.ujstore.presenter.BusinessOrderAgainStatusPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OrderTrackActivity extends BaseActivity implements BusinessOrderAgainStatusPresenter.BusinessOrderAgainStatusListener {

    private ImageView left_img;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private TextView tv_time, tv_address;
    /**
     * Bound in initView to the same status_arr list that the response callback later fills.
     */
    private OrderTrackAdapter OrderTrackAdapter;

    private SharedPreferences businessSp;
    private BusinessOrderAgainStatusPresenter BusinessOrderAgainStatusPresenter;

    private String id = "";
    /**
     * Stays -1 when no business_id has been saved, and -1 is then what gets sent.
     */
    private int business_id = -1;
    /**
     * The same list instance backs the adapter, so appending to it and notifying the adapter is
     * enough to show new rows.
     */
    private List<BusinessOrderAgainStatusBean.DataBean.status_arr> status_arr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);

        // May be null if the intent carries no "order_id" extra.
        id = getIntent().getStringExtra("order_id");
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);

        // The listener is registered before the request is sent, so the response always has a
        // receiver.
        BusinessOrderAgainStatusPresenter = new BusinessOrderAgainStatusPresenter();
        BusinessOrderAgainStatusPresenter.setBusinessOrderAgainStatusListener(this);

        initView();
        BusinessOrderAgainStatus();
    }

    /**
     * A TreeMap keeps the keys sorted (business_id, order_id, timestamp) before they go to
     * Tools.getSign. The same timestamp string is then sent with the request, so the signed values
     * match the sent ones.
     */
    private void BusinessOrderAgainStatus() {

        String timestamp = "" + System.currentTimeMillis();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("business_id", "" + business_id);
        params.put("order_id", id);
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);

        BusinessOrderAgainStatusPresenter.BusinessOrderAgainStatus("" + business_id, id, timestamp, sign, "YOUR_API_KEY");
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("订单跟踪");

        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this, CustomLinearLayoutManager.VERTICAL, false));
        OrderTrackAdapter = new OrderTrackAdapter(recyclerView);
        recyclerView.setAdapter(OrderTrackAdapter);

        // Attaches the still-empty list, so the recycler view shows no rows until the response
        // arrives.
        OrderTrackAdapter.setList(status_arr);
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
    public void BusinessOrderAgainStatus(BusinessOrderAgainStatusBean Bean) {

        // Only the listed status codes are handled; any other status leaves the screen unchanged.
        switch (Bean.getStatus()) {
            case "1":

                // The all-zero value means no time was set, so a fixed text is shown instead.
                if (Bean.getData().getArrive_time().equals("0000-00-00 00:00:00")) {
                    tv_time.setText("客服自行预约");
                } else if (Bean.getData().getArrive_time().substring(11).equals("00:00:00")) {
                    tv_time.setText(Bean.getData().getArrive_time().substring(0, 11) + "客服自行预约");
                } else {
                    tv_time.setText(Bean.getData().getArrive_time());
                }

                tv_address.setText(Bean.getData().getCustomer_address());

                // Appends the returned entries to the list that already backs the adapter.
                status_arr.addAll(Bean.getData().getStatus_arr());
                OrderTrackAdapter.setList(status_arr);
                OrderTrackAdapter.notifyDataSetChanged();

                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, Bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes the cleared preferences synchronously before the activities are
                // finished and login opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, Bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
