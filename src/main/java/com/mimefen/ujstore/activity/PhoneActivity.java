/*
 * Verifies the shop's stored phone number with an SMS code before opening PasswordActivity.
 * onCreate reads the phone from the "business_info" preferences and registers this screen as the
 * presenter's listener. Tapping the code button starts a 60-second countdown and asks the
 * presenter for a code, and GetVerifyCode stores the returned code in verifycode. The confirm
 * button compares the typed code against that stored value locally, and TimeCount drives the code
 * button's label, colour and clickability.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.ChangePhoneNumPresenter;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

/**
 * 验证手机号
 */
public class PhoneActivity extends BaseActivity implements ChangePhoneNumPresenter.ChangePhoneNumListener {
    private ImageView left_img;
    private TextView tv_title, tv_phone;
    private EditText et_code;
    private Button tv_code, bt_login;
    private SharedPreferences businessSp;
    /**
     * Filled only by a status "1" response; it stays empty until then, so the confirm check
     * compares against "".
     */
    private String verifycode = "";//正确的验证码
    private String shopPhone = ""; //商家的电话
    private ChangePhoneNumPresenter ChangePhoneNumPresenter;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // Read once here; a missing key leaves an empty phone that is still shown on screen and
        // sent in the request.
        shopPhone = businessSp.getString("business_phone", "");
        ChangePhoneNumPresenter = new ChangePhoneNumPresenter();
        ChangePhoneNumPresenter.setChangePhoneNumListener(this);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("验证手机号");
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText("请验证手机号" + shopPhone);

        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (Button) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);

        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_code://发送验证码
                // Blocks repeat requests while one is pending; only TimeCount.onFinish makes the
                // button clickable again.
                tv_code.setClickable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
                if (timeCount == null) {
                    // 60 * 1000 ms in total with 1000 ms ticks gives labels counting down from
                    // about 60s.
                    timeCount = new TimeCount(60 * 1000, 1000);
                } else {
                    timeCount.onTick(60 * 100);
                }
                timeCount.start();
                String timestamp = System.currentTimeMillis() + "";
                // TreeMap keeps its keys sorted, so getSign sees phone, timestamp, type in that
                // order whatever order they are put in. The same timestamp string is passed with
                // the request, so the signed value and the sent value match.
                TreeMap<String, String> codeMap = new TreeMap<>();
                codeMap.put("phone", shopPhone);
                codeMap.put("type", "4");
                codeMap.put("timestamp", timestamp);
                String codeSign = Tools.getSign(codeMap);
                ChangePhoneNumPresenter.GetVerifyCode(shopPhone, "4", timestamp, codeSign, "YOUR_APP_KEY");
                break;
            case R.id.bt_login:
                String loginCode = et_code.getText().toString().trim();
                // Equality is checked before emptiness. If no code has arrived and the field is
                // blank, "" equals "" and passes here, so the empty check below shows the prompt
                // instead of letting the user proceed.
                if (!loginCode.equals(verifycode)) {
                    Toast.makeText(PhoneActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Tools.isEmpty(loginCode)) {
                    Toast.makeText(PhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Reached only with a non-empty input that matches the received code; this
                    // screen is finished so Back does not return to it.
                    Intent intent = new Intent(PhoneActivity.this, PasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void GetVerifyCode(GetVerifyCodeBean getVerifyCodeBean) {
        switch (getVerifyCodeBean.getStatus()) {
            case "1":
                verifycode = getVerifyCodeBean.getData();
                Toast.makeText(this, "获取成功", Toast.LENGTH_SHORT).show();
                break;
            // These error statuses show the server message and reset the button at once so the
            // user can retry. Any other status matches no case and leaves the countdown running.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(this, getVerifyCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                if (timeCount != null) {
                    // onFinish restores the label and clickability immediately; cancel then stops
                    // further ticks from overwriting them.
                    timeCount.onFinish();
                    timeCount.cancel();
                }
                break;
        }
    }

    @Override
    public void ChangePhoneNum(PublicBean2 publicBean2) {

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they do not update views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tv_code.setText("发送验证码");
            tv_code.setTextColor(getResources().getColor(R.color.logintext));
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 59500 ms left shows "59s后重试".
            tv_code.setText(millisUntilFinished / 1000 + "s后重试");
            tv_code.setTextColor(getResources().getColor(R.color.registeredittext));
        }
    }
}
