/*
 * Lets the user pick WeChat or Alipay for a balance recharge, submits the recharge order and then
 * runs the chosen payment. A tap on the recharge button signs and sends the order through one
 * presenter, and its success callback passes the returned order number to a second presenter. That
 * presenter's callbacks either hand a prepared request to the WeChat SDK or run Alipay's blocking
 * pay call on a worker thread. The Alipay result comes back through a Handler on the main thread,
 * and a broadcast with the action registered in onCreate leads to the same success screen. Both
 * success paths close this screen and open the success screen with the amounts saved from the
 * order response.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.OrderBalanceRechargeSubmitBean;
import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.presenter.NewChongzhiPresenter;
import com.mimefen.ujstore.presenter.OrderBalanceRechargeSubmitNewPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.PayResult;
import com.mimefen.ujstore.util.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.TreeMap;

public class PayModeActivity extends BaseActivity implements OrderBalanceRechargeSubmitNewPresenter.RechargeConfigListener ,NewChongzhiPresenter.NewChongzhi{
    private ImageView left_img;
    private TextView tv_title,tv_money;
    private String money="";
    private Button bt_chongzhi;
    private LinearLayout ll_zhifubao, ll_weixin;
    private ImageView iv_select2, iv_select3;
    private String type="";
    private String recharge_id ="";
    private int business_id = -1;
    private SharedPreferences businessSp;
    private OrderBalanceRechargeSubmitNewPresenter OrderBalanceRechargeSubmitNewPresenter;
    private NewChongzhiPresenter NewChongzhiPresenter;
    /**
     * Chosen payment channel, sent as pay_type: 1 for the WeChat layout and 2 for the Alipay
     * layout. It starts at 1, so WeChat is used unless Alipay is tapped, and pay() sends nothing
     * for any other value.
     */
    private int isWode=1;
    /**
     * Recharge amount and bonus amount from the submit response; the broadcast receiver and the
     * Alipay handler both pass them as extras to the success screen.
     */
    private String chong="";
    private String zeng="";
    private Fefresh reciver;
    /**
     * Read from the launching intent's PID extra, 0 when absent, and both signed and sent as pid.
     */
    private int PID =0;
    /**
     * Message code that routes the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mode);
        money = getIntent().getStringExtra("money");
        recharge_id = getIntent().getStringExtra("recharge_id");
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // Is -1 when no business is stored; it is still sent as the string "-1", and nothing here
        // blocks the submit.
        business_id = businessSp.getInt("business_id", -1);
        // Both presenters get this activity as their listener before initview wires the button
        // that triggers the first request.
        OrderBalanceRechargeSubmitNewPresenter = new OrderBalanceRechargeSubmitNewPresenter();
        OrderBalanceRechargeSubmitNewPresenter.setRechargeConfigListener(this);

        NewChongzhiPresenter = new NewChongzhiPresenter();
        NewChongzhiPresenter.setNewChongzhi(this);
        PID = getIntent().getIntExtra("PID",0);
        initview();
        register();
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择充值方式");
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(money+"元");
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_zhifubao.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        iv_select2 = (ImageView) findViewById(R.id.iv_select2);
        iv_select3 = (ImageView) findViewById(R.id.iv_select3);
        bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
        bt_chongzhi.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by an explicit start of TopUpActivity, the same as the
        // left_img case in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(PayModeActivity.this, TopUpActivity.class);
            startActivity(intent);
            finish();
            return true; // 已经处理
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent(PayModeActivity.this, TopUpActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_chongzhi:
                WholeRechargeSubmit();
                break;
            case R.id.ll_zhifubao:
                // The selection icons are crossed: iv_select3 marks Alipay and iv_select2 marks
                // WeChat.
                iv_select3.setBackgroundResource(R.mipmap.duihao2);
                iv_select2.setBackgroundResource(R.mipmap.yuan3);
                isWode=2;
                break;
            case R.id.ll_weixin:
                iv_select2.setBackgroundResource(R.mipmap.duihao2);
                iv_select3.setBackgroundResource(R.mipmap.yuan3);
                isWode=1;
                break;
        }
    }

    private void WholeRechargeSubmit() {
        // The same timestamp string goes into the signed map and into the request, and every value
        // passed below must equal its map entry, or the sign will not match what is sent.
        String timestamp=""+System.currentTimeMillis();
        // TreeMap keeps keys in alphabetical order (business_id, pay_type, pid, recharge_id,
        // timestamp), so Tools.getSign sees a fixed key order.
        TreeMap map = new TreeMap();
        map.put("business_id",""+business_id);
        map.put("recharge_id", recharge_id);
        map.put("pid",""+PID);
        map.put("pay_type",""+isWode);
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        OrderBalanceRechargeSubmitNewPresenter.WholeRechargeSubmit(""+business_id,recharge_id,""+PID,""+isWode,timestamp,sign, "YOUR_APP_KEY");
    }

    @Override
    public void OrderBalanceRechargeSubmitNew(OrderBalanceRechargeSubmitBean bean) {
        // Status "1" starts payment for the returned order_sn and keeps money and give_money for
        // the success screen. The six listed codes only show the server message. "-9004" wipes the
        // stored business info, closes the activities tracked by MyApplication and opens login,
        // and any other status is ignored.
        switch (bean.getStatus()) {
            case "1":
                pay(bean.getData().getOrder_sn());
                chong =bean.getData().getMoney();
                zeng = bean.getData().getGive_money();
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(PayModeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(PayModeActivity.this, LoginActivity.class));
                Toast.makeText(PayModeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void WholeRechargeSubmit(OrderBalanceRechargeSubmitBean bean) {
        switch (bean.getStatus()) {
            case "1":
                pay(bean.getData().getOrder_sn());
                chong =bean.getData().getMoney();
                zeng = bean.getData().getGive_money();
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(PayModeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(PayModeActivity.this, LoginActivity.class));
                Toast.makeText(PayModeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    private void pay(String order) {
        // The channel is read from isWode when the response is handled; pay1 and pay2 report back
        // to the callbacks of the same names below.
        if (isWode==1) {
            NewChongzhiPresenter.pay1(order, "1");
        } else if(isWode==2){
            NewChongzhiPresenter.pay2(order, "2");
        }
    }
    public void register() {
        reciver = new Fefresh();
        // Resets the shared Constant.Go flag to false each time this screen starts, before it
        // begins listening for the success broadcast.
        Constant.Go = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("sucess");
        registerReceiver(reciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in register(); without this the registration would outlive
        // the activity.
        unregisterReceiver(reciver);
    }
    //广播接收者
    class Fefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the broadcast the screen finishes and opens ChongzhiSuccseActivity with chong and
            // zeng, the same as an Alipay success in mHandler.
            Toast.makeText(PayModeActivity.this,"充值成功！",Toast.LENGTH_SHORT).show();
            finish();
            Intent intent2 = new Intent(PayModeActivity.this, ChongzhiSuccseActivity.class);
            intent2.putExtra("chong",chong);
            intent2.putExtra("zeng",zeng);
            startActivity(intent2);
        }
    }

    @Override
    public void pay1(PayBean bean) {
        switch (bean.getStatus()) {
            case "1":
                // With an empty appid no request is sent and the user sees nothing.
                if (!Tools.isEmpty(bean.getAppid())) {
                    PayReq request = new PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.packageValue = bean.getPackageX();
                    request.nonceStr = bean.getNoncestr();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    // Payment continues in the WeChat app through the shared api instance; nothing
                    // here waits for its result.
                    MyApplication.api.sendReq(request);
                }
                break;
            // Only "1" and "-9004" are acted on; any other status does nothing and shows no
            // message.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(PayModeActivity.this, LoginActivity.class));
                break;
        }
    }
    @Override
    public void pay2(Pay2Bean bean) {
        switch (bean.getStatus()) {
            case "1":
                if (!Tools.isEmpty(bean.getOrderstr())) {
                    final String orderInfo = bean.getOrderstr();//订单信息
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // payV2 blocks until Alipay finishes, which is why this runs on its
                            // own thread, and it returns the result as a string map.
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Posting to mHandler moves the result back to the main thread, where
                            // toasts and activity starts are made.
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(PayModeActivity.this, LoginActivity.class));
                break;
        }
    }
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides the outcome; any value other than "9000", null
                    // included, shows the failure toast and leaves the screen open.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayModeActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                        finish();
                        Intent intent2 = new Intent(PayModeActivity.this, ChongzhiSuccseActivity.class);
                        intent2.putExtra("chong",chong);
                        intent2.putExtra("zeng",zeng);
                        startActivity(intent2);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayModeActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
}
