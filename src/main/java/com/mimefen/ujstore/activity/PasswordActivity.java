/*
 * Lets the signed-in business set or change a six-digit payment password, entered twice in a
 * PayPsdInputView. The view's callbacks drive the flow. A finished first entry becomes the
 * comparison value and the field is cleared. A matching second entry is MD5-hashed and sent
 * through PasswordPresenter. A mismatch clears the field. The stored "is_set_paypwd" flag decides
 * whether the update or the set request goes out, and the presenter reports back through the
 * matching callback. Each callback closes the screen on status "1" and sends the user to login on
 * "-9004".
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.PasswordPresenter;
import com.mimefen.ujstore.util.MD5Util;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PayPsdInputView;

import java.util.TreeMap;

public class PasswordActivity extends BaseActivity implements PasswordPresenter.PasswordListener {

    private ImageView left_img;
    private TextView tv_name, tv_state;
    private PayPsdInputView passwordInputView;

    private SharedPreferences businessSp;
    private PasswordPresenter PasswordPresenter;

    /**
     * Read from the "business_info" preferences in onCreate; it defaults to -1 when none is
     * stored.
     */
    private int business_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);

        PasswordPresenter = new PasswordPresenter();
        PasswordPresenter.setPasswordListener(this);

        initView();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        // Puts the stored phone number into the prompt, or an empty string if none is saved.
        tv_name.setText("请为账户" + businessSp.getString("business_phone", ""));
        tv_state = findViewById(R.id.tv_state);

        passwordInputView = (PayPsdInputView) findViewById(R.id.password);
        passwordInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {
                passwordInputView.cleanPsd();
                Toast.makeText(PasswordActivity.this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEqual(String psd) {
                // Resetting the comparison value to empty makes the next entry count as a first
                // entry again.
                passwordInputView.setComparePassword("");
                passwordInputView.cleanPsd();
                tv_state.setText("设置6位数字支付密码");
                // A stored "1" means a payment password already exists, so the update request is
                // used; any other value, including a missing key, leads to the set request.
                if (businessSp.getString("is_set_paypwd", "0").equals("1")) {
                    GoUpdatePayPassword(psd);
                } else {
                    GoSetPayPassword(psd);
                }

            }

            @Override
            public void inputFinished(String psd) {
                passwordInputView.setComparePassword(psd);
                passwordInputView.cleanPsd();
                tv_state.setText("请再次输入密码进行确认");
            }
        });
    }

    /**
     * Sends the MD5 of the digits under the key "newpwd". The TreeMap orders the signed keys as
     * business_id, newpwd, timestamp, and the same timestamp and hash are passed to the presenter
     * so they match the signature.
     */
    private void GoUpdatePayPassword(String psd) {

        String timestamp = "" + System.currentTimeMillis();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("business_id", "" + business_id);
        params.put("newpwd", MD5Util.MD5(psd));
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);

        PasswordPresenter.GoUpdatePayPassword("" + business_id, MD5Util.MD5(psd), timestamp, sign, "YOUR_API_KEY");

    }

    /**
     * Same as GoUpdatePayPassword, except the hash is signed under the key "pwd" and the
     * presenter's set request is called.
     */
    private void GoSetPayPassword(String psd) {

        String timestamp = "" + System.currentTimeMillis();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("business_id", "" + business_id);
        params.put("pwd", MD5Util.MD5(psd));
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);

        PasswordPresenter.GoSetPayPassword("" + business_id, MD5Util.MD5(psd), timestamp, sign, "YOUR_API_KEY");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * Presenter callback for the set request. Status "1" shows a success toast and closes the
     * screen; the other listed codes only show the server message.
     */
    @Override
    public void GoSetPayPassword(PublicBean2 bean) {
        switch (bean.getStatus()) {
            case "1":
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                finish();

                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                break;
            // Clears every stored account value, closes the app's activities, opens login and
            // shows the server message.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Presenter callback for the update request. It follows the same status handling as
     * GoSetPayPassword and differs only in its success text.
     */
    @Override
    public void GoUpdatePayPassword(PublicBean2 bean) {
        switch (bean.getStatus()) {
            case "1":
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
