/*
 * Links another phone account to the current business. The user enters a phone number and requests
 * an SMS code of type "9" through LoginPresenter. The code comes back in GetVerifyCode while a
 * 60-second TimeCount locks the code button. Pressing bt_guan checks the inputs and compares the
 * typed code with the returned one. It then sends a signed LinkAccount request through
 * GuanPresenter with is_share "1", and success closes the screen. shapeLoadingDialog is shown
 * before each request and dismissed in the callbacks and in onFail.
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
import com.mimefen.ujstore.bean.CheckLinkAccountBean;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.GuanPresenter;
import com.mimefen.ujstore.presenter.LoginPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.TreeMap;

public class AddRelationActivity extends BaseActivity implements LoginPresenter.LoginListener, GuanPresenter.GuanListener {
    private SharedPreferences businessSp;
    private Button bt_guan;
    private EditText et_code;
    private EditText et_phone;
    private Button tv_code;
    private ImageView left_img;
    private TextView tv_title, tv_yinsi;
    private LoginPresenter LoginPresenter;
    /**
     * Created on the first code request and reused for later ones.
     */
    private TimeCount timeCount;
    /**
     * Holds the code the server returned. While it is still empty, bt_guan rejects every input,
     * because a trimmed code that passed the emptiness check can never equal "".
     */
    private String verifycode = "";
    /**
     * -1 when the preferences hold no id.
     */
    private int business_id = -1;
    private  GuanPresenter GuanPresenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relation);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
        LoginPresenter = new LoginPresenter();
        LoginPresenter.setLoginListener(this);
          GuanPresenter = new GuanPresenter();
        GuanPresenter.setGuanListener(this);
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加关联账号");
        et_phone = findViewById(R.id.et_phone);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        bt_guan = findViewById(R.id.bt_guan);
        tv_yinsi =findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(this);
        bt_guan.setOnClickListener(this);
        // One dialog instance, shown for both requests and dismissed by every callback.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
    }

    @Override
    public void GetVerifyCode(GetVerifyCodeBean getVerifyCodeBean) {
        shapeLoadingDialog.dismiss();
        String status = getVerifyCodeBean.getStatus();
        switch (status) {
            case "1":  //成功
                verifycode = getVerifyCodeBean.getData();
                Toast.makeText(AddRelationActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(AddRelationActivity.this, getVerifyCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                if (timeCount != null) {
                    timeCount.onFinish();
                    timeCount.cancel();
                }
                break;
        }
    }

    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void GoLoginByCode(GoLoginByCodeBean goLoginByCodeBean) {

    }

    @Override
    public void CheckLinkAccount(CheckLinkAccountBean checkLinkAccountBean) {

    }

    @Override
    public void LinkAccount(PublicBean2 publicBean) {
        shapeLoadingDialog.dismiss();
        String status = publicBean.getStatus();
        switch (status) {
            case "1":  //成功
                finish();
                Toast.makeText(AddRelationActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(AddRelationActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":  //登录失效
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(AddRelationActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void RemoveLinkAccount(PublicBean2 publicBean) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_code:
                // Disabled first to block repeated taps, and re-enabled on each validation failure
                // before returning.
                tv_code.setClickable(false);
                String phone = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone)) {
                    Toast.makeText(AddRelationActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                } else if (!Tools.isMobileNO(phone)) {
                    Toast.makeText(AddRelationActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏Android输入法窗口
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // The first tap makes a 60000 ms timer ticking every 1000 ms. Later taps call
                // onTick(6000), which sets the label to "6s后重试" at once, before start() restarts
                // the full countdown.
                if (timeCount == null) {
                    timeCount = new TimeCount(60000, 1000);
                } else {
                    timeCount.onTick(6000);
                }
                timeCount.start();
                shapeLoadingDialog.show();
                String timestamp = System.currentTimeMillis() + "";
                // The TreeMap sorts the keys as phone, timestamp, type for Tools.getSign; the same
                // three values go to the presenter call.
                TreeMap<String, String> params4 = new TreeMap<>();
                params4.put("phone", phone);
                params4.put("type", "9");
                params4.put("timestamp", timestamp);
                String sign4 = Tools.getSign(params4);
                LoginPresenter.GetVerifyCode(phone, "9", timestamp, sign4, "YOUR_API_TOKEN");
                break;
            case R.id.bt_guan:
                // Checks run in order (code present, phone present, phone format, code match), and
                // the first failure shows a toast and stops.
                String code = et_code.getText().toString().trim();
                if (Tools.isEmpty(code)) {
                    Toast.makeText(AddRelationActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone1 = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone1)) {
                    Toast.makeText(AddRelationActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Tools.isMobileNO(phone1)) {
                    Toast.makeText(AddRelationActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!code.equals(verifycode)) {
                    Toast.makeText(AddRelationActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                shapeLoadingDialog.show();
                String timestamp5 = System.currentTimeMillis() + "";
                // Signed keys sort as business_id, code, is_share, phone, timestamp, and the
                // LinkAccount call receives the same values.
                TreeMap<String, String> params5 = new TreeMap<>();
                params5.put("phone", phone1);
                params5.put("code", code);
                params5.put("business_id", business_id + "");
                params5.put("is_share", "1");
                params5.put("timestamp", timestamp5);
                String sign5 = Tools.getSign(params5);
                GuanPresenter.LinkAccount(phone1,code,business_id+"","1",timestamp5,sign5,"YOUR_API_TOKEN");

                break;
            case R.id.tv_yinsi:
                Intent intent = new Intent(AddRelationActivity.this, WebActivity.class);
              intent.putExtra("flag","guanlian");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish touches the views after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    //自定义CountDownTimer类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_code.setText("获取验证码");
            tv_code.setTextColor(getResources().getColor(R.color.bt_code));

            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction, so 59500 ms left shows "59s后重试".
            tv_code.setText(millisUntilFinished / 1000 + "s后重试");
            tv_code.setTextColor(getResources().getColor(R.color.bt_code));
        }
    }
}
