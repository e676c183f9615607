/*
 * Opens the year summary screen. It reads the stored business id, asks BusinessAnnualBillPresenter
 * for the annual bill with a signed request, and gets the result back through the
 * BusinessAnnualBill(BusinessAnnualBill) listener callback. A successful reply is copied into
 * static fields of Constant, listed error codes show the server message, and one code logs the
 * user out. The view button moves on to Year2Activity while a floating image plays a translate
 * animation.
 */
package com.mimefen.ujstore.activity.year;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.BaseActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.bean.BusinessAnnualBill;
import com.mimefen.ujstore.presenter.BusinessAnnualBillPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

public class YearActivity extends BaseActivity implements BusinessAnnualBillPresenter.setBusinessAnnualBillListener{

    private BusinessAnnualBillPresenter businessAnnualBillPresenter;
    private SharedPreferences businessSp;

    private ImageView iv_fudong;//动画
    private ImageView iv_chakan;
    private int business_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);

        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // -1 is the default when no id has been saved, and it is then sent unchanged in the
        // request.
        business_id = businessSp.getInt("business_id", -1);

        businessAnnualBillPresenter = new BusinessAnnualBillPresenter();
        // The listener is registered before BusinessAnnualBill() runs at the end of onCreate, so
        // the callback has a target when the reply arrives.
        businessAnnualBillPresenter.setBusinessAnnualBillListener(this);

        iv_fudong = findViewById(R.id.iv_fudong);
        iv_chakan = findViewById(R.id.iv_chakan);
        iv_chakan.setOnClickListener(this);

        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                YearActivity.this,R.anim.translate);
        iv_fudong.startAnimation(translateAnimation);

        BusinessAnnualBill();
    }

    private void BusinessAnnualBill(){
        String timestamp = System.currentTimeMillis()+"";
        // TreeMap keeps parameters ordered by key whatever the insertion order. The same id and
        // timestamp strings go into both the signed map and the request, so the signature covers
        // exactly the values sent.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("business_id", business_id+"");
        parameters.put("timestamp", timestamp);
        String sign = Tools.getSign(parameters);
        businessAnnualBillPresenter.BusinessAnnualBill(business_id+"",timestamp,sign,
                "YOUR_APP_KEY");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_chakan:
                startActivity(new Intent(YearActivity.this,Year2Activity.class));
                overridePendingTransition(R.anim.activity_open,0);
                // Finishing removes this screen from the back stack, so pressing back from
                // Year2Activity does not return here.
                finish();
                break;
        }
    }

    @Override
    public void BusinessAnnualBill(BusinessAnnualBill businessAnnualBill) {
        // Status is compared as a string, and any code not listed below gets no reaction.
        switch (businessAnnualBill.getStatus()) {
            case "1":   //成功
                // The values are stored in static fields, so they outlive this activity after it
                // finishes.
                Constant.yearDAN = businessAnnualBill.getData().getRegistration_time().getYear();
                Constant.monthDAN = businessAnnualBill.getData().getRegistration_time().getMonth();
                Constant.dayDAN = businessAnnualBill.getData().getRegistration_time().getDay();
                Constant.Userid = businessAnnualBill.getData().getUser_id();
                Constant.consume_money = businessAnnualBill.getData().getConsume_money();
                Constant.order_num = businessAnnualBill.getData().getOrder_num();
                Constant.unpaid_money = businessAnnualBill.getData().getUnpaid_money();
                Constant.unpaid_order_num = businessAnnualBill.getData().getUnpaid_order_num();
                Constant.coupons_money = businessAnnualBill.getData().getCoupons_money();
                Constant.rank = businessAnnualBill.getData().getRank();
                Constant.rank_ratio = businessAnnualBill.getData().getRank_ratio();
                break;

            // These codes only report the server's message and leave the stored login data alone.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
case"-9005":
case"-9006":
                Toast.makeText(this, businessAnnualBill.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            case "-9004":   //清除登录信息并返回登录页

                // commit writes the cleared preferences synchronously, before the other activities
                // are finished and the login screen is opened.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, businessAnnualBill.getMsg(), Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
