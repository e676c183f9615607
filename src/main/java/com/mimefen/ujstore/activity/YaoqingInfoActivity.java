/*
 * Lists invite records in two tabs, fetched one page at a time into a pull-to-refresh list. Tab
 * taps, pull-down refresh and pull-up load-more all adjust the shared page, type and isget fields,
 * then call InviteList(). That method signs the parameters and asks InviteListPresenter to load
 * them. The presenter answers through the InviteList(InviteListBean) callback. The callback
 * appends rows, shows the empty view or a message, or, on the logged-out status, clears the stored
 * business data and returns to login. The adapter wraps the same list object, so rows are cleared
 * and appended in place rather than replaced.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.YaoqingAdapter;
import com.mimefen.ujstore.bean.InviteListBean;
import com.mimefen.ujstore.presenter.InviteListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 邀请记录
 */
public class YaoqingInfoActivity extends BaseActivity implements InviteListPresenter.InviteListListener {
    private ImageView left_img;
    private TextView tv_title, tv_money, tv_no;
    private RadioButton rb_get, rb_set;
    private SharedPreferences businessSp;
    /**
     * 1-based page to fetch next; load-more raises it before the request, and the callback lowers
     * it again when a later page fails.
     */
    private int page = 1;
    /**
     * Record type sent to the server: 1 for the rb_get tab, 2 for the rb_set tab.
     */
    private int type = 1;
    /**
     * Tracks the tab, true with type 1 and false with type 2; it is passed to the adapter and
     * picks the empty-view text.
     */
    private boolean isget = true;
    private int business_id = -1;
    private LinearLayout ll_not_dingdan;//没有单子
    private InviteListPresenter InviteListPresenter;
    private PullToRefreshLayout main_ptrl_order;
    private PullableListView main_pl_order;
    private YaoqingAdapter YaoqingAdapter;
    /**
     * Backing list shared with YaoqingAdapter; it has to be changed in place and followed by
     * notifyDataSetChanged for the list view to update.
     */
    private List<InviteListBean.DataBean.ListData> InviteListBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_info);
        InviteListPresenter = new InviteListPresenter();
        InviteListPresenter.setInviteListListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
    }

    private void initView() {

        tv_no = findViewById(R.id.tv_no);
        rb_get = findViewById(R.id.rb_get);
        rb_get.setOnClickListener(this);
        rb_set = findViewById(R.id.rb_set);
        rb_set.setOnClickListener(this);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("邀请记录");
        tv_money = findViewById(R.id.tv_money);

        ll_not_dingdan = findViewById(R.id.ll_not_dingdan);
        //订单
        main_ptrl_order = findViewById(R.id.main_ptrl_order);
        // Both handlers wait 500 ms, send the request, and at once report success to the layout
        // without waiting for the reply.
        main_ptrl_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 and emptying the rows first makes the reply replace
                        // the list rather than extend it.
                        page = 1;
                        InviteListBean.clear();
                        YaoqingAdapter.notifyDataSetChanged();
                        InviteList();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                //加载更多
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, from page 2 this asks for page 3; if the reply is not
                        // status "1", the callback sets page back to 2.
                        page++;
                        InviteList();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }, 500);
            }
        });
        main_pl_order = findViewById(R.id.main_pl_order);
        YaoqingAdapter = new YaoqingAdapter(YaoqingInfoActivity.this, InviteListBean);
        YaoqingAdapter.setIsget(isget);
        main_pl_order.setAdapter(YaoqingAdapter);
        // The first load asks for type 1, page 1, matching the initial isget of true.
        InviteList();
    }

    /**
     * Uses a fresh millisecond timestamp; the TreeMap keeps its keys sorted (business_id, page,
     * timestamp, type) for Tools.getSign, and the same four values plus the signature go to the
     * presenter.
     */
    private void InviteList() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("type", type + "");
        map.put("page", page + "");
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);

        InviteListPresenter.InviteList(business_id + "", type + "", page + "", timestamp, sign, "YOUR_APP_KEY");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            // Switching tabs starts over at page 1 with the new type and an empty list; tapping
            // the tab already selected reloads it the same way.
            case R.id.rb_get:
                page = 1;
                type = 1;
                isget = true;
                InviteListBean.clear();
                YaoqingAdapter.notifyDataSetChanged();
                InviteList();
                break;

            case R.id.rb_set:
                page = 1;
                type = 2;
                isget = false;
                InviteListBean.clear();
                YaoqingAdapter.notifyDataSetChanged();
                InviteList();
                break;
        }
    }


    @Override
    public void InviteList(InviteListBean InviteListBean) {
        // Any status other than "1" undoes the page++ of load-more, so the next pull retries the
        // same page; page 1 is never lowered.
        if (!"1".equals(InviteListBean.getStatus()) && page > 1) {
            page--;
        }
        switch (InviteListBean.getStatus()) {
            case "1":
                // The total is overwritten by every successful page, while the rows accumulate.
                tv_money.setText(InviteListBean.getData().getTotal());
                ll_not_dingdan.setVisibility(View.GONE);
                main_ptrl_order.setVisibility(View.VISIBLE);
                this.InviteListBean.addAll(InviteListBean.getData().getList_Data());
                // Reapplies the tab flag, since the tab may have changed after the adapter was
                // built.
                YaoqingAdapter.setIsget(isget);
                YaoqingAdapter.notifyDataSetChanged();
                break;
            // With no rows loaded, these statuses show the empty view with text for the current
            // tab and hide the list, and the server message is shown as well.
            case "-9002":
            case "-9003":
                if (this.InviteListBean.isEmpty()) {
                    ll_not_dingdan.setVisibility(View.VISIBLE);
                    if (isget) {
                        tv_no.setText("还没有获得奖励，赶紧邀请好友吧");
                    } else {
                        tv_no.setText("没有未下单的好友，试试邀请");
                    }
                    main_ptrl_order.setVisibility(View.GONE);
                }
                Toast.makeText(YaoqingInfoActivity.this, InviteListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes the cleared business_info preferences synchronously, before
                // other activities are finished and the login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(YaoqingInfoActivity.this, LoginActivity.class));
                Toast.makeText(YaoqingInfoActivity.this, InviteListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // These statuses only show the server message, leaving rows and visibility unchanged;
            // a status not listed does nothing beyond the page adjustment above.
            case "-9000":
            case "-9001":
            case "-9005":
            case "-9006":
                Toast.makeText(YaoqingInfoActivity.this, InviteListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
