/*
 * Shows the update text and version name held by MyApplication, and closes itself when either the
 * cancel button or the close icon is tapped.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.MyApplication;

public class UpdateActivity  extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        Button btn_cancle=(Button)findViewById(R.id.btn_cancle);
        TextView tv_info=(TextView)findViewById(R.id.tv_info);
        TextView tv_num=(TextView)findViewById(R.id.tv_num);
        ImageView img_close=(ImageView)findViewById(R.id.img_close);

        tv_info.setText(MyApplication.getInstance().getUpdateInfo());
        // The version name gets a "V" prefix, so a name of "1.2" displays as "V1.2".
        tv_num.setText("V"+ MyApplication.getInstance().getVersionName());
        // Each listener switches on the tapped view's id, and both ids lead to finish, so the
        // button and the icon behave the same: they close this screen and do nothing else.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle://取消按钮
                      UpdateActivity.this.finish();
                    break;
                    case R.id.img_close://关闭按钮
                        UpdateActivity.this.finish();
                        break;
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle://取消按钮
                        UpdateActivity.this.finish();
                        break;
                    case R.id.img_close://关闭按钮
                        UpdateActivity.this.finish();
                        break;
                }
            }
        });
    }
}
