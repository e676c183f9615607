/*
 * Lists the feedback records of one order: onCreate reads the order id and the stored business id,
 * sends one signed request, and the presenter callback refills the adapter's backing list. The
 * pull layout's refresh and load-more handlers move the page counter after a 500 ms delay and end
 * the gesture, and a non-success response steps that counter back. Tapping a row opens
 * KefuJiluInfoActivity with that record's id.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.JiluAdapter;
import com.mimefen.ujstore.bean.OrderComplaintList;
import com.mimefen.ujstore.presenter.OrderComplaintListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class KefuJiluActivity extends BaseActivity implements OrderComplaintListPresenter.OrderComplaintListListener {
    private ImageView left_img;
    private TextView tv_title;
    private PullToRefreshLayout main_ptrl_order;
    private PullableListView main_pl_order;
    private JiluAdapter JiluAdapter;
    /**
     * Page counter starting at 1. Refresh sets it back to 1, load-more adds 1, and a non-success
     * response removes 1 while it is above 1.
     */
    private int page = 1;
    private String order_id = "";
    private OrderComplaintListPresenter OrderComplaintListPresenter;
    /**
     * Backing list passed to JiluAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing it, and tapped positions index into it.
     */
    private List<OrderComplaintList.DataBean> DataBean = new ArrayList<>();
    private SharedPreferences businessSp;
    private int business_id = -1;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_jilu2);
        order_id = getIntent().getStringExtra("order_id");
        OrderComplaintListPresenter = new OrderComplaintListPresenter();
        OrderComplaintListPresenter.setOrderComplaintListListener(this);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // initview must come before initdata, because the loading dialog that initdata shows is
        // built in initview.
        initview();
        initdata();
    }

    private void initdata() {
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        // The TreeMap sorts the keys for signing (order_id, order_type "1", timestamp), the same
        // fields the article request in KefuActivity signs.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("order_id", order_id);
        paramsMap.put("order_type", "1");
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        OrderComplaintListPresenter.OrderComplaintList(order_id, "1", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("反馈记录");
        main_ptrl_order = (PullToRefreshLayout) findViewById(R.id.main_ptrl_order);
        main_pl_order = (PullableListView) findViewById(R.id.main_pl_order);
        main_ptrl_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After 500 ms, page returns to 1 and refreshFinish(0) ends the pull-down on the
                // layout.
                pullToRefreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                page = 1;
                                pullToRefreshLayout.refreshFinish(0);
                            }
                        }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // After 500 ms, page grows by 1 and loadmoreFinish(0) ends the pull-up.
                pullToRefreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                page++;
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }, 500);
            }
        });
        JiluAdapter = new JiluAdapter(KefuJiluActivity.this, DataBean);
        main_pl_order.setAdapter(JiluAdapter);
        main_pl_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(KefuJiluActivity.this, KefuJiluInfoActivity.class);
                // position indexes DataBean, the adapter's own list, so the id belongs to the
                // tapped row.
                intent.putExtra("id", DataBean.get(position).getId());
                startActivity(intent);
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    public void OrderComplaintList(OrderComplaintList OrderComplaintList) {
        shapeLoadingDialog.dismiss();
        // Rolls the page counter back on any status other than "1". For example, page 3 becomes 2,
        // while page 1 stays 1.
        if (!"1".equals(OrderComplaintList.getStatus()) && page > 1) {
            page--;
        }
        switch (OrderComplaintList.getStatus()) {
            case "1":
                // Replaces the contents instead of appending, so the adapter shows exactly the
                // records in this response.
                DataBean.clear();
                DataBean.addAll(OrderComplaintList.getData());
                JiluAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuJiluActivity.this, OrderComplaintList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // This status clears the stored business info, finishes activities through
                // MyApplication, and sends the user to LoginActivity with the server message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(KefuJiluActivity.this, LoginActivity.class));
                Toast.makeText(KefuJiluActivity.this, OrderComplaintList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
