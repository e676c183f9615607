/*
 * Shows the merchant's balance, with links to the balance details and to recharging. onCreate
 * sends a signed merchant-info request through BussinessPresenter. The GetBusinessInfos callback
 * writes the returned fields into the "business_info" preferences and then shows the stored
 * balance. The recharge button opens ChongzhiActivity or QianbaoActivity depending on
 * Constant.type. The other listener callbacks do nothing here.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessBean;
import com.mimefen.ujstore.bean.CheckBillShow;
import com.mimefen.ujstore.bean.CheckIsFrame;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.BussinessPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

/**
 * 我的余额
 */
public class MyYuEActivity extends BaseActivity implements BussinessPresenter.BussinessListener {

    private TextView tv_money;
    private Button bt_chongzhi;
    private SharedPreferences businessSp;
    private BussinessPresenter BussinessPresenter;
    private TextView tv_right;
    private ImageView left_img;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_my_yu_e);
        // This is the same preferences file that MyBillActivity reads business_id from.
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        BussinessPresenter = new BussinessPresenter();
        BussinessPresenter.setBussinessListener(this);
        initView();
        // The request is sent after initView, so tv_money already exists when the callback sets
        // it.
        GetBusinessInfos();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        //余额明细
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        //充值
        bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
        bt_chongzhi.setOnClickListener(this);
    }

    private void GetBusinessInfos() {
        String timestamp = System.currentTimeMillis() + "";
        // Falls back to -1 when no id is stored, and the request is still sent with it.
        int business_id = businessSp.getInt("business_id", -1);
        // The parameters are kept in key order before Tools.getSign signs them, and the same
        // timestamp is then passed along with the signature.
        TreeMap map = new TreeMap();
        map.put("business_id", business_id + "");
        map.put("timestamp", timestamp);
        String authorization = Tools.getSign(map);
        BussinessPresenter.GetBusinessInfos(business_id + "", timestamp, authorization, "API_KEY_PLACEHOLDER");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, YueActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_chongzhi:
                // For any Constant.type other than "3" or "4", the button does nothing.
                if (Constant.type.equals("3")) {
                    Intent intent1 = new Intent(this, ChongzhiActivity.class);
                    startActivity(intent1);
                } else if (Constant.type.equals("4")) {
                    Intent intent1 = new Intent(this, QianbaoActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    //获取商户信息
    @Override
    public void GetBusinessInfos(BusinessBean bean) {
        switch (bean.getStatus()) {
            case "1":
                // Integer.parseInt throws NumberFormatException if the id or pid is not a plain
                // integer.
                int business_id = Integer.parseInt(bean.getData().getInfos().getId());
                int pid = Integer.parseInt(bean.getData().getInfos().getPid());
                // commit writes synchronously, so the balance read straight afterwards is the
                // value just stored.
                businessSp.edit()
                        .putInt("business_id", business_id)
                        .putString("business_name", bean.getData().getInfos().getBusiness_name())
                        .putString("Idcardpositive", bean.getData().getInfos().getIdcardpositive())
                        .putString("tg_qrcode", bean.getData().getInfos().getTg_qrcode())
                        .putString("balance", bean.getData().getInfos().getBalance())
                        .putString("paypwd", bean.getData().getInfos().getPaypwd())
                        .putInt("pid", pid)
                        .putString("is_set_paypwd", bean.getData().getInfos().getIs_set_paypwd())
                        .putString("base_fee", bean.getData().getBase_fee())
                        .putString("level_id", bean.getData().getInfos().getLevel_id())
                        .putString("Idcardreverse", bean.getData().getInfos().getIdcardreverse())
                        .putString("Business_licence", bean.getData().getInfos().getBusiness_licence())
                        .putString("business_avatar", bean.getData().getInfos().getBusiness_avatar())
                        .putString("business_user", bean.getData().getInfos().getUser_name())
                        .putString("business_phone", bean.getData().getInfos().getUser_phone())
                        .putString("business_address", bean.getData().getInfos().getAddress())
                        .commit();
                // The balance is read back from preferences; "0.00" only appears if the key is
                // missing.
                tv_money.setText(businessSp.getString("balance", "0.00"));

                break;
            case "-9004":
                // Clears every stored merchant value, finishes the tracked activities and opens
                // LoginActivity with the server message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(MyYuEActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                // These statuses only show the message, and tv_money keeps whatever it showed
                // before.
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void CheckIsSurvey(BusinessBean bean) {

    }

    @Override
    public void QiniuConfig(PublicBean2 bean) {

    }

    @Override
    public void CheckIsFrame(CheckIsFrame bean) {

    }

    @Override
    public void CheckBillShow(CheckBillShow bean) {

    }

    @Override
    public void RegisterBonus(CheckBillShow bean) {

    }
}
