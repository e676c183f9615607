/*
 * Shows a merchant's service-fee bill as a paged list, filtered by month, by a range of days or by
 * year. The month and day views use the pull-to-refresh list, and the year view uses the
 * sticky-header list. Both adapters read the same BusinessOrderListBean list and share the page
 * counter. The filter chosen in TimeActivity comes back as strType and, together with
 * Constant.MONTH, YEAR, STARTDAY and ENDDAY, decides which request is sent and with what
 * time_data. Each request builds a key-sorted parameter map, signs it with Tools.getSign and
 * passes the same values to BusinessBillPresenter, which answers through BusinessBill or
 * BusinessBillYear. Those callbacks append rows, step page back after failed pages, show the empty
 * view when a first page has no data, and on -9004 clear the stored merchant data and open
 * LoginActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.PayableAdapter2;
import com.mimefen.ujstore.adapter.SLHLVorderAdapter;
import com.mimefen.ujstore.bean.BillOrderYearBean;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.ServiceFeePayBean;
import com.mimefen.ujstore.presenter.BusinessBillPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 我的账单
 */
public class MyBillActivity extends BaseActivity implements BusinessBillPresenter.BusinessBillListener {

    private PullToRefreshLayout ptrl_bill;
    private PullableListView pl_bill;
    private BusinessBillPresenter BusinessBillPresenter;
    /**
     * One-based page number sent with every request; it is reset to 1 before each fresh load and
     * raised by pull-up or scroll-to-end before the next page is requested.
     */
    private int page = 1;
    private SharedPreferences businessSp;
    /**
     * Defaults to -1 when no id is stored; it is read once in onCreate and sent as a string.
     */
    private int business_id = -1;
    /**
     * Request code for TimeActivity; onActivityResult only handles results that carry this code.
     */
    private int TIME = 1;
    /**
     * "yyyy-MM" for the month filter, or start and end day joined by "*" for the day filter; the
     * year request does not use it.
     */
    private String time_data = "";
    /**
     * 2 means month and 3 means day range, as set in initView and BusinessBill; the year request
     * sends "1" directly instead.
     */
    private int type = 0;
    private TextView tv_bill_time;
    /**
     * Backing list shared by PayableAdapter and SLHLVorderAdapter; every fresh first-page load
     * clears it before requesting.
     */
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private StickyListHeadersListView slhlv_order;
    private TextView tv_bill_money;
    private static int mYear, mMonth;
    private LinearLayout ll_load, ll_kong;
    private ShapeLoadingDialog shapeLoadingDialog;
    private ImageView left_img;
    private TextView tv_title;
    private ImageView iv_choose_time;
    /**
     * Empty until TimeActivity returns, so the first BusinessBill call keeps the type and
     * time_data set up in initView.
     */
    private String strType = "";
    private PayableAdapter2 PayableAdapter;
    private SLHLVorderAdapter SLHLVorderAdapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_my_bill);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        BusinessBillPresenter = new BusinessBillPresenter();
        // The listener must be set before initView, because initView already sends the first
        // request.
        BusinessBillPresenter.setBusinessBillListener(this);
        initView();
    }

    private void initView() {
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        ll_kong = findViewById(R.id.ll_kong);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的账单");
        //筛选时间
        iv_choose_time = findViewById(R.id.iv_choose_time);
        iv_choose_time.setOnClickListener(this);
        //当前时间
        tv_bill_time = (TextView) findViewById(R.id.tv_bill_time);
        //加载
        ll_load = findViewById(R.id.ll_load);
        //获取系统当前时间
        Calendar calendarj = Calendar.getInstance();
        // Fixes the default month to GMT+8, so at 23:30 UTC on 31 March the list opens on April.
        calendarj.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = calendarj.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 range.
        mMonth = calendarj.get(Calendar.MONTH) + 1;
        // Single-digit months get a leading zero, so March 2024 becomes "2024-03" rather than
        // "2024-3".
        if (mMonth < 10) {
            time_data = mYear + "-" + "0" + mMonth;
            tv_bill_time.setText(mYear + "-" + "0" + mMonth);
        } else {
            time_data = mYear + "-" + mMonth;
            tv_bill_time.setText(mYear + "-" + mMonth);
        }
        // Stores the default month in Constant.MONTH, which BusinessBill reads back when the month
        // filter is active.
        Constant.MONTH = time_data;
        //按月筛选
        type = 2;
        //服务费总额
        tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
        ptrl_bill = (PullToRefreshLayout) findViewById(R.id.ptrl_bill);
        pl_bill = (PullableListView) findViewById(R.id.pl_bill);
        ptrl_bill.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1 and empties the list, so the response
                        // replaces the rows instead of being appended to them.
                        page = 1;
                        BusinessOrderListBean.clear();
                        PayableAdapter.notifyDataSetChanged();
                        BusinessBill();
                        // The refresh indicator is closed as soon as the request is sent, not when
                        // the response arrives.
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request; the callback lowers it again if
                        // that page fails or comes back empty, so the next pull retries it.
                        page++;
                        BusinessBill();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });

        PayableAdapter = new PayableAdapter2(MyBillActivity.this, BusinessOrderListBean);
        pl_bill.setAdapter(PayableAdapter);
        pl_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyBillActivity.this, OrderDetailsActivity.class);
                // The click position indexes the shared list directly, because pl_bill shows that
                // list row for row.
                intent.putExtra("order_id", BusinessOrderListBean.get(position).getId());
                intent.putExtra("pay", "pay");
                startActivity(intent);
            }
        });
        //按月份查看账单
        BusinessBill();
        //按年查看账单
        slhlv_order = (StickyListHeadersListView) findViewById(R.id.slhlv_order);
        // The year list stays hidden until a successful year response makes it visible.
        slhlv_order.setVisibility(View.GONE);
        SLHLVorderAdapter = new SLHLVorderAdapter(MyBillActivity.this, BusinessOrderListBean);
        slhlv_order.setAdapter(SLHLVorderAdapter);
        slhlv_order.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // When a touch-scroll starts or scrolling stops with the last row visible, the
                // code shows ll_load, waits 300 ms and requests the next year page.
                if (i == SCROLL_STATE_TOUCH_SCROLL || i == SCROLL_STATE_IDLE) {
                    if (slhlv_order.getLastVisiblePosition() == slhlv_order.getCount() - 1) {
                        ll_load.setVisibility(View.VISIBLE);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        page++;
                        BusinessBillYear();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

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
            case R.id.iv_choose_time:
                Intent intent1 = new Intent(this, TimeActivity.class);
                startActivityForResult(intent1, TIME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TIME && resultCode == RESULT_OK) {
            strType = data.getExtras().getString("type");
            // The year filter hides the pull list, empties the shared list and restarts at page 1.
            // Any other value goes to BusinessBill, which reads strType itself.
            if (strType.equals("按年筛选")) {
                ptrl_bill.setVisibility(View.GONE);
                tv_bill_time.setText(Constant.YEAR + "年");
                BusinessOrderListBean.clear();
                SLHLVorderAdapter.notifyDataSetChanged();
                page = 1;
                BusinessBillYear();
            } else {
                ptrl_bill.setVisibility(View.VISIBLE);
                BusinessOrderListBean.clear();
                PayableAdapter.notifyDataSetChanged();
                page = 1;
                BusinessBill();
            }
        }
    }

    private void BusinessBillYear() {
        shapeLoadingDialog.show();
        // The same timestamp goes into the signed map and into the request, so the signature
        // covers it.
        String timestamp = "" + System.currentTimeMillis();
        // TreeMap keeps the parameters sorted by key before they are handed to Tools.getSign.
        TreeMap map = new TreeMap();
        map.put("business_id", business_id + "");
        map.put("type", "1");
        String time = Constant.YEAR;
        map.put("time_data", time);
        map.put("page", page + "");
        map.put("timestamp", timestamp);
        String authorization = Tools.getSign(map);
        BusinessBillPresenter.BusinessBillYear(business_id + "", "1", time, page + "", timestamp, authorization, "API_KEY_PLACEHOLDER");
    }

    private void BusinessBill() {
        shapeLoadingDialog.show();
        String timestamp = "" + System.currentTimeMillis();
        TreeMap map = new TreeMap();
        map.put("business_id", business_id + "");
        // If strType matches neither filter, as on the first load, type and time_data keep their
        // previous values.
        if (strType.equals("按月筛选")) {
            time_data = Constant.MONTH;
            tv_bill_time.setText(Constant.MONTH);
            type = 2;
        } else if (strType.equals("按日筛选")) {
            type = 3;
            tv_bill_time.setText(Constant.STARTDAY + "至" + Constant.ENDDAY);
            // A range from 2024-03-01 to 2024-03-15 is shown with "至" between the dates and sent
            // as "2024-03-01*2024-03-15".
            time_data = Constant.STARTDAY + "*" + Constant.ENDDAY;
        }
        map.put("type", type + "");
        map.put("time_data", time_data);
        map.put("page", page + "");
        map.put("timestamp", timestamp);
        String authorization = Tools.getSign(map);
        BusinessBillPresenter.BusinessBill(business_id + "", type + "", time_data, page + "", timestamp, authorization, "API_KEY_PLACEHOLDER");
    }

    @Override
    public void BusinessBill(ServiceFeePayBean pay) {
        // The dialog is dismissed before the status switch, so it also closes for statuses that no
        // case matches.
        shapeLoadingDialog.dismiss();
        switch (pay.getStatus()) {
            case "1":
                ll_kong.setVisibility(View.GONE);
                ptrl_bill.setVisibility(View.VISIBLE);
                slhlv_order.setVisibility(View.GONE);
                tv_bill_money.setText("(总服务费：￥" + pay.getData().getAll_money() + ")");
                // New rows are appended after the rows of earlier pages, and the header shows the
                // total returned with this page.
                BusinessOrderListBean.addAll(pay.getData().getBill_order());
                PayableAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                // A failed later page lowers the counter so the next load-more asks for the same
                // page again.
                if (page > 1) {
                    page = page - 1;
                }
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Status -9002 on the first page shows the empty view and hides both lists.
            case "-9002":
                if (page > 1) {
                    page = page - 1;
                } else {
                    ll_kong.setVisibility(View.VISIBLE);
                    ptrl_bill.setVisibility(View.GONE);
                    slhlv_order.setVisibility(View.GONE);
                }
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Clears every stored merchant value, finishes the tracked activities and opens
                // LoginActivity.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(MyBillActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessBillYear(BillOrderYearBean pay) {
        shapeLoadingDialog.dismiss();
        switch (pay.getStatus()) {
            case "1":
                ll_kong.setVisibility(View.GONE);
                ptrl_bill.setVisibility(View.GONE);
                slhlv_order.setVisibility(View.VISIBLE);
                ll_load.setVisibility(View.GONE);
                tv_bill_money.setText("(总服务费：￥" + pay.getData().getAll_money() + ")");
                // The list length before this response, so the code can tell old rows from rows
                // appended by earlier groups of this same response.
                int size = BusinessOrderListBean.size();
                //将所有月份转化为双位数（02，03）
                for (int i = 0; i < pay.getData().getBill_order().size(); i++) {
                    for (int j = 0; j < pay.getData().getBill_order().get(i).getData().size(); j++) {
                        if (Integer.parseInt(pay.getData().getBill_order().get(i).getMonth()) < 10) {
                            pay.getData().getBill_order().get(i).getData().get(j).setMonth("0" + pay.getData().getBill_order().get(i).getMonth());
                        } else {
                            pay.getData().getBill_order().get(i).getData().get(j).setMonth(pay.getData().getBill_order().get(i).getMonth());

                        }
                    }
                    // A group whose month equals the last old row goes in at index size. Otherwise
                    // it goes before the rows already added from this response when their month is
                    // smaller, and otherwise at the end. Example: old rows end in "05" and the
                    // response holds groups 05 then 04. Group 05 is inserted at size. For group
                    // 04, the row at size is "05", and 5 is not below 4, so group 04 is appended.
                    if (size > 0) {
                        String month;
                        if (Integer.parseInt(pay.getData().getBill_order().get(i).getMonth()) < 10) {
                            month = "0" + pay.getData().getBill_order().get(i).getMonth();
                        } else {
                            month = pay.getData().getBill_order().get(i).getMonth();
                        }
                        if (month.equals(BusinessOrderListBean.get(size - 1).getMonth())) {
                            BusinessOrderListBean.addAll(size, pay.getData().getBill_order().get(i).getData());
                        } else if (size < BusinessOrderListBean.size()) {
                            if (Integer.parseInt(BusinessOrderListBean.get(size).getMonth()) < Integer.parseInt(pay.getData().getBill_order().get(i).getMonth())) {
                                BusinessOrderListBean.addAll(size, pay.getData().getBill_order().get(i).getData());
                            } else {
                                BusinessOrderListBean.addAll(pay.getData().getBill_order().get(i).getData());
                            }
                        } else {
                            BusinessOrderListBean.addAll(pay.getData().getBill_order().get(i).getData());
                        }
                    } else {
                        BusinessOrderListBean.addAll(pay.getData().getBill_order().get(i).getData());
                    }
                }
                SLHLVorderAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                page = page - 1;
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                ll_load.setVisibility(View.GONE);
                break;
            case "-9002":
                // The load footer is hidden in every -9002 case; only an empty first page switches
                // to the empty view.
                ll_load.setVisibility(View.GONE);
                if (page > 1) {
                    page = page - 1;
                } else {
                    ll_kong.setVisibility(View.VISIBLE);
                    ptrl_bill.setVisibility(View.GONE);
                    slhlv_order.setVisibility(View.GONE);
                }
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(MyBillActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, pay.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
