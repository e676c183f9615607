/*
 * Lists the rewards earned by inviting friends, a page at a time, with pull-to-refresh and pull-up
 * load-more. The activity is its own refresh listener and its own WholeRechargeExtendListPresenter
 * listener. Each gesture sets page and calls getWholeRechargeExtendList. The result handler merges
 * the returned rows into dataBeanList, which InvitationRewardRecordAdapter displays.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.InvitationRewardRecordAdapter;
import com.mimefen.ujstore.bean.WholeRechargeExtendList;
import com.mimefen.ujstore.presenter.WholeRechargeExtendListPresenter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class InvitationRewardRecordActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, WholeRechargeExtendListPresenter.WholeRechargeExtendListListener {

    private ImageView left_img;

    private PullToRefreshLayout refresh_view_life;
    private PullableListView lv_life;
    private Context context;
    private InvitationRewardRecordAdapter invitationRewardRecordAdapter;
    private WholeRechargeExtendListPresenter wholeRechargeExtendListPresenter;

    /**
     * Page requested next: set back to 1 by refresh, increased by load-more, and lowered again
     * when a load fails.
     */
    private int page = 1;

    private List<WholeRechargeExtendList.DataBean> dataBeanList = new ArrayList<>();


    private SharedPreferences businessSp;

    private int business_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        wholeRechargeExtendListPresenter = new WholeRechargeExtendListPresenter();
        wholeRechargeExtendListPresenter.setWholeRechargeExtendListListener(this);

        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);

        // Must be set before initView, because initAdapter builds the adapter with context.
        context = this;
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        refresh_view_life = (PullToRefreshLayout) findViewById(R.id.refresh_view_life);
        lv_life = (PullableListView) findViewById(R.id.lv_life);
        refresh_view_life.setOnRefreshListener(this);
        left_img.setOnClickListener(this);

        initAdapter();
        getWholeRechargeExtendList();
    }

    private void initAdapter() {
        invitationRewardRecordAdapter = new InvitationRewardRecordAdapter(context, dataBeanList);
        lv_life.setAdapter(invitationRewardRecordAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_img) {
            finish();
        }
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is not cleared here; old rows stay visible until a successful page-1
                // result replaces them.
                page = 1;
                getWholeRechargeExtendList();
                // The spinner is finished right after the request is sent, without waiting for the
                // reply.
                pullToRefreshLayout.refreshFinish(0);
            }
        }, 500);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getWholeRechargeExtendList();
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }, 500);
    }

    /**
     * 邀请好友获得奖励记录
     */
    private void getWholeRechargeExtendList() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("page", page + "");
        // The signature covers only business_id and page, in the key order a TreeMap gives.
        String sign = Tools.getSign(map);
        wholeRechargeExtendListPresenter.WholeRechargeExtendList(business_id + "", page, sign, "YOUR_APP_KEY");

    }

    @Override
    public void WholeRechargeExtendList(WholeRechargeExtendList wholeRechargeExtendList) {
        switch (wholeRechargeExtendList.getStatus()) {
            case "1":
                // Only a first-page result replaces the list; later pages append to it.
                if (page == 1) {
                    dataBeanList.clear();
                }
                dataBeanList.addAll(wholeRechargeExtendList.getData());
                // With no rows, the whole refresh layout is hidden instead of showing an empty
                // list.
                if (dataBeanList.size() > 0) {
                    refresh_view_life.setVisibility(View.VISIBLE);
                } else {
                    refresh_view_life.setVisibility(View.GONE);
                }

                invitationRewardRecordAdapter.notifyDataSetChanged();

                break;

            default:
                // Rolls back a failed load-more. Example: page 4 fails, page returns to 3, and the
                // next pull-up asks for 4 again. Page never drops below 1.
                if (page > 1) {
                    page--;
                }
                break;
        }
    }
}
