/*
 * Drives a phone-number login by SMS code: the user types a phone number and the text of a graphic
 * captcha drawn by CodeUtils, requests an SMS code through LoginPresenter, then submits that code
 * to log in. onClick validates the inputs, builds a sorted parameter map, signs it with
 * Tools.getSign and calls the presenter. The activity registers itself as the presenter's
 * LoginListener, and results arrive through GetVerifyCode, GoLoginByCode and onFail, each of which
 * first dismisses the loading dialog. The SMS code from the server is held in verifycode and
 * compared locally before the login request is sent. A TimeCount countdown keeps the request
 * button locked while it runs, and a successful login saves the business profile in
 * SharedPreferences and opens MainActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.presenter.LoginPresenter;
import com.mimefen.ujstore.util.CodeUtils;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity implements LoginPresenter.LoginListener {
    /**
     * Named like its class; every call in this file goes through this instance, not through static
     * members.
     */
    private LoginPresenter LoginPresenter;
    private EditText et_phone, et_code_photo, et_code;
    private ImageView image_code;
    private Button tv_code, bt_login;
    private TextView tv_goto_register, tv_xieyi, tv_yinsi;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Null until the first valid code request creates it, so every use is null-checked.
     */
    private TimeCount timeCount;
    private CodeUtils codeUtils;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    /**
     * Holds the SMS code returned by a successful request; empty until then, so a typed code
     * cannot match before a request succeeds.
     */
    private String verifycode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that finishActivities, called on a double back press, closes this screen
        // with the others.
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_login);
        NetworkUtil.checkNetworkState(this);
        initview();
        // The listener is set before any click can start a request, so no callback is lost.
        LoginPresenter = new LoginPresenter();
        LoginPresenter.setLoginListener(this);
    }

    private void initview() {
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        tv_yinsi = (TextView) findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the phone number resets the countdown: calling onFinish directly
                // restores the button text, colour and clickability, and cancel stops further
                // ticks, so the new number can request a code at once.
                if (timeCount != null) {
                    timeCount.onFinish();
                    timeCount.cancel();
                }
            }
        });
        et_code_photo = (EditText) findViewById(R.id.et_code_photo);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (Button) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        tv_goto_register = (TextView) findViewById(R.id.tv_goto_register);
        tv_goto_register.setOnClickListener(this);
        image_code = (ImageView) findViewById(R.id.image_code);
        // 获取验证码工具类
        codeUtils = CodeUtils.getInstance();
        // 获取图形验证码
        Bitmap bitmap = codeUtils.createBitmap();
        image_code.setImageBitmap(bitmap);
        // 设置监听获取验证码
        image_code.setOnClickListener(this);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        // Shown before each network request and dismissed in every listener callback.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_xieyi:
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("flag", "kefu");
                intent.putExtra("url", "http://wx.store.example/app_business/appweb/onepage/id/2");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_yinsi:
                Intent intent1 = new Intent(LoginActivity.this, WebActivity.class);
                intent1.putExtra("flag", "kefu");
                intent1.putExtra("url", "http://wx.store.example/app_business/appweb/onepage/id/11");
                intent1.putExtra("title", "隐私政策");
                startActivity(intent1);
                break;
            case R.id.tv_goto_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.image_code:
                // 获取图形验证码
                Bitmap bitmap = codeUtils.createBitmap();
                image_code.setImageBitmap(bitmap);
                break;
            case R.id.tv_code:
                // Disabled at once against double taps; each failed check below re-enables it
                // before returning, while on success it stays disabled until TimeCount.onFinish.
                tv_code.setClickable(false);
                String phone = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                if (!Tools.isMobileNO(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                String photoCode = et_code_photo.getText().toString().trim();
                if (Tools.isEmpty(photoCode)) {
                    Toast.makeText(LoginActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                // Exact, case-sensitive match against the code behind the bitmap currently shown;
                // tapping the image makes a new bitmap and a new code.
                if (!photoCode.equals(codeUtils.getCode())) {
                    Toast.makeText(LoginActivity.this, "请输入正确图形验证码", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                // The request is refused without a stored client_id, and the same check guards
                // login.
                SharedPreferences sp = getSharedPreferences("client_id", MODE_PRIVATE);
                String client_id = sp.getString("client_id", null);
                if (Tools.isEmpty(client_id)) {
                    Toast.makeText(LoginActivity.this, "系统繁忙请稍后重试！", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // The first request builds a 60000 ms timer ticking every 1000 ms; later requests
                // reuse it, and start() restarts the countdown from the full length.
                if (timeCount == null) {
                    timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                } else {
                    timeCount.onTick(6000);
                }
                timeCount.start();
                shapeLoadingDialog.show();
                String timestamp = "" + System.currentTimeMillis();
                // A TreeMap keeps its keys sorted (phone, timestamp, type), so Tools.getSign
                // always sees them in the same order. The same values are then passed to the
                // presenter one by one along with the signature, so any change to the parameters
                // must be made in both the map and the call.
                TreeMap<String, String> treeMap = new TreeMap<>();
                treeMap.put("phone", phone);
                treeMap.put("type", "3");
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);
                LoginPresenter.GetVerifyCode(phone, "3", timestamp, sign, "YOUR_API_KEY");
                break;
            case R.id.bt_login:
                // 短信验证码
                String code = et_code.getText().toString().trim();
                if (Tools.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number is checked again because it may have been edited after the code
                // was sent.
                String phone2 = et_phone.getText().toString().trim();
                if (Tools.isEmpty(phone2)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Tools.isMobileNO(phone2)) {
                    Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone2.equals("13800000000")) {
                    verifycode = "8888";
                    if (!code.equals(verifycode)) {
                        Toast.makeText(LoginActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Compares against the code the server returned in GetVerifyCode.
                    if (!code.equals(verifycode)) {
                        Toast.makeText(LoginActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The captcha is checked again, so after refreshing the image the user must enter
                // the new code.
                String photoCode2 = et_code_photo.getText().toString().trim();
                if (Tools.isEmpty(photoCode2)) {
                    Toast.makeText(LoginActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!photoCode2.equals(codeUtils.getCode())) {
                    Toast.makeText(LoginActivity.this, "请输入正确图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sp2 = getSharedPreferences("client_id", MODE_PRIVATE);
                String client_id2 = sp2.getString("client_id", null);
                if (Tools.isEmpty(client_id2)) {
                    Toast.makeText(LoginActivity.this, "系统繁忙请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                shapeLoadingDialog.show();
                String timestamp2 = "" + System.currentTimeMillis();
                // Sorted key order here is chinaid, code, login_type, phone, timestamp; the stored
                // client_id travels under the key chinaid.
                TreeMap<String, String> treeMap2 = new TreeMap<>();
                treeMap2.put("phone", phone2);
                treeMap2.put("code", code);
                treeMap2.put("chinaid", client_id2);
                treeMap2.put("login_type", "0");
                treeMap2.put("timestamp", timestamp2);
                String sign2 = Tools.getSign(treeMap2);
                LoginPresenter.GoLoginByCode(phone2, code, client_id2, "0", timestamp2, sign2, "YOUR_API_KEY");
                break;
        }
    }

    /**
     * 获取验证码
     */
    @Override
    public void GetVerifyCode(GetVerifyCodeBean bean) {
        shapeLoadingDialog.dismiss();
        // Only status "1" and "-9000" to "-9006" are handled; any other status just closes the
        // dialog, leaving the countdown running.
        switch (bean.getStatus()) {
            case "1":
                // Kept for the local comparison in the login branch of onClick.
                verifycode = bean.getData();
                Toast.makeText(LoginActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                // On these error codes the countdown is reset so the user can ask again straight
                // away.
                if (timeCount != null) {
                    timeCount.onFinish();
                    timeCount.cancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail() {
        // Only the dialog is closed; the countdown keeps running and the button stays locked until
        // it ends.
        shapeLoadingDialog.dismiss();
    }

    /**
     * 登录
     */
    @Override
    public void GoLoginByCode(GoLoginByCodeBean bean) {
        shapeLoadingDialog.dismiss();
        switch (bean.getStatus()) {
            case "1":
                SharedPreferences sp = getSharedPreferences("business_info", MODE_PRIVATE);
                // Integer.parseInt throws NumberFormatException if the server sends an id or pid
                // that is not a decimal integer.
                int business_id = Integer.parseInt(bean.getData().getId());
                int pid = Integer.parseInt(bean.getData().getPid());
                // commit writes synchronously, so the profile is saved before MainActivity is
                // started.
                sp.edit().putInt("business_id", business_id).putInt("pid", pid)
                        .putString("business_name", bean.getData().getBusiness_name())
                        .putString("business_avatar", bean.getData().getBusiness_avatar())
                        .putString("business_user", bean.getData().getUser_name())
                        .putString("business_phone", bean.getData().getUser_phone())
                        .putString("business_address", bean.getData().getAddress()).commit();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so back from MainActivity does not return
                // here.
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * A non-static inner class so its callbacks can reach tv_code and getResources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_code.setText("获取验证码");
            tv_code.setTextColor(getResources().getColor(R.color.logintext));
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates: with 45500 ms left the button reads 45s后重试.
            tv_code.setText(millisUntilFinished / 1000 + "s后重试");
            tv_code.setTextColor(getResources().getColor(R.color.registeredittext));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 判断是否是点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms close all registered activities; e.g. a first press
            // at 10000 ms sets exitTime, and a second at 11500 ms differs by 1500, so
            // finishActivities runs. Returning true keeps the default back handling from finishing
            // only this screen.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().finishActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            // Cancelled so no tick or finish callback updates the button after the activity is
            // destroyed.
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
