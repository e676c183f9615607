/*
 * Registers a new business from a phone number, shop details, a referral code, a market picked in
 * MarketChooseActivity and an SMS code. The code button checks the phone and the stored client id,
 * starts a 60-second countdown shown on the button, and asks RegisterPresenter for a code. A
 * successful GetVerifyCode stores that code in verifycode. The register button checks the
 * agreement box and each field in a fixed order, compares the typed code with verifycode, signs a
 * sorted parameter map and calls GoRegister. When GoRegister returns status "1", the business
 * profile is saved to "business_info" and MainActivity opens. The countdown is shared state:
 * editing the phone or a failed code request resets the button early.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.presenter.RegisterPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

public class RegisterActivity extends BaseActivity implements RegisterPresenter.RegisterListener {
    private ImageView left_img;
    private TextView tv_title, tv_provision;
    private Button bt_register, bt_code;
    private EditText et_code;
    private LinearLayout ll_market;
    private CheckBox checkBox;
    private EditText et_shop_info, et_shop_address, et_shop_peo, et_recommend, et_phone;
    private TextView et_shop_market;
    /**
     * Created on the first code request and reused after that; it stays null until then, which the
     * checks in onDestroy, afterTextChanged and GetVerifyCode guard against.
     */
    private TimeCount timeCount;
    /**
     * Request code for the market picker, matched again in onActivityResult.
     */
    private int chooseMarket = 1;
    /**
     * Holds the code from the last successful GetVerifyCode; registration requires the typed code
     * to equal it exactly.
     */
    private String verifycode = "";
    /**
     * Set only from the picker result and sent as market_id whatever its value, including the
     * initial empty string.
     */
    private String market_id = "";
    private RegisterPresenter RegisterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_register);
        initview();
        RegisterPresenter = new RegisterPresenter();
        RegisterPresenter.setRegisterListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching bt_code after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册");
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
        tv_provision = (TextView) findViewById(R.id.tv_provision);
        tv_provision.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox.setOnClickListener(this);
        ll_market = (LinearLayout) findViewById(R.id.ll_market);
        ll_market.setOnClickListener(this);
        et_shop_info = (EditText) findViewById(R.id.et_shop_info);
        et_shop_address = (EditText) findViewById(R.id.et_shop_address);
        et_shop_peo = (EditText) findViewById(R.id.et_shop_peo);
        et_recommend = (EditText) findViewById(R.id.et_recommend);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_shop_market = (TextView) findViewById(R.id.et_shop_market);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed phone number ends the countdown: calling onFinish directly restores
                // the button's text, background and clickability, then cancel stops further ticks.
                if (timeCount != null) {
                    timeCount.onFinish();
                    timeCount.cancel();
                }
            }
        });
        et_code = (EditText) findViewById(R.id.et_code);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_market:
                Intent areaIntent = new Intent(RegisterActivity.this, MarketChooseActivity.class);
                startActivityForResult(areaIntent, chooseMarket);
                break;
            case R.id.tv_provision:
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("flag", "register");
                startActivity(intent);
                break;
            case R.id.bt_register:
                // The agreement checkbox is checked before any field, so its toast takes priority
                // over every field error.
                if (!checkBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请先阅读服务条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fields are validated in order: phone, shop name, address, contact, referral
                // code, then SMS code; the first failure shows a toast and returns.
                String phone = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    bt_code.setClickable(true);
                    return;
                } else if (!Tools.isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    bt_code.setClickable(true);
                    return;
                }
                String shop_info = et_shop_info.getText().toString().trim();
                if (Tools.isEmpty(shop_info)) {
                    Toast.makeText(this, "请填写商户名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = et_shop_address.getText().toString().trim();
                if (Tools.isEmpty(address)) {
                    Toast.makeText(this, "请填写商户地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String peo = et_shop_peo.getText().toString().trim();
                if (Tools.isEmpty(peo)) {
                    Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String shop_pro_code = et_recommend.getText().toString().trim();
                if (Tools.isEmpty(shop_pro_code)) {
                    Toast.makeText(this, "请输入推荐码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = et_code.getText().toString().trim();
                if (Tools.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code is compared with the code stored on this screen, before any
                // network request is made.
                if (!code.equals(verifycode)) {
                    Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The client id lives in a separate "client_id" preferences file; if it is missing
                // or empty, registration stops here.
                SharedPreferences sp = getSharedPreferences("client_id", Context.MODE_PRIVATE);
                String clientid = sp.getString("client_id", null);
                if (clientid == null || clientid.equals("") || clientid.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "系统异常 ，请稍后重试! ", Toast.LENGTH_SHORT).show();
                    return;
                }
                String timestamp = System.currentTimeMillis() + "";
                // TreeMap gives the sign the key order address, business_name, chinaid, code,
                // login_type, market_id, phone, salesman_code, timestamp, user_name.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("phone", phone);
                map.put("code", code);
                map.put("chinaid", clientid);
                map.put("login_type", "0");
                map.put("market_id", market_id);
                map.put("business_name", shop_info);
                map.put("address", address);
                map.put("user_name", peo);
                map.put("salesman_code", shop_pro_code);
                map.put("timestamp", timestamp);
                String sign = Tools.getSign(map);
                // The arguments mirror the map entries, with clientid sent under the chinaid key
                // and login_type fixed at "0", so the sign matches the request.
                RegisterPresenter.GoRegister(phone, code, clientid, "0", market_id, shop_info, address, peo, shop_pro_code, timestamp, sign, "YOUR_API_KEY");
                break;
            case R.id.bt_code:
                // The button is disabled first to block repeated taps; each early return below
                // enables it again.
                bt_code.setClickable(false);
                String phone2 = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone2)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    bt_code.setClickable(true);
                    return;
                }
                if (Tools.isMobileNO(phone2) == false) {
                    Toast.makeText(RegisterActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    bt_code.setClickable(true);
                    return;
                }
                SharedPreferences sp2 = getSharedPreferences("client_id", Context.MODE_PRIVATE);
                String clientid2 = sp2.getString("client_id", null);
                if (Tools.isEmpty(clientid2)) {
                    Toast.makeText(RegisterActivity.this, "系统繁忙请稍后重试！", Toast.LENGTH_SHORT).show();
                    bt_code.setClickable(true);
                    return;
                }
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // The first tap creates a 60 s timer with 1 s ticks. Later taps call onTick(6000),
                // which shows 6000 / 1000 = 6 seconds at once, and start() then runs the full 60 s
                // again.
                if (timeCount == null) {
                    timeCount = new TimeCount(60000, 1000);
                } else {
                    timeCount.onTick(6000);
                }
                timeCount.start();
                String timestam = System.currentTimeMillis() + "";
                TreeMap<String, String> map2 = new TreeMap<>();
                map2.put("phone", phone2);
                // The code request uses type "1", so its signed keys sort as phone, timestamp,
                // type.
                map2.put("type", "1");
                map2.put("timestamp", timestam);
                String sign2 = Tools.getSign(map2);
                RegisterPresenter.GetVerifyCode(phone2, "1", timestam, sign2, "YOUR_API_KEY");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the picker changes anything; backing out leaves the earlier
        // market name and id as they were.
        if (requestCode == chooseMarket) {
            if (resultCode == RESULT_OK) {
                // The picker returns the display name under "market" and the id under "marketid".
                String marketName = data.getExtras().getString("market");//得到新Activity 关闭后返回的数据
                et_shop_market.setText(marketName);
                market_id = data.getExtras().getString("marketid");
            }
        }
    }

    @Override
    public void GetVerifyCode(GetVerifyCodeBean bean) {
        GetVerifyCodeBean getVerifyCodeBean = bean;
        switch (getVerifyCodeBean.getStatus()) {
            case "1":
                // Only status "1" stores a code. The listed error statuses show the server message
                // and reset the countdown so the user can ask again. Any other status does
                // nothing.
                verifycode = getVerifyCodeBean.getData();
                Toast.makeText(RegisterActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(this, getVerifyCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                if (timeCount != null) {
                    timeCount.onFinish();
                    timeCount.cancel();
                }
                break;
        }
    }

    @Override
    public void GoRegister(GoLoginByCodeBean bean) {
        GoLoginByCodeBean goLoginByCodeBean = bean;
        switch (goLoginByCodeBean.getStatus()) {
            case "1":
                SharedPreferences businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
                // The id arrives as a string; parseInt throws if it is not numeric, and that
                // happens before anything is saved.
                int business_id = Integer.parseInt(goLoginByCodeBean.getData().getId());
                // pid is always stored as 0 for a new registration, and commit writes
                // synchronously before MainActivity starts.
                businessSp.edit().putInt("business_id", business_id)
                        .putString("business_name", goLoginByCodeBean.getData().getBusiness_name())
                        .putInt("pid", 0)
                        .putString("business_avatar", goLoginByCodeBean.getData().getBusiness_avatar())
                        .putString("business_user", goLoginByCodeBean.getData().getUser_name())
                        .putString("business_phone", goLoginByCodeBean.getData().getUser_phone())
                        .putString("business_address", goLoginByCodeBean.getData().getAddress()).commit();
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            // Each error status only shows the server message; statuses not listed are ignored and
            // the screen stays open.
            case "-9000":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(this, goLoginByCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /* 倒计时 */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so its callbacks change the enclosing activity's bt_code directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // This restores the idle label, the idle background and clickability, undoing what
            // onTick and the code click changed.
            bt_code.setText("获取验证码");
            bt_code.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg));
            bt_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so a tick at 59999 ms shows 59 and one at 999 ms shows
            // 0.
            bt_code.setText(millisUntilFinished / 1000 + "s后重试");
            bt_code.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg_nor));
        }
    }
}
