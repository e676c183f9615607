/*
 * Runs an order checkout screen that takes the order total and ids from the launching Intent, lets
 * the user pick a coupon and a points deduction, and then pays by account balance, WeChat or
 * Alipay. onCreate reads the cached business id and asks the coupon and score-deduction presenters
 * for offers. Their callbacks update the labels and the shared amount fields all, youhui, jine and
 * jifenyouhui, which onClick and the coupon popup recompute as choices change. The pay button
 * sends is_coupons, use_score, order_id and type through a presenter chosen by isWode. Balance
 * payment first checks a password hash against the cached one, WeChat registers FefreshReciver
 * before sending, and Alipay runs PayTask on a worker thread whose result comes back through
 * mHandler. Every success path sets Constant.SHUAXIN, finishes and opens PaySussesActivity, and
 * status "-9004" in each presenter callback that handles it clears the business preferences and
 * opens LoginActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.bean.BusinessBean;
import com.mimefen.ujstore.bean.CheckBillShow;
import com.mimefen.ujstore.bean.CheckIsFrame;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.ScoreDeduction;
import com.mimefen.ujstore.presenter.BussinessPresenter;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.presenter.ScoreDeductionPresenter;
import com.mimefen.ujstore.presenter.Zhifubao2Presenter;
import com.mimefen.ujstore.presenter.payPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MD5Util;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.PayResult;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PayPsdInputView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the listener for every presenter it creates, so each server reply arrives as one of the
 * callback methods below and reads or writes the same amount and selection fields.
 */
public class PayActivity extends BaseActivity implements GetCouponsListPresenter.GetCouponsListListener, payPresenter.payListener, Zhifubao2Presenter.payListener, ScoreDeductionPresenter.ScoreDeductionListener {
    /**
     * Passed as the last argument of every request that carries a sign: business info, coupon
     * list, score deduction and both balance payments.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private ImageView left_img, iv_jifen, iv_select, iv_select2, iv_select3;
    private TextView tv_youhui, tv_chongzhi, tv_title, tv_jine, tv_order_money, tv_jifen, tv_yue;
    private LinearLayout ll_wode, ll_weixin, ll_zhifubao, ll_youhui, ll_jifen;
    private Button bt_zhifu;
    /**
     * Read from the "panduan" preference with -1 when absent, and only ever added to the displayed
     * balance when order_type is "3".
     */
    private float panduan = 0;
    private GetCouponsListPresenter GetCouponsListPresenter;
    private ScoreDeductionPresenter ScoreDeductionPresenter;
    private PopupWindow popNew, popNew2;
    private SharedPreferences businessSp;
    /**
     * Stays -1 if no business is cached; it is sent as a string in every request.
     */
    private int business_id = -1;
    /**
     * Only set here, so every coupon request in this class asks for page 1.
     */
    private int pageCoupon = 1;//优惠券分页
    /**
     * Changed only by the three payment-row clicks, and read only by the pay button to pick the
     * payment branch.
     */
    private int isWode = 1;//1=我的 2=微信 3=支付宝
    /**
     * Overwritten in onCreate by an Intent extra, and sent as order_type in plain balance
     * payments.
     */
    private String order_type = "1";
    /**
     * all is the order total from the Intent, youhui the value of the coupon last picked in the
     * popup, jine the amount shown as payable, and jifenyouhui the money the current points offer
     * would take off; e.g. all 100, coupon 15 and points 5 give jine 80 once both are applied.
     */
    private double all = 0.00, youhui = 0.00, jine = 0.00, jifenyouhui = 0.00;
    /**
     * Stays false until the coupon row is tapped, so the coupon request made in onCreate only
     * updates the label, while a later request opens the selection popup.
     */
    private boolean isdian = false;
    /**
     * State of the points toggle; it is reset to false whenever the coupon row is tapped.
     */
    private boolean isjifen = false;
    /**
     * Filled from the "type" extra and passed unchanged as the pay type of every payment request.
     */
    private String type = "0";
    /**
     * Sent as the coupon id argument (coupons_log_id in the balance-payment sign map).
     */
    private String is_coupons = "0";//优惠券id，0代表不使用
    private String order_id = "0";
    private String use_score = "0"; //积分抵扣的积分,默认为0
    private String score = "0"; //可用积分
    /**
     * When it equals "after", payments go through pay2 or OrderAgainBalancePay; null or any other
     * value takes the plain pay or OrderUseBalancePay calls.
     */
    private String orderType = "";

    /**
     * Message.what value that tags the Alipay result posted from the worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付宝支付业务
     */

    private Handler mHandler = new Handler() {


        // The Handler is created while the activity is being constructed on the main thread, so
        // this runs there and may show toasts and start activities.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SDK_PAY_FLAG: {

                    // Message.obj is typed Object, so the Map returned by payV2 needs an unchecked
                    // cast before PayResult can read the status.
                    @SuppressWarnings("unchecked")

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Same success handling as the other payment paths: set the shared flag,
                        // close this screen and show the success screen.
                        Constant.SHUAXIN = true;
                        Toast.makeText(PayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();

                        // finish() only schedules the close, so the startActivity call below still
                        // runs and the success screen opens in place of this one.
                        finish();
                        Intent intent = new Intent(PayActivity.this, PaySussesActivity.class);
                        startActivity(intent);

                    } else {

                        // Any other status leaves the screen open, so the user can choose a method
                        // and pay again.
                        Toast.makeText(PayActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();


                    }

                    break;

                }

                default:

                    break;

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // All cached business data, including the id, balance, password hash and password-set
        // flag, is read from this one preferences file.
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        ScoreDeductionPresenter = new ScoreDeductionPresenter();
        ScoreDeductionPresenter.setScoreDeductionListener(this);
        // Falls back to 0 when the launcher gave no "all" extra.
        all = getIntent().getDoubleExtra("all", 0);
        orderType = getIntent().getStringExtra("orderType");
        // The extra is keyed by the literal string on this line; the value decides the balance
        // label and is sent in plain balance payments.
        order_type = getIntent().getStringExtra("是不是安运一体");
        panduan = businessSp.getFloat("panduan", -1);
        // Nothing is deducted yet, so the payable amount starts equal to the order total.
        jine = all;
        type = getIntent().getStringExtra("type");
        order_id = getIntent().getStringExtra("order_id");
        // Must run before the two requests below, because their callbacks write into views that
        // initView looks up.
        initView();
        GetCouponsList();
        // The points offer is first asked for on the full total; it is asked for again on the
        // reduced amount once a coupon is applied.
        ScoreDeduction(all);
    }

    /**
     * Null until the first WeChat payment attempt calls register().
     */
    FefreshReciver reciver;

    @Override
    protected void onRestart() {
        super.onRestart();
        GetBusinessInfos();
    }

    /**
     * Signs business_id and a millisecond timestamp and asks for the business profile; the
     * callback caches the profile fields and redraws the balance label.
     */
    private void GetBusinessInfos() {
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps the keys in sorted order, and the values put here must match those
        // passed to the presenter call, since the sign is built from this map.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        BussinessPresenter bussinessPresenter = new BussinessPresenter();
        bussinessPresenter.setBussinessListener(new BussinessPresenter.BussinessListener() {
            @Override
            public void GetBusinessInfos(BusinessBean bussiness) {
                // Only status "1" is handled; any other reply is ignored without a message.
                switch (bussiness.getStatus()) {
                    case "1"://成功
                        // parseInt throws NumberFormatException if the server sends an id or pid
                        // that is not a whole number.
                        int business_id = Integer.parseInt(bussiness.getData().getInfos().getId());
                        int pid = Integer.parseInt(bussiness.getData().getInfos().getPid());
                        // commit() writes synchronously, so the balance read right below already
                        // sees the new value.
                        businessSp.edit().
                                putInt("business_id", business_id).
                                putString("business_name", bussiness.getData().getInfos().getBusiness_name()).
                                putString("Idcardpositive", bussiness.getData().getInfos().getIdcardpositive()).
                                putInt("pid", pid).
                                putString("tg_qrcode", bussiness.getData().getInfos().getTg_qrcode()).
                                putString("balance", bussiness.getData().getInfos().getBalance()).
                                putString("paypwd", bussiness.getData().getInfos().getPaypwd()).
                                putString("is_set_paypwd", bussiness.getData().getInfos().getIs_set_paypwd()).
                                putString("Idcardreverse", bussiness.getData().getInfos().getIdcardreverse()).
                                putString("Business_licence", bussiness.getData().getInfos().getBusiness_licence()).
                                putString("business_avatar", bussiness.getData().getInfos().getBusiness_avatar()).
                                putString("business_user", bussiness.getData().getInfos().getUser_name()).
                                putString("business_phone", bussiness.getData().getInfos().getUser_phone()).
                                putString("business_address", bussiness.getData().getInfos().getAddress()).
                                commit();
                        // Same rule as in initView: with balance "50.00" and panduan 20, the float
                        // sum 70.0 is shown as "可用余额：70.0元".
                        if (order_type.equals("3")) {
                            float a = Float.parseFloat(businessSp.getString("balance", "0.00"));
                            float b = a + panduan;
                            tv_yue.setText("可用余额：" + b + "元");
                        } else {
                            tv_yue.setText("可用余额：" + businessSp.getString("balance", "0.00") + "元");
                        }
                        break;
                }
            }

            @Override
            public void CheckIsFrame(CheckIsFrame bussiness) {

            }

            @Override
            public void CheckBillShow(CheckBillShow bussiness) {

            }

            @Override
            public void CheckIsSurvey(BusinessBean bussiness) {

            }

            @Override
            public void RegisterBonus(CheckBillShow bussiness) {

            }

            @Override
            public void QiniuConfig(PublicBean2 bussiness) {

            }
        });
        bussinessPresenter.GetBusinessInfos(business_id + "", timestamp, sign, APP_KEY);
    }


    @Override
    public void pay2(Pay2Bean pay) {
        switch (pay.getStatus()) {
            case "1"://成功
                if (!Tools.isEmpty(pay.getOrderstr())) {
                    final String orderInfo = pay.getOrderstr();   // 订单信息

                    Runnable payRunnable = new Runnable() {

                        @Override

                        public void run() {

                            // payV2 blocks until the Alipay flow ends, which is why it runs on a
                            // new thread rather than on the main thread.
                            PayTask alipay = new PayTask(PayActivity.this);

                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();

                            msg.what = SDK_PAY_FLAG;

                            msg.obj = result;

                            // The result map is handed to mHandler, which reads the status on the
                            // main thread.
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);

                    payThread.start();
                } else {
                    Constant.SHUAXIN = true;
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(this, PaySussesActivity.class);
                    startActivity(intent);
                }
                break;
            case "-9004":
                // Clears every cached business value, closes the activities tracked by
                // MyApplication, and opens the login screen.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void zhifubaopay2(Pay2Bean pay) {
        switch (pay.getStatus()) {
            case "1"://成功
                if (!Tools.isEmpty(pay.getOrderstr())) {
                    final String orderInfo = pay.getOrderstr();   // 订单信息

                    Runnable payRunnable = new Runnable() {

                        @Override

                        public void run() {

                            PayTask alipay = new PayTask(PayActivity.this);

                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();

                            msg.what = SDK_PAY_FLAG;

                            msg.obj = result;

                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);

                    payThread.start();
                } else {
                    Constant.SHUAXIN = true;
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(this, PaySussesActivity.class);
                    startActivity(intent);
                }
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void ScoreDeduction(ScoreDeduction score) {
        switch (score.getStatus()) {
            case "1"://成功
                // When is_show is "1", the row is shown and the offered points and their money
                // value are kept for the toggle; otherwise the row is hidden.
                if (score.getData().getIs_show().equals("1")) {
                    ll_jifen.setVisibility(View.VISIBLE);
                    tv_jifen.setText("可用" + score.getData().getUse_score() + "积分，抵用￥" + score.getData().getUse_score_money());
                    this.score = score.getData().getUse_score();
                    // parseDouble throws if use_score_money is not numeric.
                    jifenyouhui = Double.parseDouble(score.getData().getUse_score_money());
                } else {
                    ll_jifen.setVisibility(View.GONE);
                }
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, score.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // These statuses only show the server message; any status not listed is ignored.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, score.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Called before each WeChat request; the old receiver is unregistered first, so repeated taps
     * never leave more than one receiver registered.
     */
    public void register() {
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
        reciver = new FefreshReciver();
        Constant.Go = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_sucess");
        // From API 33 the flag can be passed, so the "pay_sucess" action is accepted only from
        // broadcasts sent within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reciver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if a WeChat payment was started, hence the null check.
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    /**
     * Asks for coupons usable on the full total all, not on the current jine, with a fixed type
     * "2" and page pageCoupon.
     */
    private void GetCouponsList() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("page", pageCoupon + "");
        treeMap.put("money", all + "");
        treeMap.put("type", "2");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        GetCouponsListPresenter.GetCouponsListForPay(business_id + "", pageCoupon + "", all + "", "2", timestamp, sign, APP_KEY);
    }

    /**
     * Rounds money to two places half-up before signing; e.g. 99.999 becomes 100.0 and is sent as
     * "100.0", and the same string goes into both the sign map and the request.
     */
    private void ScoreDeduction(double money) {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        BigDecimal bigDecimal = new BigDecimal(money);
        double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        treeMap.put("order_money", newDouble + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        ScoreDeductionPresenter.ScoreDeduction(business_id + "", newDouble + "", timestamp, sign, APP_KEY);
    }

    /**
     * Binds the views and routes the clickable ones to onClick, then shows the rounded total in
     * both the payable and the order-amount labels.
     */
    private void initView() {
        ll_jifen = (LinearLayout) findViewById(R.id.ll_jifen);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        iv_jifen = (ImageView) findViewById(R.id.iv_jifen);
        iv_jifen.setOnClickListener(this);
        left_img = ((ImageView) findViewById(R.id.left_img));
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单支付");
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        ll_youhui.setOnClickListener(this);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(this);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_select2 = (ImageView) findViewById(R.id.iv_select2);
        iv_select3 = (ImageView) findViewById(R.id.iv_select3);
        ll_wode = (LinearLayout) findViewById(R.id.ll_wode);
        ll_wode.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_zhifubao.setOnClickListener(this);
        bt_zhifu = (Button) findViewById(R.id.bt_zhifu);
        bt_zhifu.setOnClickListener(this);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        // BigDecimal(double) keeps the exact binary value, so rounding to two places and
        // converting back gives a plain display value, such as 12.5 for 12.50.
        BigDecimal bigDecimal = new BigDecimal(all);
        double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_jine.setText("￥" + newDouble);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_order_money.setText("￥" + newDouble);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        // For order_type "3", the panduan preference is added to the cached balance; otherwise the
        // cached balance string is shown as it is.
        if (order_type.equals("3")) {
            float a = Float.parseFloat(businessSp.getString("balance", "0.00"));
            float b = a + panduan;
            tv_yue.setText("可用余额：" + b + "元");
        } else {
            tv_yue.setText("可用余额：" + businessSp.getString("balance", "0.00") + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class also handles the click before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            // The points toggle subtracts the offered money on turn-on and rebuilds the amount
            // from all on turn-off, instead of adding the points back.
            case R.id.iv_jifen:
                if (isjifen) {
                    isjifen = false;
                    // Example: all 100 with a 15 coupon applied gives jine 85; turning points off
                    // resets it to 100 - 15 = 85, or to 100 when no coupon is in use.
                    if (is_coupons.equals("0")) {
                        jine = all;
                    } else {
                        jine = all - youhui;
                    }

                    BigDecimal bigDecimal = new BigDecimal(jine);
                    double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_jine.setText("￥" + newDouble);
                    use_score = "0";
                    iv_jifen.setBackgroundResource(R.mipmap.off2);
                } else {
                    // Subtracts from the current jine, so it already includes any applied coupon:
                    // 85 - 5 = 80.
                    jine = jine - jifenyouhui;
                    BigDecimal bigDecimal = new BigDecimal(jine);
                    double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_jine.setText("￥" + newDouble);
                    isjifen = true;
                    iv_jifen.setBackgroundResource(R.mipmap.on);
                    use_score = score;
                }
                break;
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_youhui:
                // The label reads "暂无可用优惠券" only after the coupon request failed, so in that case
                // tapping the row does nothing.
                if(!tv_youhui.getText().toString().equals("暂无可用优惠券")){
                    // Re-requests coupons with isdian set, so the reply opens the popup; points
                    // are turned off because the coupon choice changes the total, and the offer is
                    // fetched again once a coupon is applied.
                    isdian = true;
                    GetCouponsList();
                    isjifen = false;
                    jine = all;
                    BigDecimal bigDecimal = new BigDecimal(jine);
                    double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_jine.setText("￥" + newDouble);
                    use_score = "0";
                    iv_jifen.setBackgroundResource(R.mipmap.off2);
                }
                break;
            // The three payment rows act as radio buttons: each tick shows on one icon only, and
            // isWode records the choice.
            case R.id.ll_weixin:
                iv_select.setBackgroundResource(R.mipmap.yuan3);
                iv_select3.setBackgroundResource(R.mipmap.yuan3);
                iv_select2.setBackgroundResource(R.mipmap.duihao2);
                isWode = 2;
                break;
            case R.id.ll_zhifubao:
                iv_select3.setBackgroundResource(R.mipmap.duihao2);
                iv_select.setBackgroundResource(R.mipmap.yuan3);
                iv_select2.setBackgroundResource(R.mipmap.yuan3);
                isWode = 3;
                break;
            case R.id.ll_wode:
                iv_select2.setBackgroundResource(R.mipmap.yuan3);
                iv_select3.setBackgroundResource(R.mipmap.yuan3);
                iv_select.setBackgroundResource(R.mipmap.duihao2);
                isWode = 1;
                break;
            // Balance payment needs a payment password to exist, and opens the password popup;
            // WeChat and Alipay send the order right away through their presenters.
            case R.id.bt_zhifu:
                if (isWode == 1) {
                    if (businessSp.getString("is_set_paypwd", "0").equals("1")) {
                        sortPopWindow2();
                    } else {
                        Toast.makeText(this, "请先前往设置页面设置支付密码", Toast.LENGTH_SHORT).show();
                    }
                } else if (isWode == 2) {
                    // Registers before sending, so FefreshReciver is already listening for
                    // "pay_sucess" when the WeChat flow runs.
                    register();
                    payPresenter payPresenter = new payPresenter();
                    payPresenter.setpayListener(this);
                    // The orderType null check is needed because the extra may be missing from the
                    // Intent.
                    if (orderType != null && orderType.equals("after")) {
                        payPresenter.pay2(type, business_id + "", is_coupons, use_score, order_id, "1");
                    } else {
                        payPresenter.pay(type, business_id + "", is_coupons, use_score, order_id);
                    }

                } else if (isWode == 3) {
                    Zhifubao2Presenter zhifubao2Presenter = new Zhifubao2Presenter();
                    zhifubao2Presenter.setpayListener(this);
                    if (orderType != null && orderType.equals("after")) {
                        zhifubao2Presenter.pay2(type, business_id + "", is_coupons, use_score, order_id, "3");
                    } else {
                        zhifubao2Presenter.pay(type, business_id + "", is_coupons, use_score, order_id);
                    }
                }
                break;
            case R.id.tv_chongzhi:
                // Constant.type "3" opens TopUpActivity and "4" opens QianbaoActivity; any other
                // value does nothing.
                if (Constant.type.equals("3")) {
                    Intent intent = new Intent(PayActivity.this, TopUpActivity.class);
                    startActivity(intent);
                } else if (Constant.type.equals("4")) {
                    Intent intent = new Intent(PayActivity.this, QianbaoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the password pad for balance payment; when a full entry matches the cached hash, it
     * sends a signed balance-payment request.
     */
    private void sortPopWindow2() {
        View popuwindow_layout = getLayoutInflater().inflate(R.layout.dialog_mima, null);
        //点击X
        ImageView iv_guanbi = (ImageView) popuwindow_layout.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew2.dismiss();
            }
        });
        LinearLayout ll_popup = (LinearLayout) popuwindow_layout.findViewById(R.id.ll_popup);
        TextView tv_txt = (TextView) popuwindow_layout.findViewById(R.id.tv_txt);
        PayPsdInputView passwordInputView = (PayPsdInputView) popuwindow_layout.findViewById(R.id.password);
        // The pad's compare callbacks only clear the input; the payment decision is made in
        // inputFinished.
        passwordInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

                passwordInputView.cleanPsd();
                Toast.makeText(PayActivity.this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEqual(String psd) {
                passwordInputView.setComparePassword("");
                passwordInputView.cleanPsd();
            }

            @Override
            public void inputFinished(String inputPsd) {
                // The entered digits are hashed with MD5Util and compared with the cached paypwd,
                // so no request is sent for a wrong password.
                String pwd = MD5Util.MD5(inputPsd);
                String paypwd = businessSp.getString("paypwd", "");
                if (pwd.equals(paypwd)) {
                    popNew2.dismiss();
                    payPresenter payPresenter = new payPresenter();
                    payPresenter.setpayListener(PayActivity.this);
                    String timestamp = System.currentTimeMillis() + "";
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    treeMap.put("pay_type", type);
                    treeMap.put("business_id", business_id + "");
                    // The cached hash, not the typed digits, is what goes into the sign map and
                    // the request.
                    treeMap.put("paypwd", paypwd);
                    treeMap.put("coupons_log_id", is_coupons);
                    treeMap.put("use_score", use_score);
                    treeMap.put("order_id", order_id);
                    treeMap.put("timestamp", timestamp);
                    // order_type is put into the map only on the branches whose call sends it, so
                    // each sign covers exactly the parameters of its own request.
                    if (orderType != null) {
                        if (orderType.equals("after")) {
                            String sign = Tools.getSign(treeMap);
                            payPresenter.OrderAgainBalancePay(type, business_id + "", paypwd, is_coupons, use_score, order_id, timestamp, sign, APP_KEY);
                        } else {
                            treeMap.put("order_type", order_type);
                            String sign = Tools.getSign(treeMap);
                            payPresenter.OrderUseBalancePay(type, business_id + "", paypwd, is_coupons, use_score, order_id, order_type, timestamp, sign, APP_KEY);
                        }
                    } else {
                        treeMap.put("order_type", order_type);
                        String sign = Tools.getSign(treeMap);
                        payPresenter.OrderUseBalancePay(type, business_id + "", paypwd, is_coupons, use_score, order_id, order_type, timestamp, sign, APP_KEY);
                    }
                } else {
                    Toast.makeText(PayActivity.this, "密码输入错误", Toast.LENGTH_SHORT).show();
                }
                // Runs after every attempt, right or wrong, so the pad is empty for another try.
                passwordInputView.setComparePassword("");
                passwordInputView.cleanPsd();
            }
        });
        // The amount shown is the current jine, so it already includes the chosen coupon and
        // points.
        BigDecimal bigDecimal = new BigDecimal(jine);
        double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_txt.setText("支付金额" + newDouble + "元");
        popNew2 = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popNew2.setFocusable(true);
        // A transparent background drawable together with outside touch lets taps outside the
        // content close the popup.
        popNew2.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popNew2.setOutsideTouchable(true);
        popNew2.setContentView(popuwindow_layout);
        // ll_popup is used here only as the anchor for showAtLocation.
        popNew2.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Backs the CouponAdapter in the coupon popup, and is cleared and refilled each time the popup
     * opens.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();

    /**
     * 优惠券选择弹窗
     */
    private void sortPopWindow(final CouponBean coupon) {
        // Cleared first because the same list is reused across popup openings and the adapter
        // reads from it.
        DataBean.clear();
        View popuwindow_layout = getLayoutInflater().inflate(R.layout.dialog_redenvelope,
                null);
        TextView tv_no_use = (TextView) popuwindow_layout.findViewById(R.id.tv_no_use);
        LinearLayout ll_popup = (LinearLayout) popuwindow_layout.findViewById(R.id.ll_popup);
        Button bt_use = (Button) popuwindow_layout.findViewById(R.id.bt_use);
        final TextView tv_money = (TextView) popuwindow_layout.findViewById(R.id.tv_money);
        final TextView tv_txt = (TextView) popuwindow_layout.findViewById(R.id.tv_txt);
        DataBean.addAll(coupon.getData());
        // Reads index 0 without a check, so it relies on a status "1" reply holding at least one
        // coupon.
        tv_money.setText("￥" + DataBean.get(0).getMoney());
        final PullToRefreshLayout ptrl_coupon = (PullToRefreshLayout) popuwindow_layout.findViewById(R.id.ptrl_coupon);
        final PullableListView pl_coupon = (PullableListView) popuwindow_layout.findViewById(R.id.pl_coupon);
        // One-element arrays let the anonymous listeners below change these values, which plain
        // captured locals would not allow.
        final String coupons_log_id[] = {"0"};
        final int flag[] = {0};
        // The first coupon is preselected and its value is held in youhui before the user taps
        // anything.
        DataBean.get(0).setCheck(true);
        coupons_log_id[0] = DataBean.get(0).getId();
        youhui = Double.parseDouble(DataBean.get(0).getMoney());
        final CouponAdapter CouponAdapter = new CouponAdapter(PayActivity.this, this.DataBean, true, false);
        pl_coupon.setAdapter(CouponAdapter);

        // Pull and load-more only close their indicators after 500 ms; no further page is fetched.
        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
        });

        /**
         * 优惠券列表的条目点击事件
         */
        pl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Example: with item 0 checked, tapping item 2 unchecks 0, checks 2 and stores its
                // id and value; tapping 2 again unchecks it and sets the id to "0" and youhui to
                // 0.
                if (DataBean.get(position).isCheck()) {
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    coupons_log_id[0] = "0";
                    youhui = 0;
                } else {
                    // flag holds the last tapped position, so at most one coupon stays checked.
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥" + DataBean.get(position).getMoney());
                    youhui = Double.parseDouble(DataBean.get(position).getMoney());
                    coupons_log_id[0] = DataBean.get(position).getId();
                }
                CouponAdapter.notifyDataSetChanged();
                flag[0] = position;

            }
        });

        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declines coupons and resets jine to the full total; the points offer is not
                // requested again here.
                is_coupons = "0";
                popNew.dismiss();
                tv_youhui.setText("请选择优惠券");
                jine = all;
                BigDecimal bigDecimal = new BigDecimal(jine);
                double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_jine.setText("￥" + newDouble);
            }
        });
        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the picked coupon: with all 100 and a coupon of 15, the label shows
                // "-15.0" and jine becomes 85.
                is_coupons = coupons_log_id[0];
                popNew.dismiss();
                BigDecimal bigDecimal = new BigDecimal(youhui);
                double newDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_youhui.setText("-" + newDouble);
                jine = all - youhui;
                BigDecimal bigDecimal2 = new BigDecimal(jine);
                double newDouble2 = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_jine.setText("￥" + newDouble2);
                // Asks for a new points offer on the reduced amount, since the offer depends on
                // the order money.
                ScoreDeduction(jine);
            }
        });
        popNew = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popNew.setFocusable(true);
        popNew.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popNew.setOutsideTouchable(true);
        popNew.setContentView(popuwindow_layout);
        popNew.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void GetCouponsList(CouponBean coupon) {
        switch (coupon.getStatus()) {
            case "1"://成功
                tv_youhui.setText("请选择优惠券");
                tv_youhui.setTextColor(getResources().getColor(R.color.hue));
                if (isdian) {
                    sortPopWindow(coupon);
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                // This label text is what onClick checks to ignore later taps on the coupon row.
                tv_youhui.setText("暂无可用优惠券");
                tv_youhui.setTextColor(getResources().getColor(R.color.hue));
                Toast.makeText(this, coupon.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, coupon.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Listens for the "pay_sucess" action registered in register(), and closes to the success
     * screen in the same way as the other payment paths.
     */
    class FefreshReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Constant.SHUAXIN = true;
            Toast.makeText(PayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent intent2 = new Intent(PayActivity.this, PaySussesActivity.class);
            startActivity(intent2);
        }
    }

    @Override
    public void pay(PayBean pay) {
        switch (pay.getStatus()) {
            case "1"://成功
                if (!Tools.isEmpty(pay.getAppid())) {
                    PayReq req = new PayReq();
                    req.appId = pay.getAppid();
                    req.partnerId = pay.getPartnerid();
                    req.prepayId = pay.getPrepayid();
                    req.packageValue = pay.getPackageX();
                    req.nonceStr = pay.getNoncestr();
                    req.timeStamp = pay.getTimestamp();
                    req.sign = pay.getSign();
                    // No outcome is awaited here; the screen closes only when FefreshReciver later
                    // receives "pay_sucess".
                    MyApplication.api.sendReq(req);
                } else {
                    Constant.SHUAXIN = true;
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(this, PaySussesActivity.class);
                    startActivity(intent);
                }

                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OrderUseBalancePay(PublicBean2 order) {
        switch (order.getStatus()) {
            case "1"://成功
                Constant.SHUAXIN = true;
                Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(this, PaySussesActivity.class);
                startActivity(intent);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, order.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, order.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void OrderAgainBalancePay(PublicBean2 order) {
        switch (order.getStatus()) {
            case "1"://成功
                Constant.SHUAXIN = true;
                Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(this, PaySussesActivity.class);
                startActivity(intent);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, order.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, order.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void weixinpay2(PayBean pay) {
        switch (pay.getStatus()) {
            case "1"://成功
                if (!Tools.isEmpty(pay.getAppid())) {
                    PayReq req = new PayReq();
                    req.appId = pay.getAppid();
                    req.partnerId = pay.getPartnerid();
                    req.prepayId = pay.getPrepayid();
                    req.packageValue = pay.getPackageX();
                    req.nonceStr = pay.getNoncestr();
                    req.timeStamp = pay.getTimestamp();
                    req.sign = pay.getSign();
                    MyApplication.api.sendReq(req);
                } else {
                    Constant.SHUAXIN = true;
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(this, PaySussesActivity.class);
                    startActivity(intent);
                }

                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean coupon) {

    }
}
