/*
 * Shows one of four promotional images, chosen by the launching intent's "type" extra, each
 * leading to a different screen, plus a cancel image that simply closes. Every way out, whether a
 * tap or the Back key, first stores today's date under "time" in the "business_info" preferences
 * and then finishes. The ll_back4 route picks its target from Constant.type rather than from the
 * extra.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HuodongActivity extends BaseActivity {

    private ImageView ll_back;
    private SharedPreferences businessSp;
    private ImageView ll_back2;
    private ImageView ll_back3;
    /**
     * Overwritten in onCreate by the intent extra, so the launcher must supply "type"; calling
     * equals on a missing (null) extra would throw.
     */
    private String type = "0";
    private ImageView iv_cancle;
    private ImageView ll_back4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(this);
        ll_back2 = (ImageView) findViewById(R.id.ll_back2);
        ll_back2.setOnClickListener(this);
        ll_back3 = (ImageView) findViewById(R.id.ll_back3);
        ll_back3.setOnClickListener(this);
        ll_back4 = (ImageView) findViewById(R.id.ll_back4);
        ll_back4.setOnClickListener(this);
        // Types "1" to "4" each leave exactly one of the four images visible; any other value
        // leaves all four at their layout visibility.
        if (type.equals("1")) {
            ll_back.setVisibility(View.VISIBLE);
            ll_back2.setVisibility(View.GONE);
            ll_back3.setVisibility(View.GONE);
            ll_back4.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            ll_back.setVisibility(View.GONE);
            ll_back2.setVisibility(View.VISIBLE);
            ll_back3.setVisibility(View.GONE);
            ll_back4.setVisibility(View.GONE);
        } else if (type.equals("3")) {
            ll_back.setVisibility(View.GONE);
            ll_back3.setVisibility(View.VISIBLE);
            ll_back2.setVisibility(View.GONE);
            ll_back4.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            ll_back.setVisibility(View.GONE);
            ll_back3.setVisibility(View.GONE);
            ll_back2.setVisibility(View.GONE);
            ll_back4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key-down is consumed here; other keys and actions go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // The date is formatted as year-month-day in the device's default time zone; commit
            // writes it synchronously before the activity closes.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            businessSp.edit().putString("time", date).commit();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Type "1" image: record the date, open ChongzhiActivity and close this screen.
            case R.id.ll_back:
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                businessSp.edit().putString("time", date).commit();
                Intent intent2 = new Intent(this, ChongzhiActivity.class);
                startActivity(intent2);
                finish();
                break;
            // Type "2" image leads to PayableActivity after the same date write.
            case R.id.ll_back2:
                SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                String date1 = sDateFormat1.format(new Date());
                businessSp.edit().putString("time", date1).commit();
                Intent intent = new Intent(this, PayableActivity.class);
                startActivity(intent);
                finish();
                break;
            // Type "3" image leads to TopUpActivity after the same date write.
            case R.id.ll_back3:
                SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                String date2 = sDateFormat2.format(new Date());
                businessSp.edit().putString("time", date2).commit();
                Intent intent3 = new Intent(this, TopUpActivity.class);
                startActivity(intent3);
                finish();
                break;
            case R.id.ll_back4:
                SimpleDateFormat sDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                String date3 = sDateFormat3.format(new Date());
                businessSp.edit().putString("time", date3).commit();
                // Constant.type "3" opens ChongzhiActivity and "4" opens QianbaoActivity; any
                // other value starts nothing, yet the date is still stored and the screen still
                // closes.
                if (Constant.type.equals("3")) {
                    Intent intent4 = new Intent(this, ChongzhiActivity.class);
                    startActivity(intent4);
                } else if (Constant.type.equals("4")) {
                    Intent intent4 = new Intent(this, QianbaoActivity.class);
                    startActivity(intent4);
                }
                finish();
                break;
            // Cancel only records the date and closes, with no follow-up screen.
            case R.id.iv_cancle:
                SimpleDateFormat sDateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
                String date4 = sDateFormat4.format(new Date());
                businessSp.edit().putString("time", date4).commit();
                finish();
                break;
        }
    }
}
