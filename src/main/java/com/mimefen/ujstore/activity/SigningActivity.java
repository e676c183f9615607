/*
 * Shows a paged list of signing records fetched through the presenter with type "2". The current
 * page number is shared by the request builder, the pull-to-refresh handlers and the result
 * callback. Pull-down resets to page 1 and empties the list, while pull-up asks for the next page.
 * The callback undoes that page step on failure and appends rows on success. Tapping a row opens
 * WebActivity with that row's url.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.SigningAdapter;
import com.mimefen.ujstore.bean.BusinessOrderMsgBean;
import com.mimefen.ujstore.bean.NoticeListBean;
import com.mimefen.ujstore.presenter.NoticeListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 签约信息
 */

public class SigningActivity extends BaseActivity implements NoticeListPresenter.NoticeListListener {
    private ImageView left_img;
    private TextView tv_title;
    private PullToRefreshLayout ptrl_message;
    private PullableListView plv_message;
    private SharedPreferences businessSp;
    private NoticeListPresenter NoticeListPresenter;
    // 当前为第几页
    private int page = 1;
    /**
     * The adapter is built on this same list object, so rows appended or cleared here show up
     * after notifyDataSetChanged.
     */
    private List<BusinessOrderMsgBean.DataBean> list = new ArrayList<>();
    private SigningAdapter SigningAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing);
        MyApplication.getInstance().addActivities(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // The presenter and the adapter must both exist before the first request, since its reply
        // appends to the list and notifies the adapter.
        NoticeListPresenter = new NoticeListPresenter();
        NoticeListPresenter.setNoticeListListener(this);
        initView();
        BusinessSignList();
    }

    private void BusinessSignList() {
        // The TreeMap signs "page", "timestamp" and "type" in sorted key order; the same three
        // values go to the presenter alongside the sign.
        String timestamp = "" + System.currentTimeMillis();
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("type", "2");
        treeMap.put("page", "" + page);
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        NoticeListPresenter.BusinessSignList("2", "" + page, timestamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("签约信息");
        ptrl_message = (PullToRefreshLayout) findViewById(R.id.ptrl_message);
        plv_message = (PullableListView) findViewById(R.id.plv_message);
        SigningAdapter = new SigningAdapter(SigningActivity.this, list);
        plv_message.setAdapter(SigningAdapter);
        ptrl_message.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the page and clearing the list before the request lets the
                        // page-1 reply replace the old rows instead of adding to them.
                        page = 1;
                        list.clear();
                        SigningAdapter.notifyDataSetChanged();
                        BusinessSignList();

                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, page 3 becomes 4 here; if that reply fails, the callback
                        // sets it back to 3.
                        page++;
                        BusinessSignList();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        plv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SigningActivity.this, WebActivity.class);
                intent.putExtra("flag", "qianyue");
                // The row's url goes into the "id" extra under the "qianyue" flag.
                intent.putExtra("id",list.get(position).getUrl());
                startActivity(intent);
            }
        });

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
    public void BusinessSignList(BusinessOrderMsgBean businessOrderMsgBean) {
        // Only pages above 1 are rolled back, so a failed first page stays at 1. A "1" reply with
        // no rows keeps the advanced page.
        if (!"1".equals(businessOrderMsgBean.getStatus()) && page > 1) {
            page--;
        }
        switch (businessOrderMsgBean.getStatus()) {
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, businessOrderMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // An expired session wipes all stored business info and closes the registered
                // screens before opening login.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(SigningActivity.this, LoginActivity.class));
                Toast.makeText(this, businessOrderMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "1":
                // Rows are appended, so with pages 1 and 2 loaded the list holds both in order.
                list.addAll(businessOrderMsgBean.getData());
                SigningAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Unused listener method; this screen only requests the signing list.
     */
    @Override
    public void NoticeList(NoticeListBean noticeListBean) {

    }

    @Override
    public void BusinessOrderMsg(BusinessOrderMsgBean businessOrderMsgBean) {

    }
}
