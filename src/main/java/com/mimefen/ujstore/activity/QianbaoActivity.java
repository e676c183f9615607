/*
 * Shows the account balance, loads recharge tiers from the server into a grid, and runs a recharge
 * in three steps: a service-fee check, an order submit, then a payment request through the WeChat
 * OpenSDK or the Alipay SDK. Tier taps and the custom-amount popup fill the shared fields chong,
 * recharge_id, type and custom_money, which the submit step signs and sends, while isWode picks
 * the payment channel. Server replies come back through the presenter listener callbacks, and each
 * one switches on a status string. The success screen opens either from the Alipay result message
 * or from the "sucess" broadcast, whose receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ChongzhiAdapter;
import com.mimefen.ujstore.bean.OrderBalanceRechargeSubmitBean;
import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.bean.RechargeCheckServiceFee;
import com.mimefen.ujstore.bean.RechargeConfig;
import com.mimefen.ujstore.presenter.RechargeConfigPresenter;
import com.mimefen.ujstore.presenter.RechargePresenter;
import com.mimefen.ujstore.presenter.ZhifubaoPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.PayResult;
import com.mimefen.ujstore.util.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 钱包充值界面
 */
public class QianbaoActivity extends BaseActivity implements RechargeConfigPresenter.RechargeConfigListener, RechargePresenter.RechargeListener, ZhifubaoPresenter.payListener {

    private LinearLayout ll_weixin;
    private LinearLayout ll_zhifubao;
    private ImageView iv_select2;
    private ImageView iv_select3;
    private RechargeConfigPresenter RechargeConfigPresenter;
    /**
     * Payment channel selector. A value of 2 sends pay_type "1" and pays through RechargePresenter
     * and PayReq. A value of 3 sends pay_type "2" and pays through ZhifubaoPresenter. It starts at
     * 2, the same value a tap on ll_weixin sets.
     */
    private int isWode = 2;
    private ImageView left_img;
    private GridView gv_chongzhi;
    private EditText et_money;
    private TextView tv_jine;
    private Button bt_chongzhi;
    private TextView tv_right;
    private TextView tv_title;
    private SharedPreferences businessSp;
    private TextView tv_xieyi;
    /**
     * Read from business_info in onCreate. If the key is missing it stays -1 and is sent to the
     * server as the string "-1".
     */
    private int business_id = -1;
    private TextView tv_money;
    private ChongzhiAdapter ChongzhiAdapter;
    /**
     * This same list instance is handed to ChongzhiAdapter, so changing its items and then calling
     * notifyDataSetChanged redraws the grid. The custom-amount popup treats the last entry as the
     * custom slot.
     */
    private List<RechargeConfig.DataBean.Data> Chongzhi = new ArrayList<>();
    /**
     * An empty string means no amount has been picked yet, and the bt_chongzhi handler refuses to
     * continue in that case.
     */
    private String recharge_id = "";
    /**
     * chong holds the chosen amount and zeng holds the give_money from the submit reply. Both are
     * passed to ChongzhiSuccseActivity.
     */
    private String chong = "";
    private String zeng = "";
    private String type = "1";
    /**
     * Set to "0" after a tier tap and to the typed integer after a popup submit. It is part of the
     * signed submit parameters.
     */
    private String custom_money = "";
    private PopupWindow headPop2 = null;
    private LinearLayout ll_popup2;
    private TextView tv_zhuyi;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The Handler is built with no arguments while the activity is constructed on the main thread,
     * so it binds to the main looper. The Alipay result posted from the worker thread in pay2 is
     * therefore handled on the UI thread, where Toast and startActivity can run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(QianbaoActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                        // finish() only marks this screen to close, so the startActivity below
                        // still runs. The wallet screen is replaced by the success screen instead
                        // of staying underneath it.
                        finish();
                        Intent intent = new Intent(QianbaoActivity.this, ChongzhiSuccseActivity.class);
                        intent.putExtra("chong", chong);
                        intent.putExtra("zeng", zeng);
                        startActivity(intent);
                    } else {
                        // Any status other than "9000", including a cancel, ends up here. The
                        // screen stays open so the user can try again.
                        Toast.makeText(QianbaoActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_qianbao);
        // The preferences must be loaded before initView, because initView reads the cached
        // balance from them.
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        RechargeConfigPresenter = new RechargeConfigPresenter();
        // The listener has to be attached before RechargeConfig() sends its request, otherwise the
        // reply would have no receiver in this activity.
        RechargeConfigPresenter.setRechargeConfigListener(this);
        initView();
        register();
        RechargeConfig();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reciver is set to null after unregistering, so a second call to onDestroy does not
        // unregister it twice.
        if (reciver != null) {
            unregisterReceiver(reciver);
            reciver = null;
        }
    }

    @Override
    public void pay2(Pay2Bean rechargePostBean) {
        // Callback for the Alipay order string request started by pay(String) when isWode is 3.
        String rechargePostBeanStatus = rechargePostBean.getStatus();
        switch (rechargePostBeanStatus) {
            case "1":
                // If the order string is empty, nothing happens: there is no toast and no payment.
                if (!Tools.isEmpty(rechargePostBean.getOrderstr())) {
                    String orderInfo = rechargePostBean.getOrderstr();
                    // payV2 blocks until the payment UI returns, so it runs on a new thread. The
                    // result map goes back through mHandler under SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(QianbaoActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }
                break;
            case "-9004":
                // commit() writes synchronously, so the business preferences are already empty
                // when LoginActivity starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(QianbaoActivity.this, LoginActivity.class));
                break;
        }
    }

    public void register() {
        reciver = new Fefresh();
        Constant.Go = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sucess");
        // RECEIVER_NOT_EXPORTED restricts Fefresh to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, reciver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void RechargeConfig() {
        // The TreeMap keeps its keys sorted, so the map passed to Tools.getSign iterates in the
        // same key order every time, whatever order the keys were put in.
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("timestamp", timestamp);
        String sign = Tools.getSign(hashMap);
        // The reply comes back through RechargeConfig(RechargeConfig) below.
        RechargeConfigPresenter.RechargeConfig(timestamp, sign, "YOUR_API_KEY");

    }

    private void initView() {
        tv_zhuyi = (TextView) findViewById(R.id.tv_zhuyi);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        // Click listeners registered with this are routed to onClick(View) below.
        ll_zhifubao.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        iv_select2 = (ImageView) findViewById(R.id.iv_select2);
        iv_select3 = (ImageView) findViewById(R.id.iv_select3);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("U匠账户");
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Shows the balance cached in business_info, or "0.00" when none is stored.
        tv_money.setText(businessSp.getString("balance", "0.00"));
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
        bt_chongzhi.setOnClickListener(this);
        gv_chongzhi = (GridView) findViewById(R.id.gv_chongzhi);
        gv_chongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every select flag before setting one, so exactly one tier stays
                // highlighted.
                for (int i = 0; i < Chongzhi.size(); i++) {
                    Chongzhi.get(i).setSelect(false);
                }
                Chongzhi.get(position).setSelect(true);
                ChongzhiAdapter.notifyDataSetChanged();
                // Example: tapping a tier whose money is "100" shows "￥100", sets chong to "100",
                // takes that tier's id as recharge_id and resets custom_money to "0".
                tv_jine.setText("￥" + Chongzhi.get(position).getMoney());
                chong = Chongzhi.get(position).getMoney();
                recharge_id = Chongzhi.get(position).getId();
                type = "1";
                custom_money = "0";
            }
        });
    }

    /**
     * 自定义充值金额的弹窗
     */
    public void initAddressPop() {
        headPop2 = new PopupWindow(QianbaoActivity.this);
        View v = getLayoutInflater().inflate(R.layout.chongzhi_popupwin, null);
        ll_popup2 = (LinearLayout) v.findViewById(R.id.ll_popup);
        headPop2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        headPop2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        headPop2.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so that et_money inside the popup can receive keyboard input.
        headPop2.setFocusable(true);
        headPop2.setOutsideTouchable(false);
        headPop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop2.setContentView(v);
        // A tap on the root layout of the popup dismisses it, just as the cancel button does.
        RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        Button bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        et_money = (EditText) v.findViewById(R.id.et_money);
        //弹出软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        Button bt_submit = (Button) v.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et = et_money.getText().toString();
                int index;
                // Only whole numbers in int range are accepted. Empty text, "12.5" or a value
                // above 2147483647 throws, and the handler returns quietly with the popup still
                // open.
                try {
                    index = Integer.parseInt(et);
                } catch (NumberFormatException e) {
                    return;
                }
                tv_jine.setText("￥" + index);
                chong = index + "";
                // The custom amount reuses the id of the last tier and overwrites that tier's
                // money. Example: typing "250" sets chong and custom_money to "250", and the last
                // grid cell then shows 250.
                recharge_id = Chongzhi.get(Chongzhi.size() - 1).getId();
                custom_money = chong;
                Chongzhi.get(Chongzhi.size() - 1).setMoney(chong);
                ChongzhiAdapter.notifyDataSetChanged();
                headPop2.dismiss();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseActivity sees every click before the switch below
        // handles it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_weixin:
                // Only the icons and isWode change here. The chosen channel is read later, when
                // the order is submitted.
                iv_select2.setBackgroundResource(R.mipmap.duihao2);
                iv_select3.setBackgroundResource(R.mipmap.yuan3);
                isWode = 2;
                break;
            case R.id.ll_zhifubao:
                iv_select3.setBackgroundResource(R.mipmap.duihao2);
                iv_select2.setBackgroundResource(R.mipmap.yuan3);
                isWode = 3;
                break;
            case R.id.tv_right:
                startActivity(new Intent(QianbaoActivity.this, YueActivity.class));
                break;
            case R.id.tv_xieyi:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("flag","chongzhi");
                startActivity(i);
                break;
            case R.id.bt_chongzhi:
                // A recharge needs a chosen tier or a custom amount. The service-fee check runs
                // before any order is submitted.
                if (recharge_id.equals("")) {
                    Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    String timestamp = System.currentTimeMillis() + "";
                    TreeMap<String, String> hashMap = new TreeMap<>();
                    // The signature covers only business_id and timestamp, which are the same
                    // values passed to RechargeCheckServiceFee.
                    hashMap.put("business_id", business_id + "");
                    hashMap.put("timestamp", timestamp);
                    String sign = Tools.getSign(hashMap);
                    RechargeConfigPresenter.RechargeCheckServiceFee(business_id + "", timestamp, sign, "YOUR_API_KEY");
                }
                break;
        }
    }

    @Override
    public void RechargeConfig(RechargeConfig rechargeConfig) {
        String rechargeConfigStatus = rechargeConfig.getStatus();
        switch (rechargeConfigStatus) {
            case "1":
                tv_zhuyi.setText(rechargeConfig.getData().getCare_msg());
                // On status "1" the list is emptied before the server tiers are added. A repeat
                // reply replaces the tiers instead of adding to them, and a new adapter is set
                // each time.
                Chongzhi.clear();
                Chongzhi.addAll(rechargeConfig.getData().getData());
                ChongzhiAdapter = new ChongzhiAdapter(this, Chongzhi);
                gv_chongzhi.setAdapter(ChongzhiAdapter);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, rechargeConfig.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Status "-9004" clears the business preferences, closes the activities held by
            // MyApplication and opens login. The same steps appear in the other callbacks.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(QianbaoActivity.this, LoginActivity.class));
                Toast.makeText(this, rechargeConfig.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void OrderBalanceRechargeSubmit(OrderBalanceRechargeSubmitBean orderBalanceRechargeSubmitBean) {

        String status = orderBalanceRechargeSubmitBean.getStatus();
        switch (status) {
            case "1":
                // pay() only starts the next request, so storing zeng right after it still happens
                // before any payment result arrives.
                pay(orderBalanceRechargeSubmitBean.getData().getOrder_sn());
                zeng = orderBalanceRechargeSubmitBean.getData().getGive_money();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, orderBalanceRechargeSubmitBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(QianbaoActivity.this, LoginActivity.class));
                Toast.makeText(this, orderBalanceRechargeSubmitBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void RechargeCheckServiceFee(RechargeCheckServiceFee rcs) {
        String status = rcs.getStatus();
        switch (status) {
            case "1":
                // When is_layer is "1", a dialog asks first: "去结算" opens PayableActivity without
                // submitting, and "继续充值" submits the order. Any other value submits at once.
                if (rcs.getData().getIs_layer().equals("1")) {// 代表需要弹窗
                    AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
                    // show() comes before setContentView because an AlertDialog installs its own
                    // layout the first time it is shown. Setting the window content afterwards
                    // keeps dialog_submit2 in place.
                    alertDialog1.show();
                    View view = View.inflate(this, R.layout.dialog_submit2, null);
                    TextView tv_cancel = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
                    TextView tv_sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_text);
                    tv_content.setText(rcs.getData().getContent());
                    Window window = alertDialog1.getWindow();
                    window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.write_form_dialog));
                    window.setContentView(view);
                    Display display = getWindowManager().getDefaultDisplay();//获取窗口管理器,获取当前手机屏幕的宽高
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // The dialog is 80% of the screen width. For example, a 1080-pixel display
                    // gives 864.
                    attributes.width = (int) (display.getWidth() * 0.8);

                    window.setAttributes(attributes);
                    // A tap outside the dialog does not close it, so the user has to pick one of
                    // the two buttons.
                    alertDialog1.setCanceledOnTouchOutside(false);


                    tv_cancel.setText("去结算");
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(QianbaoActivity.this, PayableActivity.class);
                            startActivity(intent);
                            alertDialog1.dismiss();
                        }
                    });


                    tv_sure.setText("继续充值");
                    tv_sure.setTextColor(getResources().getColor(R.color.hue));
                    tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();

                            String timestamp = System.currentTimeMillis() + "";
                            TreeMap<String, String> hashMap2 = new TreeMap<>();
                            hashMap2.put("business_id", business_id + "");
                            hashMap2.put("recharge_id", recharge_id);
                            hashMap2.put("type", type);
                            hashMap2.put("custom_money", custom_money);
                            // The pay_type put in the signed map must match the argument passed to
                            // OrderBalanceRechargeSubmit, or the signature would not cover the
                            // sent value. isWode 2 maps to "1" and 3 maps to "2".
                            if (isWode == 2) {
                                hashMap2.put("pay_type", 1 + "");

                            } else if (isWode == 3) {
                                hashMap2.put("pay_type", 2 + "");
                            }
                            hashMap2.put("timestamp", timestamp);
                            String sign = Tools.getSign(hashMap2);
                            if (isWode == 2) {// 微信支付
                                RechargeConfigPresenter.OrderBalanceRechargeSubmit(business_id + "", recharge_id, type, custom_money, 1 + "", timestamp, sign, "YOUR_API_KEY");
                            } else if (isWode == 3) {
                                RechargeConfigPresenter.OrderBalanceRechargeSubmit(business_id + "", recharge_id, type, custom_money, 2 + "", timestamp, sign, "YOUR_API_KEY");
                            }

                        }
                    });
                } else {
                    // Same submit as the "继续充值" button, run directly when no dialog is needed.
                    String timestamp = System.currentTimeMillis() + "";
                    TreeMap<String, String> hashMap2 = new TreeMap<>();
                    hashMap2.put("business_id", business_id + "");
                    hashMap2.put("recharge_id", recharge_id);
                    hashMap2.put("type", type);
                    hashMap2.put("custom_money", custom_money);
                    if (isWode == 2) {
                        hashMap2.put("pay_type", 1 + "");

                    } else if (isWode == 3) {
                        hashMap2.put("pay_type", 2 + "");
                    }
                    hashMap2.put("timestamp", timestamp);
                    String sign = Tools.getSign(hashMap2);
                    if (isWode == 2) {// 微信支付
                        RechargeConfigPresenter.OrderBalanceRechargeSubmit(business_id + "", recharge_id, type, custom_money, 1 + "", timestamp, sign, "YOUR_API_KEY");
                    } else if (isWode == 3) {
                        RechargeConfigPresenter.OrderBalanceRechargeSubmit(business_id + "", recharge_id, type, custom_money, 2 + "", timestamp, sign, "YOUR_API_KEY");
                    }
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, rcs.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(QianbaoActivity.this, LoginActivity.class));
                Toast.makeText(this, rcs.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 调起支付
     *
     * @param orderid
     */
    private void pay(String orderid) {
        // A new presenter is made for each payment. Its reply arrives in pay(PayBean) or
        // pay2(Pay2Bean), depending on the channel.
        if (isWode == 2) {
            RechargePresenter RechargePresenter = new RechargePresenter();
            RechargePresenter.setRechargeListener(this);
            RechargePresenter.pay(orderid);
        } else if (isWode == 3) {
            ZhifubaoPresenter ZhifubaoPresenter = new ZhifubaoPresenter();
            ZhifubaoPresenter.setpayListener(this);
            ZhifubaoPresenter.pay(orderid);
        }
    }

    @Override
    public void pay(PayBean rechargePostBean) {

        String rechargePostBeanStatus = rechargePostBean.getStatus();
        switch (rechargePostBeanStatus) {
            case "1":
                if (!Tools.isEmpty(rechargePostBean.getAppid())) {
                    PayReq payReq = new PayReq();
                    payReq.appId = rechargePostBean.getAppid();
                    payReq.partnerId = rechargePostBean.getPartnerid();
                    payReq.prepayId = rechargePostBean.getPrepayid();
                    payReq.packageValue = rechargePostBean.getPackageX();
                    payReq.nonceStr = rechargePostBean.getNoncestr();
                    payReq.timeStamp = rechargePostBean.getTimestamp();
                    payReq.sign = rechargePostBean.getSign();
                    MyApplication.api.sendReq(payReq);
                }
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(QianbaoActivity.this, LoginActivity.class));
                break;
        }

    }

    /**
     * Created in register() and nulled in onDestroy after it is unregistered.
     */
    Fefresh reciver;

    /**
     * Receives the "sucess" action registered in register(). It shows the same toast and takes the
     * same finish-then-open steps as the Alipay success branch in mHandler, passing chong and zeng
     * along.
     */
    class Fefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(QianbaoActivity.this, "充值成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent successIntent = new Intent(QianbaoActivity.this, ChongzhiSuccseActivity.class);
            successIntent.putExtra("chong", chong);
            successIntent.putExtra("zeng", zeng);
            startActivity(successIntent);
        }
    }
}
