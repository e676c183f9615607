/*
 * Shows the signed-in business's points history as a paged list with pull-to-refresh and pull-up
 * load-more. The business_id comes from the "business_info" preferences, and the page number comes
 * from the page field. Each request goes through a BusinessScoreLogPresenter, and results arrive
 * in the BusinessScoreLog(BusinessScoreLog) callback. That callback appends rows to dataBeanList,
 * which MingxiAdapter displays. A refresh replaces the presenter, and listenTo drops results from
 * the replaced one so a stale page cannot land in the cleared list.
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
import com.mimefen.ujstore.adapter.MingxiAdapter;
import com.mimefen.ujstore.bean.BusinessScoreLog;
import com.mimefen.ujstore.presenter.BusinessScoreLogPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The interface method is the result handler, but the presenter is given a listenTo wrapper rather
 * than this, so results pass through the current-presenter check first.
 */
public class IntegralInfoActivity extends BaseActivity implements BusinessScoreLogPresenter.setBusinessScoreLogListener {

    private ImageView left_img;
    private TextView tv_title;
    private PullableListView main_pl_yue;
    private PullToRefreshLayout main_ptrl_yue;

    private MingxiAdapter mingxiAdapter;
    private SharedPreferences businessSp;
    private int business_id = -1;
    /**
     * 1-based page sent with each request; incremented before a load-more and rolled back when
     * that load fails.
     */
    private int page = 1;

    private BusinessScoreLogPresenter businessScoreLogPresenter;
    /**
     * The same list instance is handed to MingxiAdapter, so rows are changed here and then
     * announced with notifyDataSetChanged.
     */
    private List<BusinessScoreLog.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_info);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // Falls back to -1 when no business_id has been stored, and that value is still sent to
        // the server.
        business_id = businessSp.getInt("business_id", -1);

        businessScoreLogPresenter = new BusinessScoreLogPresenter();
        // The listener is attached before the first request so the first result has somewhere to
        // go.
        listenTo(businessScoreLogPresenter);
        // initView must run before the request because the result handler calls mingxiAdapter,
        // which initView creates.
        initView();
        BusinessScoreLog();


    }

    /**
     * 用户积分明细
     */
    private void BusinessScoreLog() {
        String timstamp = System.currentTimeMillis() + "";
        // TreeMap keeps the keys in sorted order for Tools.getSign. The same values are then
        // passed to the presenter alongside the signature.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("page", page + "");
        map.put("timestamp", timstamp);
        String sign = Tools.getSign(map);
        businessScoreLogPresenter.BusinessScoreLog(business_id + "", page + "", timstamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分明细");

        main_ptrl_yue = (PullToRefreshLayout) findViewById(R.id.main_ptrl_yue);
        main_ptrl_yue.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                        // Resets to the first page and empties the list before requesting, so old
                        // rows disappear at once instead of being duplicated.
                        page = 1;
                        dataBeanList.clear();
                        mingxiAdapter.notifyDataSetChanged();
                        // A fresh presenter makes any reply still pending on the old one fail the
                        // identity check in listenTo, so that reply is discarded.
                        businessScoreLogPresenter = new BusinessScoreLogPresenter();
                        listenTo(businessScoreLogPresenter);
                        BusinessScoreLog();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(0);
                        // Rows from the next page are appended by the result handler, not cleared.
                        page++;
                        BusinessScoreLog();
                    }
                }, 500);
            }
        });
        main_pl_yue = (PullableListView) findViewById(R.id.main_pl_yue);

        mingxiAdapter = new MingxiAdapter(IntegralInfoActivity.this, dataBeanList);
        main_pl_yue.setAdapter(mingxiAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_img) {
            finish();
        }
    }

    /**
     * Passes results on only while the given presenter is still the current one.
     */
    private void listenTo(final BusinessScoreLogPresenter presenter) {
        presenter.setBusinessScoreLogListener(new BusinessScoreLogPresenter.setBusinessScoreLogListener() {
            @Override
            public void BusinessScoreLog(BusinessScoreLog businessScoreLog) {
                // Reference comparison against the field: after a refresh swaps
                // businessScoreLogPresenter, callbacks from the earlier instance stop here.
                if (presenter == businessScoreLogPresenter) {
                    IntegralInfoActivity.this.BusinessScoreLog(businessScoreLog);
                }
            }
        });
    }

    @Override
    public void BusinessScoreLog(BusinessScoreLog businessScoreLog) {
        // Undoes the load-more increment on any non-"1" status. Example: loading page 3 fails,
        // page returns to 2, and the next pull-up asks for page 3 again. Page 1 is never lowered.
        if (!"1".equals(businessScoreLog.getStatus()) && page > 1) {
            page--;
        }
        switch (businessScoreLog.getStatus()) {
            case "1":
                dataBeanList.addAll(businessScoreLog.getData());
                mingxiAdapter.notifyDataSetChanged();
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(IntegralInfoActivity.this, businessScoreLog.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // For "-9004" the handler clears all stored business info, finishes the tracked
                // activities, opens LoginActivity and shows the server message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(IntegralInfoActivity.this, businessScoreLog.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
