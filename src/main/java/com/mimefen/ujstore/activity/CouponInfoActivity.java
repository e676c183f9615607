/*
 * Shows the details of one used coupon: its name, amount, validity times, use rule, description,
 * money totals and the orders it was applied to. onCreate reads the log id from the intent and the
 * business id from the business_info preferences, builds the views, then asks
 * GetCouponsListPresenter for the details. The answer comes back through the
 * CouponsUsedDetails(CouponInfoBean) callback, which fills the text views and appends the orders
 * to the list that PayableAdapter displays. Tapping an order opens OrderDetailsActivity for it,
 * and the back image closes the screen.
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
import com.mimefen.ujstore.adapter.PayableAdapter;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CouponInfoActivity extends BaseActivity implements GetCouponsListPresenter.GetCouponsListListener {
    private ImageView left_img;
    private TextView tv_title;
    private TextView tv_coupon_name;
    private TextView tv_coupon_money;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_use_rule;
    private TextView tv_use_explain;
    private TextView tv_money;
    private PullToRefreshLayout ptrl_order;
    private PullableListView pl_order;
    private PayableAdapter PayableAdapter;
    /**
     * Coupon log id from the "log_id" intent extra; it is sent as a request field and is also part
     * of the signed map.
     */
    private String log_id="";
    private GetCouponsListPresenter GetCouponsListPresenter;
    /**
     * The same list object is handed to PayableAdapter, so the callback fills it in place and
     * notifies the adapter instead of replacing it; item clicks also index into it.
     */
    private List<BusinessOrderListBean.DataBean>BusinessOrderListBean=new ArrayList<>();
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no business_id, and that -1 is then sent as "-1".
     */
    private int business_id=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_info);
        log_id=getIntent().getStringExtra("log_id");
        businessSp=getSharedPreferences("business_info",Context.MODE_PRIVATE);
        business_id=businessSp.getInt("business_id",-1);
        // The presenter and its listener must exist, and initView must have built the adapter,
        // before the request is sent, because the response writes into both.
        GetCouponsListPresenter=new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        initView();
        CouponsUsedDetails();
    }

    /**
     * Builds the signed request: the three fields go into a map, Tools.getSign turns the map into
     * a signature, and the presenter receives the same three values plus the signature and app
     * key, so the values signed and the values sent must match.
     */
    private void CouponsUsedDetails() {
        String timestamp=System.currentTimeMillis()+"";
        // TreeMap keeps the keys sorted (business_id, log_id, timestamp), so getSign sees them in
        // the same order whatever order they were put in.
        TreeMap<String,Object> map=new TreeMap<>();
        map.put("business_id",business_id+"");
        map.put("log_id",log_id);
        map.put("timestamp",timestamp);
        String sign= Tools.getSign(map);
        GetCouponsListPresenter.CouponsUsedDetails(business_id+"",log_id,timestamp,sign,"YOUR_APP_KEY");
    }
    private void initView() {
        left_img=(ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("使用详情");
        tv_coupon_name=(TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_money=(TextView) findViewById(R.id.tv_coupon_money);
        tv_start_time=(TextView) findViewById(R.id.tv_start_time);
        tv_end_time=(TextView) findViewById(R.id.tv_end_time);
        tv_use_rule=(TextView) findViewById(R.id.tv_use_rule);
        tv_use_explain=(TextView) findViewById(R.id.tv_use_explain);
        tv_money=(TextView) findViewById(R.id.tv_money);
        ptrl_order=(PullToRefreshLayout) findViewById(R.id.ptrl_order);
        // Pull-down and pull-up only close the indicator after 500 ms; neither sends a new request
        // or changes the list.
        ptrl_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
        });
        pl_order=(PullableListView) findViewById(R.id.pl_order);
        PayableAdapter=new PayableAdapter(this,BusinessOrderListBean);
        pl_order.setAdapter(PayableAdapter);
        // position indexes straight into the backing list, which holds the same rows the adapter
        // shows; the "pay" extra is passed along with the order id.
        pl_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CouponInfoActivity.this,OrderDetailsActivity.class);
                intent.putExtra("order_id",BusinessOrderListBean.get(position).getId());
                intent.putExtra("pay","pay");
                startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * Not used by this screen, which never requests the coupon list.
     */
    @Override
    public void GetCouponsList(CouponBean couponBean) {

    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean couponInfoBean) {
        // Any status not listed below is ignored without feedback.
        switch (couponInfoBean.getStatus()){
            case "1":
                // Orders are appended, so each successful response adds to whatever the list
                // already holds.
                BusinessOrderListBean.addAll(couponInfoBean.getData().getOrder());
                PayableAdapter.notifyDataSetChanged();
                tv_coupon_name.setText(couponInfoBean.getData().getName());
                tv_coupon_money.setText("￥"+couponInfoBean.getData().getCoupons_money());
                tv_start_time.setText(couponInfoBean.getData().getStart_time());
                tv_end_time.setText(couponInfoBean.getData().getEnd_time());
                // A condition of "0" shows the general-coupon label; any other value is shown as a
                // spend threshold, e.g. "100" becomes 满100可用.
                if (couponInfoBean.getData().getBonus_condition().equals("0")){
                    tv_use_rule.setText("通用红包");
                }else {
                    tv_use_rule.setText("满"+couponInfoBean.getData().getBonus_condition()+"可用");
                }
                tv_use_explain.setText(couponInfoBean.getData().getBonus_desc());
                // Actual payment is total minus coupon, formatted to two decimals: all_money "100"
                // and coupons_money "20" give 80.0, shown as "80.00"; a result of 12.5 shows as
                // "12.50".
                float b=Float.parseFloat(couponInfoBean.getData().getAll_money())-Float.parseFloat(couponInfoBean.getData().getCoupons_money());
                DecimalFormat df = new DecimalFormat("#0.00");
                tv_money.setText("（总服务费：￥"+couponInfoBean.getData().getAll_money()+",实际支付：￥"+df.format(b)+"）");
                break;
            // These statuses only show the server's message.
            case "-9000":
            case "-9002":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, couponInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // For -9004 the stored business info is cleared, MyApplication.finishActivities is
                // called and the login screen is opened before the message is shown.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this,LoginActivity.class));
                Toast.makeText(this, couponInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
