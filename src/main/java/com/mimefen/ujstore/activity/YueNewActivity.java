/*
 * Shows a paged list of balance-log entries for the stored business, fetched through
 * BalanceLogPresenter, which calls back into BalanceLog(BalanceLogConfig) on this activity.
 * onCreate reads the business id and list type, then initView binds the list to YueAdapter over
 * the shared DataBean list before page 1 is requested. Pull-to-refresh resets the page and empties
 * the list, and load-more advances the page. The callback appends rows on success and undoes the
 * page step on failure.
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

public class YueNewActivity extends BaseActivity implements BalanceLogPresenter.BalanceLogListener {

    private ImageView left_img;
    private PullToRefreshLayout main_ptrl_yue;
    private PullableListView main_pl_yue;
    private SharedPreferences businessSp;
    private BalanceLogPresenter BalanceLogPresenter;
    /**
     * Read from the "business_info" preferences. It stays -1 when no id is stored, and is still
     * sent as "-1".
     */
    private int business_id = -1;
    /**
     * One-based page cursor. It is moved before each request and moved back by the callback when a
     * later page fails.
     */
    private int page = 1;
    private int type = 0;
    private YueAdapter YueAdapter;
    /**
     * Rows shown by the list. It is handed to the adapter at creation, and each change here is
     * followed by notifyDataSetChanged.
     */
    private List<BalanceLogConfig.DataBean> DataBean = new ArrayList<>();
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        type = getIntent().getIntExtra("type", 0);
        BalanceLogPresenter = new BalanceLogPresenter();
        BalanceLogPresenter.setBalanceLogListener(this);
        initView();
        // Must come after initView, because the callback writes through YueAdapter, which initView
        // creates.
        BalanceLog();


    }

    private void BalanceLog() {

        // TreeMap keeps the keys sorted, so Tools.getSign sees business_id, page and type in that
        // order. The signed values are the same strings passed to the presenter next.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("page", page + "");
        map.put("type", type + "");
        String sign = Tools.getSign(map);

        BalanceLogPresenter.BalanceLog(business_id + "", page + "", type + "", sign, "YOUR_API_KEY");
    }

    private void initView() {

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        main_ptrl_yue = (PullToRefreshLayout) findViewById(R.id.main_ptrl_yue);
        main_ptrl_yue.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕
                        pullToRefreshLayout.refreshFinish(0);
                        page = 1;
                        // Clearing before the request stops the new page 1 from being appended
                        // after the old rows.
                        DataBean.clear();
                        YueAdapter.notifyDataSetChanged();
                        BalanceLog();
                    }
                }, 500);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                        // Example: after page 2 is shown, this asks for page 3. If that fails, the
                        // callback sets page back to 2, so the next pull asks for page 3 again.
                        page += 1;
                        BalanceLog();
                    }
                }, 500);
            }
        });
        main_pl_yue = (PullableListView) findViewById(R.id.main_pl_yue);
        tv_title = (TextView) findViewById(R.id.tv_title);
        YueAdapter = new YueAdapter(this, DataBean);
        main_pl_yue.setAdapter(YueAdapter);

        tv_title.setText(getIntent().getStringExtra("titleName"));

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
    public void BalanceLog(BalanceLogConfig result) {
        // Rolls back the load-more step on any status other than "1". Page 1 is never lowered, so
        // a failed refresh simply retries page 1.
        if (!"1".equals(result.getStatus()) && page > 1) {
            page--;
        }
        switch (result.getStatus()) {
            case "1":
                // Appends to the rows already shown. An empty data list leaves them unchanged.
                DataBean.addAll(result.getData());
                YueAdapter.notifyDataSetChanged();
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                // These statuses only show the server message. A status not listed in this switch
                // is ignored with no message.
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes the cleared preferences synchronously, so the business data is
                // gone before the other activities finish and the login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
