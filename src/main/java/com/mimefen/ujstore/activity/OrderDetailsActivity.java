/*
 * Shows one service order to a business account and lets it cancel, pay for, rate or ask for
 * after-sales on that order. onCreate reads the order id and the "pay" extra from the Intent and
 * the business id from preferences, then asks BusinessOrderDetailsPresenter for the details with a
 * request signed over a sorted TreeMap. The presenter answers through the BusinessOrderDetails
 * callback, which hands a successful bean to setview and keeps the transport fields that the pay
 * button needs later. setview fills every section and uses the order status to choose which action
 * bars are shown and which timeline step is highlighted. The same request runs again on restart,
 * on swipe-to-refresh, on appointBusiness and after a successful cancel. A "pay_sucess" broadcast
 * closes the screen and opens the payment-success page.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.adapter.RGridViewAdapter;
import com.mimefen.ujstore.adapter.ServiceAdapter;
import com.mimefen.ujstore.adapter.ServiceAdapter3;
import com.mimefen.ujstore.adapter.WorekerAdapter;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.presenter.BusinessOrderDetailsPresenter;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.NoScrollGridView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Besides the three listener interfaces it declares, the activity also acts as the click listener
 * for its views: every setOnClickListener(this) call and the super.onClick call below depend on
 * that role, which it gets from BaseActivity.
 */
public class OrderDetailsActivity extends BaseActivity implements WorekerAdapter.OnViewClickListener, BusinessOrderDetailsPresenter.BusinessOrderDetailsListener, GetCouponsListPresenter.GetCouponsListListener {

    private TextView tv_name_phone, tv_quhuo;
    private LinearLayout ll_back, ll_create, ll_bespeak, ll_arrive, ll_collect, ll_finish, ll_quhuo, ll_modify_order, ll_cancel_order, ll_back1, ll_pingjia_click, ll_pingjia1, ll_pay, ll_pay_click;
    private TextView tv_title, tv_create, tv_create_time, tv_create_date, tv_finish_date, tv_arrive_date, tv_collect_date, tv_bespeak_date, tv_bespeak_time, tv_collect_time, tv_arrive_time, tv_finish_time, tv_order_id, tv_order_type, tv_worker, tv_order_time, tv_order_remark, tv_order_service_phone, tv_order_service_address, tv_order_receivable, tv_order_service_money, tv_order_tran_money, tv_order_install_money, tv_order_exception_type, tv_order_exception_info, tv_order_exception_time, tv_order_denghuo, tv_order_tran, tv_order_other_money, tv_order_other_remark;

    private ListView lv_cailiao;
    private NoScrollGridView gv_photo, gv_finish_photo, gv_exception_photo;
    private LinearLayout ll_photo, ll_photo_finish, ll_denghuo, ll_yunshu, ll_xiaoji, ll_cailiao, ll_banyun, ll_chaijiu, ll_qita, ll_teshu;
    private LinearLayout ll_exception;
    private TextView tv_order_old_money;
    private SwipeRefreshLayout srl_order;
    private ImageView left_img, tv_right;
    private ImageView iv_create, iv_bespeak, iv_arrive, iv_finish, iv_collect;
    private TextView tv_bespeak, tv_arrive, tv_finish, tv_collect;
    private LinearLayout ll_remark;
    private ListView lv_worker, lv_service;
    private LinearLayout ll_pingjia;
    private ImageView iv_icon, iv_icon1;
    private TextView tv_txt, tv_txt1;
    private TextView tv_order_gongyi_remark, tv_order_banyun, tv_order_gongyi, tv_order_cailiao;
    private ImageView tv_kefu;
    private LinearLayout ll_is_include_old;
    private PopupWindow popNew;

    /**
     * setview builds a new adapter for each list section every time it runs, so these fields
     * always refer to the adapters from the latest response.
     */
    private WorekerAdapter WorekerAdapter;
    private ServiceAdapter ServiceAdapter;
    private ServiceAdapter3 ServiceAdapter3;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * One presenter handles both the detail request and the cancel request, and it reports back
     * through the two callbacks BusinessOrderDetails and BusinessOrderCancel.
     */
    private BusinessOrderDetailsPresenter BusinessOrderDetailsPresenter;
    private GetCouponsListPresenter GetCouponsListPresenter;
    private LinearLayout ll_service;
    private TextView tv_order_service;
    /**
     * Replaced in onCreate by the "order_id" Intent extra, then sent with every detail and cancel
     * request and passed on to each screen opened from here.
     */
    private String order_id = "";
    private String order_on = "";
    /**
     * Set by setview from the customer phone; the dial action and the after-sales screens read it,
     * so before the first successful response it is still null.
     */
    private String phone;
    private String isCommend = "0";//是否已评价 1是 0否
    private String isServiceAgain = "0";//是否进入过售后   1是 0否
    /**
     * Parsed from the transport fee after a successful response; the pay button needs it to be
     * greater than 0 before it marks the payment as combined install-and-transport.
     */
    private float transportFee;
    /**
     * Customer address without the house number, kept for the after-sales screens; the visible
     * text has the house number added.
     */
    private String address;

    /**
     * The "business_info" preferences file; the business id is read from it, and every callback
     * clears it when the server returns -9004.
     */
    private SharedPreferences businessSp;
    /**
     * Equals "pay" when the screen was opened from the payment flow; in that case the back icon
     * only finishes, with no return to the main list.
     */
    private String pay = "";
    /**
     * Stays -1 when no business id is saved, and is then sent to the server as the string "-1".
     */
    private int business_id = -1;
    private int pageCoupon = 1;
    /**
     * "0" means no transport. Together with transportType it stays null until a detail response
     * with status "1" arrives, and the pay button compares both with equals.
     */
    private String isTransport;
    private MyBroadcastReceiver receiver;

    /**
     * Compared with "0" when building the pay Intent; a value of "0" means the payment is not
     * marked as combined install-and-transport.
     */
    private String transportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. The receivers and the GlobleController listener
        // are set up first so no event is missed. initView creates the views and the loading
        // dialog that setview and cancle use. Both presenters get their listeners before the first
        // request, because the response can only come back through a listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        registerBoradcastReceiver();
        // Registers this screen with GlobleController; the appointBusiness override below is how
        // that registration leads to a reload of the order.
        GlobleController.getInstance().addMyListener(this);
        NetworkUtil.checkNetworkState(this);
        order_id = getIntent().getStringExtra("order_id");
        pay = getIntent().getStringExtra("pay");
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // Adds the screen to the application's activity list, so that finishActivities, which runs
        // on a -9004 status, closes this screen as well.
        MyApplication.getInstance().addActivities(this);
        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        initView();
        register();
        BusinessOrderDetailsPresenter = new BusinessOrderDetailsPresenter();
        BusinessOrderDetailsPresenter.setBusinessOrderDetailsListener(this);
        BusinessOrderDetails();
    }

    /**
     * Registers the receiver for "appoint.business.broadcast.action", using the same not-exported
     * flag as register.
     */
    private void registerBoradcastReceiver() {
        receiver = new MyBroadcastReceiver();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("appoint.business.broadcast.action");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void appointBusiness() {
        BusinessOrderDetails();
    }

    /**
     * Receiver for the "pay_sucess" broadcast, set up in register and removed in onDestroy.
     */
    FefreshReciver reciver;

    /**
     * Called once from onCreate; the payment screen is expected to send the "pay_sucess" action,
     * which this receiver turns into a close-and-redirect.
     */
    public void register() {
        reciver = new FefreshReciver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("pay_sucess");
        ContextCompat.registerReceiver(this, reciver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Both receivers are registered exactly once in onCreate, so each unregister here matches one
     * registration; unregistering a receiver that was never registered would throw
     * IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(reciver);
    }

    class FefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(OrderDetailsActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent intent1 = new Intent(OrderDetailsActivity.this, PaySussesActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Reloads whenever the user comes back to this screen, for example from the modify, evaluate
     * or after-sales screens, so any change made there shows up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        BusinessOrderDetails();
    }

    /**
     * 获取订单详情
     */
    private void BusinessOrderDetails() {
        // The current time in milliseconds, as a string. The same value goes into the signed map
        // and into the request, so the two always match.
        String timeStamp = "" + System.currentTimeMillis();
        // TreeMap keeps its keys in natural order (business_id, order_id, timestamp), so
        // Tools.getSign always sees the parameters in the same order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", "" + business_id);
        treeMap.put("order_id", order_id);
        treeMap.put("timestamp", timeStamp);
        String sign = Tools.getSign(treeMap);
        // This request does not show the loading dialog, but the response callback and onFail
        // still dismiss it; that dismiss is how the dialog from a cancel request gets closed.
        BusinessOrderDetailsPresenter.BusinessOrderDetails("" + business_id, order_id, timeStamp, sign, "YOUR_APP_KEY");
    }

    /**
     * Binds every view by id and wires up the click targets. It must run before any response
     * arrives, because setview writes to these fields without null checks.
     */
    private void initView() {
        ll_xiaoji = findViewById(R.id.ll_xiaoji);
        ll_chaijiu = findViewById(R.id.ll_chaijiu);
        ll_banyun = findViewById(R.id.ll_banyun);
        ll_denghuo = findViewById(R.id.ll_denghuo);
        ll_qita = findViewById(R.id.ll_qita);
        ll_yunshu = findViewById(R.id.ll_yunshu);
        ll_teshu = findViewById(R.id.ll_teshu);
        ll_cailiao = findViewById(R.id.ll_cailiao);
        tv_order_gongyi_remark = findViewById(R.id.tv_order_gongyi_remark);
        tv_order_banyun = findViewById(R.id.tv_order_banyun);
        tv_order_gongyi = findViewById(R.id.tv_order_gongyi);
        tv_order_cailiao = findViewById(R.id.tv_order_cailiao);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_kefu.setOnClickListener(this);
        ll_is_include_old = findViewById(R.id.ll_is_include_old);
        tv_name_phone = findViewById(R.id.tv_name_phone);
        tv_quhuo = findViewById(R.id.tv_quhuo);
        ll_quhuo = findViewById(R.id.ll_quhuo);
        srl_order = findViewById(R.id.srl_order);
        // The refresh spinner is stopped right after the request is sent, without waiting for the
        // response; the content updates later, when the callback runs setview.
        srl_order.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BusinessOrderDetails();
                srl_order.setRefreshing(false);
            }
        });
        iv_icon1 = findViewById(R.id.iv_icon1);
        tv_txt1 = findViewById(R.id.tv_txt1);
        iv_icon = findViewById(R.id.iv_icon);
        tv_txt = findViewById(R.id.tv_txt);
        tv_order_other_money = findViewById(R.id.tv_order_other_money);
        tv_order_other_remark = findViewById(R.id.tv_order_other_remark);
        tv_order_service = findViewById(R.id.tv_order_service);
        ll_service = findViewById(R.id.ll_service);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        // The after-sales icon starts hidden; setview makes it visible only for statuses "2", "3"
        // and "4".
        tv_right.setVisibility(View.INVISIBLE);
        ll_back = findViewById(R.id.ll_back);
        iv_create = findViewById(R.id.iv_create);
        ll_cancel_order = findViewById(R.id.ll_cancel_order);
        ll_cancel_order.setOnClickListener(this);
        ll_modify_order = findViewById(R.id.ll_modify_order);
        ll_modify_order.setOnClickListener(this);
        ll_back1 = findViewById(R.id.ll_back1);
        ll_back1.setOnClickListener(this);
        ll_pingjia_click = findViewById(R.id.ll_pingjia_click);
        ll_pingjia_click.setOnClickListener(this);
        ll_pingjia1 = findViewById(R.id.ll_pingjia1);
        ll_pingjia1.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        ll_pay_click = findViewById(R.id.ll_pay_click);
        ll_pay_click.setOnClickListener(this);
        ll_pingjia = findViewById(R.id.ll_pingjia);
        tv_title.setText("订单详情");

        ll_create = findViewById(R.id.ll_create);
        ll_bespeak = findViewById(R.id.ll_bespeak);
        ll_arrive = findViewById(R.id.ll_arrive);
        ll_collect = findViewById(R.id.ll_collect);
        ll_finish = findViewById(R.id.ll_finish);
        tv_create = findViewById(R.id.tv_create);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_create_date = findViewById(R.id.tv_create_date);
        tv_order_exception_time = findViewById(R.id.tv_order_exception_time);
        tv_bespeak_date = findViewById(R.id.tv_bespeak_date);
        tv_bespeak_time = findViewById(R.id.tv_bespeak_time);
        tv_arrive_date = findViewById(R.id.tv_arrive_date);
        tv_order_old_money = findViewById(R.id.tv_order_old_money);
        tv_arrive_time = findViewById(R.id.tv_arrive_time);
        tv_collect_date = findViewById(R.id.tv_collect_date);
        tv_collect_time = findViewById(R.id.tv_collect_time);
        tv_finish_date = findViewById(R.id.tv_finish_date);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        iv_bespeak = findViewById(R.id.iv_bespeak);
        iv_arrive = findViewById(R.id.iv_arrive);
        iv_collect = findViewById(R.id.iv_collect);
        iv_finish = findViewById(R.id.iv_finish);

        tv_bespeak = findViewById(R.id.tv_bespeak);
        tv_arrive = findViewById(R.id.tv_arrive);
        tv_collect = findViewById(R.id.tv_collect);
        tv_finish = findViewById(R.id.tv_finish);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_order_type = findViewById(R.id.tv_order_type);
        lv_worker = findViewById(R.id.lv_worker);
        lv_service = findViewById(R.id.lv_service);
        lv_cailiao = findViewById(R.id.lv_cailiao);
        tv_worker = findViewById(R.id.tv_worker);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_tran = findViewById(R.id.tv_order_tran);
        tv_order_remark = findViewById(R.id.tv_order_remark);
        ll_remark = findViewById(R.id.ll_remark);
        ll_photo = findViewById(R.id.ll_photo);
        gv_photo = findViewById(R.id.gv_photo);
        tv_order_denghuo = findViewById(R.id.tv_order_denghuo);
        tv_order_service_phone = findViewById(R.id.tv_order_service_phone);
        tv_order_service_phone.setOnClickListener(this);
        tv_order_service_address = findViewById(R.id.tv_order_service_address);
        gv_exception_photo = findViewById(R.id.gv_exception_photo);
        tv_order_exception_info = findViewById(R.id.tv_order_exception_info);
        tv_order_exception_type = findViewById(R.id.tv_order_exception_type);
        ll_exception = findViewById(R.id.ll_exception);
        ll_photo_finish = findViewById(R.id.ll_photo_finish);
        gv_finish_photo = findViewById(R.id.gv_finish_photo);
        tv_order_receivable = findViewById(R.id.tv_order_receivable);
        tv_order_service_money = findViewById(R.id.tv_order_service_money);
        tv_order_tran_money = findViewById(R.id.tv_order_tran_money);
        tv_order_install_money = findViewById(R.id.tv_order_install_money);
        ll_pay = findViewById(R.id.ll_pay);
        ll_pay.setOnClickListener(this);
        // Built once here and shown only by cancle; every presenter callback dismisses it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(OrderDetailsActivity.this)
                .loadText("加载中...")
                .build();

    }

    /**
     * Redraws the whole page from one detail bean. It handles fee rows, ratings, schedule text,
     * transport, photos, totals, the exception panel, the worker, service and material lists, the
     * timeline and the status-based action bars. Because it runs again on every refresh, each
     * branch sets both the visible and the hidden state.
     */
    private void setview(BusinessOrderDetailsBean bean) {
        // The old-item removal row is first shown when the order includes old items, but the fee
        // check just below hides it again when old_fee is empty or "0". The two checks must keep
        // this order.
        if (bean.getData().getIs_include_old().equals("1")) {
            ll_is_include_old.setVisibility(View.VISIBLE);
            ll_chaijiu.setVisibility(View.VISIBLE);
        } else {
            ll_is_include_old.setVisibility(View.GONE);
            ll_chaijiu.setVisibility(View.GONE);
        }
        // Each fee row follows the same rule: an empty value or exactly "0" hides the row and
        // shows "￥0.00". A value such as "0.00" does not equal "0", so its row stays visible.
        if (Tools.isEmpty(bean.getData().getOld_fee()) || bean.getData().getOld_fee().equals("0")) {
            tv_order_old_money.setText("￥0.00");
            ll_chaijiu.setVisibility(View.GONE);
        } else {
            tv_order_old_money.setText("￥" + bean.getData().getOld_fee());
        }

        if (Tools.isEmpty(bean.getData().getOther_fee()) || bean.getData().getOther_fee().equals("0")) {
            tv_order_other_money.setText("￥0.00");
            ll_qita.setVisibility(View.GONE);
        } else {
            ll_qita.setVisibility(View.VISIBLE);
            tv_order_other_money.setText("￥" + bean.getData().getOther_fee());
        }

        if (Tools.isEmpty(bean.getData().getTransport_fee()) || bean.getData().getTransport_fee().equals("0")) {
            tv_order_tran_money.setText("￥0.00");
            ll_yunshu.setVisibility(View.GONE);
        } else {
            ll_yunshu.setVisibility(View.VISIBLE);
            tv_order_tran_money.setText("￥" + bean.getData().getTransport_fee());
        }

        if (Tools.isEmpty(bean.getData().getWait_cost()) || bean.getData().getWait_cost().equals("0")) {
            tv_order_denghuo.setText("￥0.00");
            ll_denghuo.setVisibility(View.GONE);
        } else {
            ll_denghuo.setVisibility(View.VISIBLE);
            tv_order_denghuo.setText("￥" + bean.getData().getWait_cost());
        }

        if (Tools.isEmpty(bean.getData().getCarry_cost()) || bean.getData().getCarry_cost().equals("0")) {
            tv_order_banyun.setText("￥0.00");
            ll_banyun.setVisibility(View.GONE);
        } else {
            ll_banyun.setVisibility(View.VISIBLE);
            tv_order_banyun.setText("￥" + bean.getData().getCarry_cost());
        }

        if (Tools.isEmpty(bean.getData().getMaterial_cost()) || bean.getData().getMaterial_cost().equals("0")) {
            tv_order_cailiao.setText("￥0.00");
            ll_cailiao.setVisibility(View.GONE);
        } else {
            ll_cailiao.setVisibility(View.VISIBLE);
            tv_order_cailiao.setText("￥" + bean.getData().getMaterial_cost());
        }
        // Joins each special technique as name + cost + "元", separated by commas. For example,
        // items A costing 30 and B costing 20 give "A30元,B20元". The comma is added only when the
        // builder already has text.
        if (bean.getData().getSpecial_tech().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bean.getData().getSpecial_tech().size(); i++) {
                if (stringBuilder.length() > 0)
                    stringBuilder.append(",");
                stringBuilder.append(bean.getData().getSpecial_tech().get(i).getName() + bean.getData().getSpecial_tech().get(i).getCost() + "元");
            }
            tv_order_gongyi_remark.setVisibility(View.VISIBLE);
            tv_order_gongyi_remark.setText(stringBuilder.toString());
        } else {
            tv_order_gongyi_remark.setVisibility(View.GONE);
        }
        if (Tools.isEmpty(bean.getData().getSpecial_cost()) || bean.getData().getSpecial_cost().equals("0")) {
            tv_order_gongyi.setText("￥0.00");
            ll_teshu.setVisibility(View.GONE);
        } else {
            ll_teshu.setVisibility(View.VISIBLE);
            tv_order_gongyi.setText("￥" + bean.getData().getSpecial_cost());
        }
        // These two flags decide later what the rating and after-sales taps open. The rating
        // labels switch between "查看评价" (view rating) and "评价师傅" (rate the worker) according to
        // isCommend.
        isCommend = bean.getData().getIs_comment();
        isServiceAgain = bean.getData().getService_again();
        if (isCommend.equals("1")) {
            iv_icon1.setBackgroundResource(R.mipmap.chakan);
            iv_icon.setBackgroundResource(R.mipmap.chakan);
            tv_txt1.setText("查看评价");
            tv_txt.setText("查看评价");
        } else {
            iv_icon1.setBackgroundResource(R.mipmap.pingjia);
            iv_icon.setBackgroundResource(R.mipmap.pingjia);
            tv_txt1.setText("评价师傅");
            tv_txt.setText("评价师傅");
        }
        order_on = bean.getData().getOrder_no();
        tv_order_id.setText("订单编号：" + bean.getData().getOrder_no());
        tv_order_type.setText(bean.getData().getOrder_status());
        tv_order_service.setText(bean.getData().getService_con());
        // An all-zero time means customer service books the time itself. If only the clock part is
        // "00:00:00", substring(0, 11) keeps "yyyy-MM-dd " with its trailing space and adds the
        // same note.
        if (bean.getData().getOrder_time().equals("0000-00-00 00:00:00")) {
            tv_order_time.setText("客服自行预约");
        } else {
            // substring(11) needs at least 11 characters, so it relies on the full "yyyy-MM-dd
            // HH:mm:ss" format.
            if (bean.getData().getOrder_time().substring(11).equals("00:00:00")) {
                tv_order_time.setText(bean.getData().getOrder_time().substring(0, 11) + "客服自行预约");
            } else {
                tv_order_time.setText(bean.getData().getOrder_time());
            }
        }
        // The pickup block appears only for transport orders whose goods address has a non-null
        // address. Its text joins address and house number, and name and phone with three spaces
        // between them. getGoods_address() itself must be non-null here.
        if (bean.getData().getIs_transport().equals("0")) {
            tv_order_tran.setText("不需要运输");
            ll_quhuo.setVisibility(View.GONE);
        } else {
            tv_order_tran.setText("需要运输");
            if (bean.getData().getGoods_address().getAddress() != null) {
                ll_quhuo.setVisibility(View.VISIBLE);
                tv_quhuo.setText(bean.getData().getGoods_address().getAddress() + bean.getData().getGoods_address().getHouse_number());
                tv_name_phone.setText(bean.getData().getGoods_address().getLink_user() + "   " + bean.getData().getGoods_address().getLink_phone());
            } else {
                ll_quhuo.setVisibility(View.GONE);
            }
        }
        tv_order_remark.setText(bean.getData().getRemark());
        // Each photo list becomes RolloutInfo entries with the same fixed width and height. An
        // empty list hides the section; the exception photos below have no such empty check.
        List<String> images = bean.getData().getImages();
        if (images.size() > 0) {
            ll_photo.setVisibility(View.VISIBLE);
            ArrayList<RolloutInfo> arrayList = new ArrayList<RolloutInfo>();
            for (int i = 0; i < images.size(); i++) {
                RolloutInfo rolloutInfo = new RolloutInfo();
                rolloutInfo.url = images.get(i);
                rolloutInfo.width = 1280;
                rolloutInfo.height = 720;
                arrayList.add(rolloutInfo);
            }
            RGridViewAdapter RGridViewAdapter = new RGridViewAdapter(this, gv_photo, arrayList);
            gv_photo.setAdapter(RGridViewAdapter);
        } else {
            ll_photo.setVisibility(View.GONE);
        }
        // phone and address are kept in fields for the dial action and the after-sales Intents,
        // while the visible address also gets the house number.
        phone = bean.getData().getCustomer_phone();
        tv_order_service_phone.setText(bean.getData().getCustomer_phone());
        address = bean.getData().getAddress();
        tv_order_service_address.setText(bean.getData().getAddress() + bean.getData().getHouse_number());
        tv_order_receivable.setText("￥" + bean.getData().getBalance_fee());
        // Unlike the display checks above, these parses need every fee string to be a number: an
        // empty or null value throws here, even though the rows above accept it.
        double old = Double.parseDouble(bean.getData().getOld_fee());
        double install = Double.parseDouble(bean.getData().getServer_fee());
        double tran = Double.parseDouble(bean.getData().getTransport_fee());
        double other = Double.parseDouble(bean.getData().getOther_fee());
        double dengnum = Double.parseDouble(bean.getData().getWait_cost());
        double banyun = Double.parseDouble(bean.getData().getCarry_cost());
        double material = Double.parseDouble(bean.getData().getMaterial_cost());
        double special = Double.parseDouble(bean.getData().getSpecial_cost());

        if (Tools.isEmpty(bean.getData().getOther_fee_remark())) {
            tv_order_other_remark.setVisibility(View.GONE);
        } else {
            tv_order_other_remark.setVisibility(View.VISIBLE);
            tv_order_other_remark.setText("    " + bean.getData().getOther_fee_remark());
        }

        // "#0.00" always gives two decimals and at least one integer digit, so 0.5 becomes "0.50".
        // For example, old 10 + install 50 + transport 20 with the rest 0 gives money 80 and the
        // text "￥80.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        // The total is stored in the money field, because the pay button sends this same value to
        // PayActivity as "all".
        money = old + install + tran + other + dengnum + banyun + material + special;
        if (money == 0) {
            tv_order_service_money.setText("￥0.00");
        } else {
            tv_order_service_money.setText("￥" + df.format(money));
        }
        // The install fee is shown as the raw server string, without the DecimalFormat used for
        // the total.
        tv_order_install_money.setText("￥" + bean.getData().getServer_fee());

        List<String> finish_img = bean.getData().getFinish_img();
        if (finish_img.size() > 0) {
            ll_photo_finish.setVisibility(View.VISIBLE);
            ArrayList<RolloutInfo> arrayList = new ArrayList<RolloutInfo>();
            for (int i = 0; i < finish_img.size(); i++) {
                RolloutInfo rolloutInfo = new RolloutInfo();
                rolloutInfo.url = finish_img.get(i);
                rolloutInfo.width = 1280;
                rolloutInfo.height = 720;
                arrayList.add(rolloutInfo);
            }
            RGridViewAdapter RGridViewAdapter = new RGridViewAdapter(this, gv_finish_photo, arrayList);
            gv_finish_photo.setAdapter(RGridViewAdapter);
        } else {
            ll_photo_finish.setVisibility(View.GONE);
        }

        // Any value other than "0" shows the exception panel, which then needs getException() to
        // be non-null. The duration gets the minutes suffix, so a timelong of 30 shows "30分钟".
        if (bean.getData().getIs_exception().equals("0")) {
            ll_exception.setVisibility(View.GONE);
        } else {
            ll_exception.setVisibility(View.VISIBLE);
            tv_order_exception_type.setText(bean.getData().getException().getType_name());
            tv_order_exception_info.setText(bean.getData().getException().getRemark());
            tv_order_exception_time.setText(bean.getData().getException().getTimelong() + "分钟");
            List<String> images1 = bean.getData().getException().getImages();
            ArrayList<RolloutInfo> arrayList = new ArrayList<RolloutInfo>();
            for (int i = 0; i < images1.size(); i++) {
                RolloutInfo rolloutInfo = new RolloutInfo();
                rolloutInfo.url = images1.get(i);
                rolloutInfo.width = 1280;
                rolloutInfo.height = 720;
                arrayList.add(rolloutInfo);
            }
            RGridViewAdapter RGridViewAdapter = new RGridViewAdapter(this, gv_exception_photo, arrayList);
            gv_exception_photo.setAdapter(RGridViewAdapter);
        }
        List<BusinessOrderDetailsBean.DataBean.WorkerBean> WorkerBeanList = new ArrayList<>();
        // The worker list is copied into a new list before the adapter gets it. The adapter's
        // phone taps come back to this screen through callPhone, since this activity is set as its
        // view-click listener.
        if (bean.getData().getWorker_info() != null && bean.getData().getWorker_info().size() > 0) {
            WorkerBeanList.addAll(bean.getData().getWorker_info());
            lv_worker.setVisibility(View.VISIBLE);
            tv_worker.setVisibility(View.VISIBLE);
            WorekerAdapter = new WorekerAdapter(this, WorkerBeanList);
            WorekerAdapter.setOnViewClickListener(this);
            lv_worker.setAdapter(WorekerAdapter);
            Tools.setListViewHeightBasedOnChildren(lv_worker);
        } else {
            lv_worker.setVisibility(View.GONE);
            tv_worker.setVisibility(View.GONE);
        }

        List<BusinessOrderDetailsBean.DataBean.items> items = new ArrayList<>();
        if (bean.getData().getItems() != null && bean.getData().getItems().size() > 0) {
            items.addAll(bean.getData().getItems());
            lv_service.setVisibility(View.VISIBLE);
            // is_vip must be an integer string; it is parsed and passed to ServiceAdapter together
            // with the item list.
            int vip = Integer.parseInt(bean.getData().getIs_vip());
            ServiceAdapter = new ServiceAdapter(this, items, vip);
            lv_service.setAdapter(ServiceAdapter);
            Tools.setListViewHeightBasedOnChildren(lv_service);
        } else {
            lv_service.setVisibility(View.GONE);
        }

        if (bean.getData().getMaterial() != null && bean.getData().getMaterial().size() > 0) {
            lv_cailiao.setVisibility(View.VISIBLE);
            ServiceAdapter3 = new ServiceAdapter3(this, bean.getData().getMaterial());
            lv_cailiao.setAdapter(ServiceAdapter3);
            Tools.setListViewHeightBasedOnChildren(lv_cailiao);
        } else {
            lv_cailiao.setVisibility(View.GONE);
        }

        // Each timeline node appears only when its timestamp is present. From "yyyy-MM-dd
        // HH:mm:ss", substring(5, 10) gives "MM-dd" and substring(11, 16) gives "HH:mm", which
        // needs at least 16 characters.
        if (!Tools.isEmpty(bean.getData().getCreate_time())) {
            ll_create.setVisibility(View.VISIBLE);
            String create_date = bean.getData().getCreate_time().substring(5, 10);//创建时间
            String create_time = bean.getData().getCreate_time().substring(11, 16);
            tv_create_date.setText(create_date);
            tv_create_time.setText(create_time);
        } else {
            ll_create.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(bean.getData().getAppoint_time())) {
            ll_bespeak.setVisibility(View.VISIBLE);
            String create_date = bean.getData().getAppoint_time().substring(5, 10);
            String create_time = bean.getData().getAppoint_time().substring(11, 16);
            tv_bespeak_date.setText(create_date);
            tv_bespeak_time.setText(create_time);
        } else {
            ll_bespeak.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(bean.getData().getArrive_time())) {
            ll_arrive.setVisibility(View.VISIBLE);
            String create_date = bean.getData().getArrive_time().substring(5, 10);
            String create_time = bean.getData().getArrive_time().substring(11, 16);
            tv_arrive_date.setText(create_date);
            tv_arrive_time.setText(create_time);
        } else {
            ll_arrive.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(bean.getData().getPay_time())) {
            ll_collect.setVisibility(View.VISIBLE);
            String create_date = bean.getData().getPay_time().substring(5, 10);
            String create_time = bean.getData().getPay_time().substring(11, 16);
            tv_collect_date.setText(create_date);
            tv_collect_time.setText(create_time);
        } else {
            ll_collect.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(bean.getData().getFinish_time())) {
            ll_finish.setVisibility(View.VISIBLE);
            String create_date = bean.getData().getFinish_time().substring(5, 10);
            String create_time = bean.getData().getFinish_time().substring(11, 16);
            tv_finish_date.setText(create_date);
            tv_finish_time.setText(create_time);
        } else {
            ll_finish.setVisibility(View.GONE);
        }

        // The status selects one highlighted timeline step in the "hue" colour with its "2" icon,
        // while the others get "usertext" and plain icons. It also chooses which action bars
        // appear. The default case changes only the bars and leaves the timeline colours from the
        // previous draw.
        switch (bean.getData().getStatus()) {
            // Status "0": the creation step is highlighted and only the ll_back bar is shown.
            case "0":
                ll_xiaoji.setVisibility(View.GONE);
                ll_back.setVisibility(View.VISIBLE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.GONE);
                tv_create_time.setTextColor(getResources().getColor(R.color.hue));
                tv_create_date.setTextColor(getResources().getColor(R.color.hue));
                tv_create.setTextColor(getResources().getColor(R.color.hue));
                iv_create.setBackgroundResource(R.mipmap.xaidan);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak.setTextColor(getResources().getColor(R.color.usertext));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak);

                tv_collect_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect.setTextColor(getResources().getColor(R.color.usertext));
                iv_collect.setBackgroundResource(R.mipmap.complete);

                tv_finish_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish.setTextColor(getResources().getColor(R.color.usertext));
                iv_finish.setBackgroundResource(R.mipmap.finish);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive.setTextColor(getResources().getColor(R.color.usertext));
                iv_arrive.setBackgroundResource(R.mipmap.arrive);


                break;
            // Status "1": the booking step is highlighted and the ll_back1 bar, which opens the
            // modify screen, is shown.
            case "1":
                ll_xiaoji.setVisibility(View.GONE);
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.VISIBLE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.GONE);


                tv_create_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_create_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_create.setTextColor(getResources().getColor(R.color.usertext));
                iv_create.setBackgroundResource(R.mipmap.xaidan2);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.hue));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.hue));
                tv_bespeak.setTextColor(getResources().getColor(R.color.hue));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak2);

                tv_collect_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect.setTextColor(getResources().getColor(R.color.usertext));
                iv_collect.setBackgroundResource(R.mipmap.complete);

                tv_finish_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish.setTextColor(getResources().getColor(R.color.usertext));
                iv_finish.setBackgroundResource(R.mipmap.finish);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive.setTextColor(getResources().getColor(R.color.usertext));
                iv_arrive.setBackgroundResource(R.mipmap.arrive);


                break;
            // Status "2": the payment step is highlighted, the ll_pingjia1 rating bar appears and
            // the after-sales icon is made visible.
            case "2":
                ll_xiaoji.setVisibility(View.GONE);
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.VISIBLE);

                tv_create_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_create_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_create.setTextColor(getResources().getColor(R.color.usertext));
                iv_create.setBackgroundResource(R.mipmap.xaidan2);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak.setTextColor(getResources().getColor(R.color.usertext));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak);

                tv_collect_time.setTextColor(getResources().getColor(R.color.hue));
                tv_collect_date.setTextColor(getResources().getColor(R.color.hue));
                tv_collect.setTextColor(getResources().getColor(R.color.hue));
                iv_collect.setBackgroundResource(R.mipmap.complete2);

                tv_finish_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish.setTextColor(getResources().getColor(R.color.usertext));
                iv_finish.setBackgroundResource(R.mipmap.finish);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive.setTextColor(getResources().getColor(R.color.usertext));
                iv_arrive.setBackgroundResource(R.mipmap.arrive);


                // The icon shows cksq_icon when service_again is "1" and sqsh_icon otherwise,
                // matching what the tv_right tap opens in onClick.
                tv_right.setVisibility(View.VISIBLE);
                if (bean.getData().getService_again().equals("1"))
                    tv_right.setBackgroundResource(R.mipmap.cksq_icon);
                else
                    tv_right.setBackgroundResource(R.mipmap.sqsh_icon);
                break;
            // Status "3": the payment step is highlighted as in "2", but the ll_xiaoji subtotal
            // block and the ll_pingjia rating bar appear instead of ll_pingjia1.
            case "3":
                ll_xiaoji.setVisibility(View.VISIBLE);
                tv_create_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_create_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_create.setTextColor(getResources().getColor(R.color.usertext));
                iv_create.setBackgroundResource(R.mipmap.xaidan2);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak.setTextColor(getResources().getColor(R.color.usertext));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive.setTextColor(getResources().getColor(R.color.usertext));
                iv_arrive.setBackgroundResource(R.mipmap.arrive);

                tv_collect_time.setTextColor(getResources().getColor(R.color.hue));
                tv_collect_date.setTextColor(getResources().getColor(R.color.hue));
                tv_collect.setTextColor(getResources().getColor(R.color.hue));
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.VISIBLE);
                ll_pingjia1.setVisibility(View.GONE);
                iv_collect.setBackgroundResource(R.mipmap.complete2);
                tv_finish_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish.setTextColor(getResources().getColor(R.color.usertext));
                iv_finish.setBackgroundResource(R.mipmap.finish);

                tv_right.setVisibility(View.VISIBLE);
                if (bean.getData().getService_again().equals("1"))
                    tv_right.setBackgroundResource(R.mipmap.cksq_icon);
                else
                    tv_right.setBackgroundResource(R.mipmap.sqsh_icon);
                break;
            // Status "4": the finish step is highlighted, the subtotal block and ll_pingjia1 are
            // shown and the after-sales icon appears.
            case "4":
                ll_xiaoji.setVisibility(View.VISIBLE);
                tv_create_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_create_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_create.setTextColor(getResources().getColor(R.color.usertext));
                iv_create.setBackgroundResource(R.mipmap.xaidan2);


                tv_finish_time.setTextColor(getResources().getColor(R.color.hue));
                tv_finish_date.setTextColor(getResources().getColor(R.color.hue));
                tv_finish.setTextColor(getResources().getColor(R.color.hue));
                iv_finish.setBackgroundResource(R.mipmap.finish2);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_arrive.setTextColor(getResources().getColor(R.color.usertext));
                iv_arrive.setBackgroundResource(R.mipmap.arrive);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak.setTextColor(getResources().getColor(R.color.usertext));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak);

                tv_collect_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect.setTextColor(getResources().getColor(R.color.usertext));
                iv_collect.setBackgroundResource(R.mipmap.complete);
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.VISIBLE);

                tv_right.setVisibility(View.VISIBLE);
                if (bean.getData().getService_again().equals("1"))
                    tv_right.setBackgroundResource(R.mipmap.cksq_icon);
                else
                    tv_right.setBackgroundResource(R.mipmap.sqsh_icon);
                break;
            // Status "5": the arrival step is highlighted and every action bar is hidden.
            case "5":
                ll_xiaoji.setVisibility(View.GONE);
                tv_create_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_create_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_create.setTextColor(getResources().getColor(R.color.usertext));
                iv_create.setBackgroundResource(R.mipmap.xaidan2);

                tv_bespeak_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_bespeak.setTextColor(getResources().getColor(R.color.usertext));
                iv_bespeak.setBackgroundResource(R.mipmap.bespeak);

                tv_arrive_time.setTextColor(getResources().getColor(R.color.hue));
                tv_arrive_date.setTextColor(getResources().getColor(R.color.hue));
                tv_arrive.setTextColor(getResources().getColor(R.color.hue));
                iv_arrive.setBackgroundResource(R.mipmap.arrive2);

                tv_collect_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_collect.setTextColor(getResources().getColor(R.color.usertext));
                iv_collect.setBackgroundResource(R.mipmap.complete);

                tv_finish_time.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish_date.setTextColor(getResources().getColor(R.color.usertext));
                tv_finish.setTextColor(getResources().getColor(R.color.usertext));
                iv_finish.setBackgroundResource(R.mipmap.finish);
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.GONE);
                break;
            // Unknown statuses hide all action bars but leave the timeline and the after-sales
            // icon as the previous draw set them.
            default:
                ll_xiaoji.setVisibility(View.GONE);
                ll_back.setVisibility(View.GONE);
                ll_back1.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
                ll_pingjia.setVisibility(View.GONE);
                ll_pingjia1.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity first, then handles the ids this screen owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                // When the screen was opened from the payment flow it simply closes. Otherwise it
                // opens MainActivity with flag "list" and then finishes, so back leads to the
                // order list.
                if ("pay".equals(pay)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("flag", "list");
                    startActivity(intent);
                    finish();
                }
                break;
            // ll_modify_order and ll_back1 both open ModifyOrderActivity for this order; onRestart
            // reloads the details when the user returns.
            case R.id.ll_modify_order:
                Intent intent = new Intent(this, ModifyOrderActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.ll_back1:
                intent = new Intent(this, ModifyOrderActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.tv_order_service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // If phone is still null, the URI becomes "tel:null".
                Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent_tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent_tel);
                break;
            case R.id.ll_cancel_order:
                cancledia();
                break;
            // Both rating entries open the existing rating view when isCommend is "1"; otherwise
            // they open the rating form with "after" set to "1".
            case R.id.ll_pingjia_click:
            case R.id.ll_pingjia1:
                if (isCommend.equals("1")) {
                    intent = new Intent(this, EValuateInfoActivity.class);
                    intent.putExtra("orderId", order_id);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, EvaluateActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("after", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_pay:
            case R.id.ll_pay_click:
                // The total from setview goes as "all" with type "2". The Chinese-keyed extra is
                // "3" only when transport is needed, its fee is above 0 and the transport type is
                // not "0"; otherwise it is "1".
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("all", money);
                intent.putExtra("type", "2");
                // isTransport and transportType are set only by a detail response with status "1",
                // so this check needs a successful load to have happened first.
                if (isTransport.equals("1") && transportFee > 0 && !transportType.equals("0")) {
                    intent.putExtra("是不是安运一体","3");
                }else {
                    intent.putExtra("是不是安运一体","1");
                }
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.tv_right:
                // If the order has already been through after-sales, this opens the after-sales
                // list; otherwise it opens the new request form. Both get the same order id,
                // address and phone.
                if (isServiceAgain != null && isServiceAgain.equals("1")) {
                    intent = new Intent(this, AfterOrderListActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("address", address);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, AfterSaleActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("address", address);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
                break;
            case R.id.tv_kefu:
                // Opens the support screen for this order, keyed by "order_id".
                Intent intent_kefu = new Intent(this, KefuActivity.class);
                intent_kefu.putExtra("order_id", order_id);
                startActivity(intent_kefu);
                break;
        }
    }

    /**
     * Order total from the last setview: the sum of all eight parsed fees. It stays 0 until the
     * first successful response.
     */
    private double money = 0;

    /**
     * Shows a confirmation dialog before cancelling. Only the confirm button calls cancle; the
     * cancel button only closes the dialog.
     */
    public void cancledia() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        View view1 = view.findViewById(R.id.txt_dialog_submit_cancle);
        View view2 = view.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("您确定要取消订单吗？");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog width is 80% of the display width, truncated to an int, so a 1080-pixel-wide
        // display gives 864.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        // Taps outside do not close the dialog, so the user has to choose one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so only the loading dialog
                // from cancle stays on screen.
                alertDialog.dismiss();
                cancle();
            }
        });
    }

    /**
     * Sends the cancel request with the same three signed parameters as the detail request. It
     * shows the loading dialog, which BusinessOrderCancel or onFail then dismisses.
     */
    private void cancle() {
        shapeLoadingDialog.show();
        String timeStamp = "" + System.currentTimeMillis();
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", "" + business_id);
        treeMap.put("order_id", order_id);
        treeMap.put("timestamp", timeStamp);
        String sign = Tools.getSign(treeMap);
        BusinessOrderDetailsPresenter.BusinessOrderCancel("" + business_id, order_id, timeStamp, sign, "YOUR_APP_KEY");
    }

    @Override
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void BusinessOrderDetails(BusinessOrderDetailsBean publicBean) {
        shapeLoadingDialog.dismiss();
        switch (publicBean.getStatus()) {
            case "1":
                setview(publicBean);
                // These fields are read only after setview, so they always describe the same
                // response that is on screen.
                transportFee = Float.parseFloat(publicBean.getData().getTransport_fee());
                isTransport = publicBean.getData().getIs_transport();
                transportType = publicBean.getData().getTransport_type();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * On a network failure only the loading dialog is closed; the page keeps showing whatever was
     * drawn before.
     */
    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void BusinessOrderCancel(PublicBean2 publicBean) {
        shapeLoadingDialog.dismiss();
        switch (publicBean.getStatus()) {
            case "1":
                Constant.SHUAXIN = true;
                BusinessOrderDetails();
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void GetCouponsList(CouponBean publicBean) {
        switch (publicBean.getStatus()) {
            case "1":
                sortPopWindow(publicBean);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Coupon rows shared between the popup and its CouponAdapter. It is cleared and refilled each
     * time a popup opens, so the adapter always shows the latest list.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();

    /**
     * Builds a full-screen coupon chooser whose first coupon starts out selected. The response
     * must hold at least one coupon, because index 0 is read without a check. Item taps toggle a
     * single selection and update the amount text.
     */
    private void sortPopWindow(CouponBean publicBean) {
        DataBean.clear();
        View view = getLayoutInflater().inflate(R.layout.dialog_redenvelope, null);
        TextView tv_no_use = (TextView) view.findViewById(R.id.tv_no_use);

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        Button bt_use = (Button) view.findViewById(R.id.bt_use);
        final TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        final TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
        DataBean.addAll(publicBean.getData());
        tv_money.setText("￥" + DataBean.get(0).getMoney());
        PullToRefreshLayout ptr = (PullToRefreshLayout) view.findViewById(R.id.ptrl_coupon);
        final PullableListView pl_coupon = (PullableListView) view.findViewById(R.id.pl_coupon);
        // One-element arrays let the anonymous listeners below change these values; Java lambdas
        // and inner classes can capture only effectively final locals.
        final String[] coupons_log_id = new String[1];
        // flag[0] holds the position tapped last, so the next tap to another row clears its check.
        // It starts at 0, the preselected coupon.
        final int[] flag = {0};
        DataBean.get(0).setCheck(true);
        coupons_log_id[0] = DataBean.get(0).getId();
        final CouponAdapter CouponAdapter = new CouponAdapter(this, DataBean, true, false);
        pl_coupon.setAdapter(CouponAdapter);
        // Pull-down and load-more do not fetch anything new; each just ends the gesture after 500
        // ms with result 0.
        ptr.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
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
        pl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This keeps at most one coupon checked. For example, with 0 preselected, tapping
                // 2 clears 0 and checks 2. Tapping 2 again unchecks it, clears the amount and sets
                // the id to "0". Tapping 1 next clears 2 again, which is harmless, and checks 1.
                if (DataBean.get(position).isCheck()) {
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    coupons_log_id[0] = "0";
                } else {
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥" + DataBean.get(position).getMoney());
                    coupons_log_id[0] = DataBean.get(position).getId();

                }
                CouponAdapter.notifyDataSetChanged();
                // flag is updated even when a row is unchecked, so the following tap clears that
                // already-unchecked row instead of the older selection.
                flag[0] = position;
            }
        });
        // "Don't use" and "Use" both only close the popup; neither sends the chosen coupon id
        // anywhere.
        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
            }
        });
        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
            }
        });
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole screen.
        popNew = new PopupWindow(-1, -1);
        popNew.setFocusable(true);
        // A transparent background together with outside-touchable and focusable lets taps outside
        // the content and the back key dismiss the popup.
        popNew.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popNew.setOutsideTouchable(true);
        popNew.setContentView(view); //设置PopupWindow的View
        // The popup is anchored to a view from its own inflated layout; showAtLocation needs the
        // anchor only for a window token, and the gravity places the content at the bottom centre.
        popNew.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean publicBean) {

    }
}
