/*
 * Shows the merchant's account balances. On creation it reads business_id and had_recharge from
 * the "business_info" preferences and wires the views. It then sends a signed balance request
 * through BusinessAccountPresenter, which calls back BusinessAccount(BusinessAccount). That
 * callback fills the total, two copies of the three balance parts and a marquee of expiry
 * warnings. Tapping a balance card opens YueNewActivity with a type index and title, and a -9004
 * status clears the stored business info and returns to login.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.BusinessAccount;
import com.mimefen.ujstore.presenter.BusinessAccountPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as its own click listener and as the presenter's result listener, so both view taps and
 * network results arrive as method calls on this activity.
 */
public class AccountActivity extends BaseActivity implements BusinessAccountPresenter.BusinessAccountListener {
    private ImageView iv_back;
    /**
     * Named like its type; in expressions such as the call in BusinessAccount() the name resolves
     * to this field, not the class.
     */
    private BusinessAccountPresenter BusinessAccountPresenter;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no id, and is then sent to the server as the string "-1".
     */
    private int business_id = -1;
    private TextView tv_count, tv_recharge;
    private TextView tv_rechargeAmount, tv_backAmount, tv_awardAmount;
    private TextView tv_rechargeAmount2, tv_backAmount2, tv_awardAmount2;
    private MarqueeView marqueeView;
    /**
     * Marquee lines, appended to on each successful balance response.
     */
    private List<String> info = new ArrayList<>();
    private ConstraintLayout cl_myBanlance, cl_fanxianBanlance, cl_tuijianBanlance; //我的、返现、推荐余额
    private Button btn_save;
    private int had_recharge = 0;  //had_recharge为1时显示充值按钮
    private LinearLayout ll;   //过期提醒消息栏，有即将过期的余额时可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // The same "business_info" preferences are cleared on a -9004 status, which signs the user
        // out of every screen that reads them.
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        had_recharge = businessSp.getInt("had_recharge", 0);
        BusinessAccountPresenter = new BusinessAccountPresenter();
        BusinessAccountPresenter.setBusinessAccountListener(this);
        initview();
        // Runs after initview() because the response callback writes straight into the views found
        // there.
        BusinessAccount();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.this.finish();
            }
        });
        ll = findViewById(R.id.ll);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, TopUpActivity.class);
                startActivity(intent);
            }
        });
        tv_count = findViewById(R.id.tv_count);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_rechargeAmount = findViewById(R.id.tv_rechargeAmount);
        tv_backAmount = findViewById(R.id.tv_backAmount);
        tv_awardAmount = findViewById(R.id.tv_awardAmount);
        tv_rechargeAmount2 = findViewById(R.id.tv_rechargeAmount2);
        tv_backAmount2 = findViewById(R.id.tv_backAmount2);
        tv_awardAmount2 = findViewById(R.id.tv_awardAmount2);
        marqueeView = findViewById(R.id.marqueeView);
        cl_myBanlance = findViewById(R.id.cl_myBanlance);
        cl_fanxianBanlance = findViewById(R.id.cl_fanxianBanlance);
        cl_tuijianBanlance = findViewById(R.id.cl_tuijianBanlance);
        // These taps go to onClick(View), which dispatches on the view id.
        cl_myBanlance.setOnClickListener(this);
        cl_fanxianBanlance.setOnClickListener(this);
        cl_tuijianBanlance.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        // tv_recharge leads to InvitationFriendActivity, while top-up is reached through btn_save.
        if (had_recharge == 1) {
            tv_recharge.setVisibility(View.VISIBLE);
        } else {
            tv_recharge.setVisibility(View.GONE);
        }
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Built on every click but started only for the three balance cards.
        Intent intent = new Intent(this, YueNewActivity.class);
        if (v.getId() == R.id.cl_myBanlance) {
            // The type index (0, 1 or 2) and the title together tell YueNewActivity which balance
            // to show.
            intent.putExtra("type", 0);
            intent.putExtra("titleName", "我的余额");
            startActivity(intent);
        } else if (v.getId() == R.id.cl_fanxianBanlance) {
            intent.putExtra("type", 1);
            intent.putExtra("titleName", "返现余额");
            startActivity(intent);
        } else if (v.getId() == R.id.cl_tuijianBanlance) {
            intent.putExtra("type", 2);
            intent.putExtra("titleName", "推荐余额");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_recharge) {
            startActivity(new Intent(this, InvitationFriendActivity.class));
        }
    }
    /**
     * Keys go into a TreeMap so Tools.getSign sees them in sorted order (business_id, then
     * timestamp). The same id and timestamp strings are then passed to the presenter, so the
     * request matches what was signed.
     */
    private void BusinessAccount() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("business_id", "" + business_id);
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);
        BusinessAccountPresenter.BusinessAccount("" + business_id, timestamp, sign, "YOUR_API_TOKEN");
    }

    @Override
    public void BusinessAccount(BusinessAccount businessAccount) {
        String status = businessAccount.getStatus();
        switch (status) {
            case "1":  //成功
                // all_balance is the headline total; each of the three parts is then written to
                // two views, the cards and the second row.
                tv_count.setText(businessAccount.getData().getAll_balance());
                tv_rechargeAmount.setText(businessAccount.getData().getBalance());
                tv_backAmount.setText(businessAccount.getData().getGive_balance());
                tv_awardAmount.setText(businessAccount.getData().getExtend_balance());

                tv_rechargeAmount2.setText(businessAccount.getData().getBalance());
                tv_backAmount2.setText(businessAccount.getData().getGive_balance());
                tv_awardAmount2.setText(businessAccount.getData().getExtend_balance());
                // Each expiry entry becomes one marquee line with its name and amount, so two
                // entries give two lines.
                for (int i = 0; i < businessAccount.getData().getExpire_data().size(); i++) {
                    info.add("您" + businessAccount.getData().getExpire_data().get(i).getName() +
                            "有" + businessAccount.getData().getExpire_data().get(i).getExpire_data() + "元还有7天即将过期，请尽快使用");
                }
                marqueeView.startWithList(info);
                // The reminder bar is visible only when at least one expiry entry came back.
                if (businessAccount.getData().getExpire_data().size() > 0) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(AccountActivity.this, businessAccount.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":  //登录失效
                // commit() writes synchronously, so the preferences are empty before other
                // activities are closed and the login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(AccountActivity.this, businessAccount.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
