/*
 * Shows a dialog-styled points screen; of its clickable views, only the close image has an action
 * here, which finishes the activity.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;

public class IntegralDialogActivity extends BaseActivity {

    private LinearLayout ll_hongbao;
    private ImageView img_close;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_dialog);
        initview();
    }

    private void initview() {
        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        ll_hongbao = findViewById(R.id.ll_hongbao);
        ll_hongbao.setOnClickListener(this);
        tv_num = findViewById(R.id.tv_num);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clicks on ll_hongbao reach super.onClick only, since no case here matches them.
            case R.id.img_close:
                finish();
                break;
        }
    }
}
