/*
 * Confirmation screen after a U-coin action: the back arrow simply closes it, while its two
 * buttons open either PayableActivity or UBiActivity and then close this screen so it does not
 * stay on the back stack.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mimefen.ujstore.R;

public class UBiSuccseActivity extends BaseActivity {
    private ImageView left_img;
    private Button bt_back_main,bt_back_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubi_succse);


        left_img = (ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        bt_back_main = (Button) findViewById(R.id.bt_back_main);
        bt_back_main.setOnClickListener(this);
        bt_back_list = (Button) findViewById(R.id.bt_back_list);
        bt_back_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_back_main:
                // finish after startActivity removes this screen, so pressing back from the next
                // screen does not return here.
                startActivity(new Intent(UBiSuccseActivity.this,PayableActivity.class));
                finish();
                break;
            case R.id.bt_back_list:
                startActivity(new Intent(UBiSuccseActivity.this,UBiActivity.class));
                finish();
                break;
        }
    }
}
