/*
 * Shows the business's coupons in two pull-to-refresh lists, one for each request type, and pages
 * through them from the server. Both adapters share the single DataBean list, so whichever list is
 * visible shows the items loaded last. Switching tabs or pulling to refresh clears that list and
 * restarts at page 1. Every fetch goes through CouponsList, which signs the current page and type.
 * The reply arrives in GetCouponsList, which appends the items and reveals the list matching type,
 * or handles an error status, logging out on "-9004".
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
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
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CouponActivity extends BaseActivity implements GetCouponsListPresenter.GetCouponsListListener {
    private ImageView left_img;
    private TextView tv_title;
    private PullToRefreshLayout ptrl_coupon, ptrl_user_coupon;
    private PullableListView pl_coupon, pl_user_coupon;
    private CouponAdapter CouponAdapter, UseCouponAdapter;
    private GetCouponsListPresenter GetCouponsListPresenter;
    private RadioButton rb_no_user, rb_user;
    private LinearLayout ll_kong;
    /**
     * Backs both CouponAdapter and UseCouponAdapter, so clearing or filling it changes both lists
     * at once.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();
    /**
     * page is 1-based and grows by one on each load-more; type is 1 or 2, picks which list the
     * server returns and decides in GetCouponsList which view becomes visible.
     */
    private int page = 1, type = 1;
    private int business_id = -1;
    private SharedPreferences businessSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        initView();
        // The first load uses the defaults, page 1 and type 1, and runs after initView has created
        // the adapters that GetCouponsList notifies.
        CouponsList();
    }
    private void initView() {
        rb_no_user = (RadioButton) findViewById(R.id.rb_no_user);
        rb_no_user.setOnClickListener(this);
        rb_user = (RadioButton) findViewById(R.id.rb_user);
        rb_user.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("优惠券");
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        // 刷新列表
        ptrl_coupon = (PullToRefreshLayout) findViewById(R.id.ptrl_coupon);
        pl_coupon = (PullableListView) findViewById(R.id.pl_coupon);
        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 500 ms delay, resets to the first type 1 page and refetches;
                        // refreshFinish(0) runs as soon as the request is sent, not when the reply
                        // arrives.
                        page = 1;
                        type = 1;
                        DataBean.clear();
                        CouponAdapter.notifyDataSetChanged();
                        CouponsList();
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
                        // page is raised before the request; if the server answers "-9002",
                        // GetCouponsList steps it back, e.g. an empty page 3 returns page to 2, so
                        // the next pull asks for 3 again.
                        page++;
                        type = 1;
                        CouponsList();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);

            }
        });
        CouponAdapter = new CouponAdapter(CouponActivity.this, DataBean, false, false);
        pl_coupon.setAdapter(CouponAdapter);
        // 已使用
        ptrl_user_coupon = (PullToRefreshLayout) findViewById(R.id.ptrl_user_coupon);
        pl_user_coupon = (PullableListView) findViewById(R.id.pl_user_coupon);
        ptrl_user_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same reset as the first list but with type 2, so the refetch fills the
                        // shared list with type 2 items.
                        page = 1;
                        DataBean.clear();
                        UseCouponAdapter.notifyDataSetChanged();
                        type = 2;
                        CouponsList();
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
                        page++;
                        type = 2;
                        CouponsList();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);

            }
        });
        // Reads the same DataBean list as CouponAdapter and differs only in the last constructor
        // flag.
        UseCouponAdapter = new CouponAdapter(CouponActivity.this, DataBean, false, true);
        pl_user_coupon.setAdapter(UseCouponAdapter);
        pl_user_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CouponActivity.this,CouponInfoActivity.class);
                // position indexes the shared list, which holds type 2 items here because
                // switching to this list cleared and refetched it.
                intent.putExtra("log_id",DataBean.get(position).getLog_id());
                startActivity(intent);
            }
        });
    }

    private void CouponsList() {
        String timestamp = System.currentTimeMillis() + "";
        // Keys iterate sorted (business_id, page, timestamp, type) when signed, and the same
        // strings go to the presenter so the signature covers exactly the sent values.
        TreeMap sdcas = new TreeMap();
        sdcas.put("business_id", business_id + "");
        sdcas.put("page", page + "");
        sdcas.put("type", type + "");
        sdcas.put("timestamp", timestamp);
        String sign = Tools.getSign(sdcas);
        GetCouponsListPresenter.CouponsList(business_id + "", page + "", type + "", timestamp, sign, "YOUR_APP_ID");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.rb_no_user:
                // Hides the empty view in case an earlier empty page 1 reply had shown it.
                ll_kong.setVisibility(View.GONE);
                ptrl_user_coupon.setVisibility(View.GONE);
                ptrl_coupon.setVisibility(View.VISIBLE);
                page = 1;
                type = 1;
                DataBean.clear();
                CouponAdapter.notifyDataSetChanged();
                CouponsList();
                break;
            case R.id.rb_user:
                page = 1;
                type = 2;
                DataBean.clear();
                UseCouponAdapter.notifyDataSetChanged();
                // The request goes out before the visibility changes; on success GetCouponsList
                // sets the visibility from type anyway.
                CouponsList();
                ptrl_user_coupon.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                ptrl_coupon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void GetCouponsList(CouponBean cb) {
        switch (cb.getStatus()) {
            case "1":
                ll_kong.setVisibility(View.GONE);
                if (type == 1) {
                    ptrl_coupon.setVisibility(View.VISIBLE);
                    ptrl_user_coupon.setVisibility(View.GONE);
                } else {
                    ptrl_coupon.setVisibility(View.GONE);
                    ptrl_user_coupon.setVisibility(View.VISIBLE);
                }
                // Items are appended rather than replaced so load-more pages accumulate; both
                // adapters are notified because both read DataBean.
                DataBean.addAll(cb.getData());
                CouponAdapter.notifyDataSetChanged();
                UseCouponAdapter.notifyDataSetChanged();
                break;
            case "-9000":
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // On page 1 shows the empty view and hides both lists; on later pages keeps the
            // items already loaded and steps page back.
            case "-9002":
                if (page > 1) {
                    page--;
                } else {
                    ll_kong.setVisibility(View.VISIBLE);
                    ptrl_coupon.setVisibility(View.GONE);
                    ptrl_user_coupon.setVisibility(View.GONE);
                }
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Clears every value in business_info, including business_id, closes the
                // activities tracked by MyApplication, then opens the login screen.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(CouponActivity.this, LoginActivity.class));
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(CouponActivity.this, cb.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean cb) {

    }
}
