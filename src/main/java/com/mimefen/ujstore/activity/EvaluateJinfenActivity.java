/*
 * Briefly shows the points earned, taken from the "jifen" intent extra and prefixed with "积分+",
 * then closes itself.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mimefen.ujstore.R;

public class EvaluateJinfenActivity extends BaseActivity {
    private TextView tv_jifen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_jinfen);
        String jifen=getIntent().getStringExtra("jifen");

        tv_jifen=(TextView) findViewById(R.id.tv_jifen);
        tv_jifen.setText("积分+"+jifen);

        // The Handler is bound to the main looper that runs onCreate, so finish runs on the UI
        // thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }


}
