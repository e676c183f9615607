/*
 * Shows the result of a recharge: the charged and bonus amounts read from the "chong" and "zeng"
 * extras, each followed by the 元 unit. The bonus row is hidden when no bonus was given. Both the
 * back arrow and the done button open TopUpActivity and close this screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;

/**
 * 充值成功
 */
public class ChongzhiSuccseActivity extends BaseActivity {
    private ImageView left_img;
    private TextView tv_title, tv_zeng, tv_chong;//标题、赠送金额、充值金额
    private LinearLayout ll_zeng;
    private Button bt_ok;
    private String chong = "";
    private String zeng = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_succse);
        chong = getIntent().getStringExtra("chong");
        // Either extra may be absent and leave its field null, and only zeng is checked for null
        // below.
        zeng = getIntent().getStringExtra("zeng");
        initview();
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充值成功");
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        tv_zeng = (TextView) findViewById(R.id.tv_zeng);
        tv_zeng.setText(zeng+"元");
        tv_chong = (TextView) findViewById(R.id.tv_chong);
        tv_chong.setText(chong+"元");
        ll_zeng = (LinearLayout) findViewById(R.id.ll_zeng);
        // A null, "0" or empty zeng hides the bonus row; a value like "0.00" is not equal to "0",
        // so its row still shows.
        if (zeng==null||zeng.equals("0")||zeng.equals("")){
            ll_zeng.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img://返回
                // Back opens TopUpActivity instead of returning to the previous screen, the same
                // as the done button.
                Intent intentx = new Intent(this,TopUpActivity.class);
                startActivity(intentx);
                finish();
                break;
            case R.id.bt_ok://完成
                Intent intent = new Intent(this,TopUpActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }
}
