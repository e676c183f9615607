/*
 * Shows the balance log for the business id stored in the "business_info" preferences, as a paged
 * pull-to-refresh list. BalanceLog() signs the business id, the page and a fixed type of "0", then
 * asks BalanceLogPresenter for that page. The presenter replies through
 * BalanceLog(BalanceLogConfig), which appends rows to the list backing YueAdapter. Refresh and
 * load-more change the shared page counter before requesting, and the listed failure statuses undo
 * a load-more step.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.YueAdapter;
import com.mimefen.ujstore.bean.BalanceLogConfig;
import com.mimefen.ujstore.presenter.BalanceLogPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 余额界面
 */
public class YueActivity extends BaseActivity implements BalanceLogPresenter.BalanceLogListener {
    private ImageView left_img;
    /**
     * page is 1-based; business_id stays -1 when none is stored and is then sent as "-1".
     */
    private int business_id = -1, page = 1;
    private BalanceLogPresenter BalanceLogPresenter;
    private SharedPreferences businessSp;
    private PullableListView main_pl_yue;
    private PullToRefreshLayout main_ptrl_yue;
    private YueAdapter YueAdapter;
    /**
     * Backing list shared with YueAdapter, cleared and appended in place.
     */
    private List<BalanceLogConfig.DataBean> DataBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        BalanceLogPresenter = new BalanceLogPresenter();
        BalanceLogPresenter.setBalanceLogListener(this);
        // initView runs first so the adapter exists before the first reply appends rows and
        // notifies it.
        initView();
        BalanceLog();
    }

    /**
     * No timestamp is signed here; the TreeMap orders the keys business_id, page, type for
     * Tools.getSign.
     */
    private void BalanceLog() {
        TreeMap map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("page", page + "");
        map.put("type", "0");
        String sign = Tools.getSign(map);

        BalanceLogPresenter.BalanceLog(business_id + "", page + "", "0", sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        main_ptrl_yue = findViewById(R.id.main_ptrl_yue);
        main_ptrl_yue.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is told the refresh succeeded before the page is reset and
                        // the request is sent.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        page = 1;
                        DataBean.clear();
                        YueAdapter.notifyDataSetChanged();
                        BalanceLog();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                //加载更多
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        // For example, page 3 becomes 4; a failing reply sets it back to 3.
                        page++;
                        BalanceLog();
                    }
                }, 500);
            }
        });
        main_pl_yue = findViewById(R.id.main_pl_yue);
        YueAdapter = new YueAdapter(YueActivity.this, DataBean);
        main_pl_yue.setAdapter(YueAdapter);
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
    public void BalanceLog(BalanceLogConfig BalanceLogConfig) {
        switch (BalanceLogConfig.getStatus()) {
            case "1":
                DataBean.addAll(BalanceLogConfig.getData());
                YueAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                // Only these failure statuses lower the page, and page 1 stays put; status "1" or
                // a status not listed leaves it as is.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(this, BalanceLogConfig.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() clears the stored business data synchronously before the other
                // activities are finished and the login screen opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(YueActivity.this, LoginActivity.class));
                Toast.makeText(YueActivity.this, BalanceLogConfig.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
