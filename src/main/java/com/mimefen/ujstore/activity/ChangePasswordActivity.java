/*
 * Checks the current payment password before letting the merchant set a new one. A PayPsdInputView
 * collects the input, and when input finishes its MD5 hash is compared with the value stored under
 * "paypwd" in the business_info preferences. A match moves on to PasswordActivity and closes this
 * screen. A mismatch clears the field and shows a toast so the user can retry, while the phone
 * entry leads to PhoneActivity instead.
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
import com.mimefen.ujstore.util.MD5Util;
import com.mimefen.ujstore.view.PayPsdInputView;

public class ChangePasswordActivity extends BaseActivity {
    private ImageView left_img;
    private TextView tv_phone;
    private PayPsdInputView passwordInputView;
    private SharedPreferences businessSp;//商家信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The same preferences file ChongzhiActivity reads business_id from.
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);

        passwordInputView = (PayPsdInputView) findViewById(R.id.password);
        // Only inputFinished acts on the stored password; the other two callbacks just reset the
        // view.
        passwordInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            /**
             * 密码输入不同时
             * @param inputPassword
             * @param psd
             */
            @Override
            public void onDifference(String inputPassword, String psd) {
                passwordInputView.cleanPsd();

            }

            /**
             * 密码输入相同
             * @param psd
             */
            @Override
            public void onEqual(String psd) {
                // Clears both the compare value and the typed digits.
                passwordInputView.setComparePassword("");
                passwordInputView.cleanPsd();

            }

            /**
             * 密码输入完成，校验原支付密码
             * @param password
             */
            @Override
            public void inputFinished(String password) {
                // Compares hashes, not plain text: the stored value must be in the form
                // MD5Util.MD5 produces for a match.
                if (businessSp.getString("paypwd","").equals(MD5Util.MD5(password))){
                    Intent intent = new Intent(ChangePasswordActivity.this,PasswordActivity.class);
                    startActivity(intent);
                    // Finishing here removes this screen, so Back from PasswordActivity does not
                    // return to the verification step.
                    finish();
                }else {
                    passwordInputView.setComparePassword("");
                    passwordInputView.cleanPsd();
                    Toast.makeText(ChangePasswordActivity.this,"密码输入错误！请确认后输入！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img://返回
                finish();
                break;
            case R.id.tv_phone://修改
                Intent intent = new Intent(this,PhoneActivity.class);
                startActivity(intent);
                // This screen is also finished on this path, so Back from PhoneActivity skips it.
                finish();
                break;
        }
    }
}
