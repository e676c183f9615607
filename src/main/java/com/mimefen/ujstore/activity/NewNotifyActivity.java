/*
 * Shows two paged notice lists, system notices and work-order notices, and switches between them
 * with two radio buttons. Each request puts its query values and a millisecond timestamp into a
 * TreeMap, signs it with Tools.getSign and passes it to the one NoticeListPresenter. The presenter
 * reports back through NoticeList or BusinessOrderMsg on this activity. Those callbacks append the
 * page to the matching list, step the page counter back when a later page fails, and on "-9004"
 * clear the stored business info and open login. One page counter serves both tabs, and the screen
 * opens on the first work-order page.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.GongDanNotifyAdapter;
import com.mimefen.ujstore.adapter.NewNotifyAdapter;
import com.mimefen.ujstore.bean.BusinessOrderMsgBean;
import com.mimefen.ujstore.bean.NoticeListBean;
import com.mimefen.ujstore.presenter.NoticeListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 消息中心 首页
 */

public class NewNotifyActivity extends BaseActivity implements NoticeListPresenter.NoticeListListener {
    private ImageView left_img;
    private TextView tv_title;
    private RadioButton rb_xitong;
    private RadioButton rb_gongdan;
    private LinearLayout ll_not_message;
    private PullToRefreshLayout ptrl_message;
    private PullableListView plv_message;
    private NoticeListPresenter NoticeListPresenter;
    /**
     * System notices shown by NewNotifyAdapter. A refresh or tab switch clears it, and each
     * successful response appends to it, so item clicks can index it by position.
     */
    private List<NoticeListBean.DataBean> list = new ArrayList<>();
    /**
     * Work-order notices shown by GongDanNotifyAdapter, cleared and filled in the same way as the
     * system list.
     */
    private List<BusinessOrderMsgBean.DataBean> listGongdan = new ArrayList<>();
    /**
     * Page sent with the next request of whichever list is loading. Refresh and tab switches set
     * it to 1, load-more adds one, and a failed later page takes it back.
     */
    private int page = 1;
    private NewNotifyAdapter NewNotifyAdapter;
    private GongDanNotifyAdapter GongDanNotifyAdapter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Stays -1 when business_info holds no id, and is then sent as the text "-1".
     */
    private int business_id = -1;
    private SharedPreferences businessSp;
    private PullToRefreshLayout ptrl_gongdan;
    private PullableListView plv_gongdan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notify);
        MyApplication.getInstance().addActivities(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // initView must run before the first request, because BusinessOrderMsg shows
        // shapeLoadingDialog, which initView creates.
        initView();
        // The presenter and its listener are set up before the first call so that the response
        // reaches this activity's callbacks.
        NoticeListPresenter = new NoticeListPresenter();
        NoticeListPresenter.setNoticeListListener(this);
        BusinessOrderMsg();
    }
    //工单通知
    private void BusinessOrderMsg() {
        // Requests the current page of work-order notices. TreeMap keeps its keys sorted, so the
        // sign input is in key order whatever the put order.
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("page", page + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        NoticeListPresenter.BusinessOrderMsg(business_id + "", page + "", timestamp, sign, "YOUR_APP_TOKEN");
    }

    //系统通知
    private void initdata() {
        // System notices are requested without business_id, so the signed map holds only page and
        // timestamp.
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("page", page + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        NoticeListPresenter.NoticeDetails(page + "", timestamp, sign, "YOUR_APP_TOKEN");
    }

    private void initView() {
        rb_xitong = findViewById(R.id.rb_xitong);
        rb_xitong.setOnClickListener(this);
        rb_gongdan = findViewById(R.id.rb_gongdan);
        rb_gongdan.setOnClickListener(this);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
        ll_not_message = findViewById(R.id.ll_not_message);
        ptrl_message = (PullToRefreshLayout) findViewById(R.id.ptrl_message);
        plv_message = (PullableListView) findViewById(R.id.plv_message);
        // The adapter holds the list field itself, so clearing or appending to list followed by
        // notifyDataSetChanged updates the rows.
        NewNotifyAdapter = new NewNotifyAdapter( NewNotifyActivity.this, list);
        plv_message.setAdapter(NewNotifyAdapter);
        plv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped notice in WebActivity, passing flag "id" and the notice's id.
                Intent intent = new Intent(NewNotifyActivity.this, WebActivity.class);
                intent.putExtra("flag", "id");
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });

        // Created here so that it exists before any request shows it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();

        ptrl_message.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Waits 500 ms, then calls refreshFinish(0) as soon as the request is sent, not
                // when the response arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts at page 1 and empties the list first, so the response replaces
                        // the shown items instead of extending them.
                        page = 1;
                        list.clear();
                        NewNotifyAdapter.notifyDataSetChanged();
                        initdata();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page. If that page fails, NoticeList steps page back
                        // so the next pull asks for the same page again.
                        page++;
                        initdata();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });


        ptrl_gongdan = (PullToRefreshLayout) findViewById(R.id.ptrl_gongdan);

        // Mirrors the system-notice handlers but resets listGongdan and reloads through
        // BusinessOrderMsg.
        ptrl_gongdan.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        listGongdan.clear();
                        GongDanNotifyAdapter.notifyDataSetChanged();
                        BusinessOrderMsg();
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
                        BusinessOrderMsg();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        plv_gongdan = findViewById(R.id.plv_gongdan);
        GongDanNotifyAdapter = new GongDanNotifyAdapter(NewNotifyActivity.this, listGongdan);
        plv_gongdan.setAdapter(GongDanNotifyAdapter);
        plv_gongdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An order_type of "1" opens OrderDetailsActivity with an empty "pay" extra. Any
                // other type opens AfterInfoActivity with the same order_id.
                if (listGongdan.get(position).getOrder_type().equals("1")){
                    Intent intent = new Intent(NewNotifyActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("order_id", listGongdan.get(position).getOrder_id());//订单号
                    intent.putExtra("pay", "");//支付
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(NewNotifyActivity.this, AfterInfoActivity.class);
                    intent.putExtra("order_id", listGongdan.get(position).getOrder_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch acts on this screen's own view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.rb_xitong:
                // The page counter is shared between tabs, so each switch resets it to 1, clears
                // the target list, reloads it and swaps which pull layout is visible.
                page = 1;
                list.clear();
                NewNotifyAdapter.notifyDataSetChanged();
                initdata();
                ptrl_message.setVisibility(View.VISIBLE);
                ptrl_gongdan.setVisibility(View.GONE);
                break;
            case R.id.rb_gongdan:
                page = 1;
                listGongdan.clear();
                GongDanNotifyAdapter.notifyDataSetChanged();
                BusinessOrderMsg();
                ptrl_message.setVisibility(View.GONE);
                ptrl_gongdan.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void NoticeList(NoticeListBean noticeListBean) {
        shapeLoadingDialog.dismiss();
        // A failed load-more returns page to its last good value. For example, load-more raises 2
        // to 3, a non-"1" status brings it back to 2, and page 1 never drops below 1.
        if (!"1".equals(noticeListBean.getStatus()) && page > 1) {
            page--;
        }
        switch (noticeListBean.getStatus()) {
            case "1":
                list.addAll(noticeListBean.getData());
                NewNotifyAdapter.notifyDataSetChanged();
                // Hides the empty view only when items exist and the work-order pane is not
                // showing, so a late system response does not pull its pane forward over the other
                // tab.
                if (list.size() > 0 && ptrl_gongdan.getVisibility() != View.VISIBLE) {
                    ll_not_message.setVisibility(View.GONE);
                    ptrl_message.setVisibility(View.VISIBLE);
                }
                break;

            // These statuses only show the server message and leave the list unchanged. Statuses
            // not listed do nothing beyond the dialog dismiss and page rollback above.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, noticeListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //重新登录
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, noticeListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessOrderMsg(BusinessOrderMsgBean businessOrderMsgBean) {
        shapeLoadingDialog.dismiss();
        // Same rollback rule as NoticeList, applied to the work-order requests.
        if (!"1".equals(businessOrderMsgBean.getStatus()) && page > 1) {
            page--;
        }
        switch (businessOrderMsgBean.getStatus()) {
            case "1":
                listGongdan.addAll(businessOrderMsgBean.getData());
                GongDanNotifyAdapter.notifyDataSetChanged();
                // Mirrors the system case: the empty view is hidden only when the system pane is
                // not visible.
                if (listGongdan.size() > 0 && ptrl_message.getVisibility() != View.VISIBLE) {
                    ll_not_message.setVisibility(View.GONE);
                    ptrl_gongdan.setVisibility(View.VISIBLE);
                }
                break;

            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, businessOrderMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //重新登录
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, businessOrderMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Required by NoticeListListener and left empty, since this screen loads only notices and
     * work-order messages.
     */
    @Override
    public void BusinessSignList(BusinessOrderMsgBean businessOrderMsgBean) {

    }
}
