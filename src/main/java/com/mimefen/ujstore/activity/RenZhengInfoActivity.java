/*
 * Shows a business's authentication details and review progress. onCreate reads the cached
 * "business_info" preferences, registers this activity as the presenter's listener, binds the
 * views and then sends one signed request. The presenter answers through
 * AuthenticationInfo(AuthenticationInfo). On success that callback fills three photo grids, five
 * text fields and a three-step progress indicator; on listed error codes it shows the server
 * message or logs the user out. The only other interaction is the click handler, which either
 * closes the screen or opens the edit screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.RGridViewAdapter;
import com.mimefen.ujstore.bean.AuthenticationInfo;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.presenter.AuthenticationInfoPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RenZhengInfoActivity extends BaseActivity implements AuthenticationInfoPresonter.AuthenticationInfoListener {
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_info;
    private SharedPreferences businessSp;
    /**
     * Read once in onCreate with a default of "0". Only "2" makes the edit entry and the info
     * panel visible.
     */
    private String authentication_status;
    private NoScrollGridView gv_photo, gv_photo2, gv_photo3;
    /**
     * Stays -1 when the preferences hold no id, and is then sent as the string "-1".
     */
    private int business_id = -1;
    private AuthenticationInfoPresonter AuthenticationInfoPresonter;
    private TextView tv_content, tv_name, tv_bussines, tv_address, tv_code;
    private LinearLayout ll_renzheng;//修改认证信息
    private ImageView iv_quan3, iv_xian1, iv_xian2, iv_quan2;
    private TextView tv_text2, tv_text3;
    private LinearLayout ll_shop;
    private LinearLayout ll_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng_info);
        MyApplication.getInstance().addActivities(this);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        authentication_status = businessSp.getString("authentication_status", "0");
        business_id = businessSp.getInt("business_id", -1);
        // The listener must be registered before the request below, or the result has no callback
        // to reach.
        AuthenticationInfoPresonter = new AuthenticationInfoPresonter();
        AuthenticationInfoPresonter.setArticleByKeywordsListener(this);
        // Views are bound before the request because the callback writes into them.
        initview();
        AuthenticationInfo();
    }

    /**
     * The timestamp is the current time in milliseconds as a string. Because the map is a TreeMap,
     * Tools.getSign always sees the keys sorted, "business_id" before "timestamp". The same two
     * strings go to the presenter, so the sent values match the signed ones; for example, id 42 is
     * sent as "42" in both places.
     */
    private void AuthenticationInfo() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap map = new TreeMap();
        map.put("business_id", business_id + "");
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        String token = "YOUR_APP_KEY";
        AuthenticationInfoPresonter.AuthenticationInfo(business_id + "", timestamp, sign, token);
    }

    private void initview() {
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        iv_quan3 = (ImageView) findViewById(R.id.iv_quan3);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        iv_xian1 = (ImageView) findViewById(R.id.iv_xian1);
        iv_xian2 = (ImageView) findViewById(R.id.iv_xian2);
        iv_quan2 = (ImageView) findViewById(R.id.iv_quan2);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_bussines = (TextView) findViewById(R.id.tv_bussines);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_code = (TextView) findViewById(R.id.tv_code);

        ll_renzheng = (LinearLayout) findViewById(R.id.ll_renzheng);
        ll_renzheng.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("企业认证");
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
        gv_photo2 = (NoScrollGridView) findViewById(R.id.gv_photo2);
        gv_photo3 = (NoScrollGridView) findViewById(R.id.gv_photo3);
        // Visibility comes only from the cached status read at creation; the server response later
        // does not change it.
        if(authentication_status.equals("2")){
            ll_renzheng.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.VISIBLE);
        }else{
            ll_renzheng.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
        }

    }

    /**
     * Handles clicks from the two listeners set in initview, after the base class has handled the
     * click.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_renzheng:
                // The default of -1 sends a missing pid to the toast branch, so only a stored
                // value of exactly 0 opens the edit screen. finish() removes this screen so the
                // edit screen replaces it.
                if(businessSp.getInt("pid",-1) == 0){
                    startActivity(new Intent(RenZhengInfoActivity.this, RenZhengActivity.class));
                    finish();
                }else{
                    Toast.makeText(RenZhengInfoActivity.this, "请联系主账号管理员进行认证信息的完善", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void AuthenticationInfo(AuthenticationInfo authenticationInfo) {
        // Dispatches on the top-level status string. "1" fills the screen, six codes show a toast,
        // "-9004" logs out, and any other value does nothing.
        switch (authenticationInfo.getStatus()) {
            case "1":
                //认证图片
                List<String> back_photo = new ArrayList<>();
                // The list always holds exactly one entry, so the size check below is always true
                // and gv_photo always receives a one-item adapter.
                back_photo.add(authenticationInfo.getData().getLicense());
                if (back_photo.size() > 0) {
                    ArrayList<RolloutInfo> articleinfos = new ArrayList<>();
                    for (int j = 0; j < back_photo.size(); j++) {
                        RolloutInfo info = new RolloutInfo();
                        info.url = back_photo.get(j);
                        // Every grid item in all three grids gets the same fixed 1280 by 720 size,
                        // whatever the actual image is.
                        info.width = 1280.0f;
                        info.height = 720.0f;
                        articleinfos.add(info);
                    }
                    RGridViewAdapter adapter2 = new RGridViewAdapter(RenZhengInfoActivity.this, gv_photo, articleinfos);
                    gv_photo.setAdapter(adapter2);
                }

                //工作人员照片
                List<String> workList = new ArrayList<>();
                String work_card = authenticationInfo.getData().getWork_card();
                // The work card is added only when it is non-null and non-empty. Otherwise ll_card
                // is hidden and gv_photo3 gets no adapter.
                if (work_card != null && !work_card.isEmpty()) {
                    workList.add(work_card);
                }
                if (workList.size() > 0) {
                    ArrayList<RolloutInfo> articleinfos = new ArrayList<>();
                    for (int j = 0; j < workList.size(); j++) {
                        RolloutInfo info = new RolloutInfo();
                        info.url = workList.get(j);
                        info.width = 1280.0f;
                        info.height = 720.0f;
                        articleinfos.add(info);
                    }
                    RGridViewAdapter adapter2 = new RGridViewAdapter(RenZhengInfoActivity.this, gv_photo3, articleinfos);
                    gv_photo3.setAdapter(adapter2);
                }else{
                    ll_card.setVisibility(View.GONE);
                }

                //店铺照片
                List<String> card_photo = new ArrayList<>();
                // Copies all shop image URLs in order. An empty list hides ll_shop; a non-empty
                // one shows it and fills gv_photo2 with one item per URL, for example three URLs
                // give three items.
                card_photo.addAll(authenticationInfo.getData().getShop_img());
                if (card_photo.size() > 0) {
                    ll_shop.setVisibility(View.VISIBLE);
                    ArrayList<RolloutInfo> articleinfos = new ArrayList<>();
                    for (int j = 0; j < card_photo.size(); j++) {
                        RolloutInfo info = new RolloutInfo();
                        info.url = card_photo.get(j);
                        info.width = 1280.0f;
                        info.height = 720.0f;
                        articleinfos.add(info);
                    }
                    RGridViewAdapter adapter2 = new RGridViewAdapter(RenZhengInfoActivity.this, gv_photo2, articleinfos);
                    gv_photo2.setAdapter(adapter2);
                }else{
                    ll_shop.setVisibility(View.GONE);
                }

                // The five text fields take their values straight from the response data, with no
                // formatting.
                tv_content.setText(authenticationInfo.getData().getReason());
                tv_code.setText(authenticationInfo.getData().getOrganization_code());
                tv_address.setText(authenticationInfo.getData().getCompany_address());
                tv_bussines.setText(authenticationInfo.getData().getCompany_name());
                tv_name.setText(authenticationInfo.getData().getLegal_person());
                // The inner data status selects the progress indicator. "0" shows the in-review
                // text and colours the connecting lines and third step in the usertext colour. "2"
                // and "1" both colour the lines and second icon with ffc152 and differ only in
                // their texts, the third step's colour and its icon. Any other value leaves the
                // layout's own appearance.
                if (authenticationInfo.getData().getStatus().equals("0")) {
                    tv_text2.setText("正在审核");
                    tv_text2.setTextColor(getResources().getColor(R.color.cc));
                    iv_quan2.setBackgroundResource(R.mipmap.zzsh_icon);
                    iv_xian1.setBackgroundResource(R.color.usertext);
                    iv_xian2.setBackgroundResource(R.color.usertext);
                    tv_text3.setText("审核结果");
                    tv_text3.setTextColor(getResources().getColor(R.color.usertext));
                    iv_quan3.setBackgroundResource(R.mipmap.shjg_icon);
                } else if (authenticationInfo.getData().getStatus().equals("2")) {
                    tv_text2.setText("已认证");
                    tv_text2.setTextColor(getResources().getColor(R.color.ffc152));
                    iv_quan2.setBackgroundResource(R.mipmap.shgc_icon);
                    iv_xian1.setBackgroundResource(R.color.ffc152);
                    iv_xian2.setBackgroundResource(R.color.ffc152);
                    tv_text3.setText("认证成功");
                    tv_text3.setTextColor(getResources().getColor(R.color.ffc152));
                    iv_quan3.setBackgroundResource(R.mipmap.rzcg_icon);
                }else if (authenticationInfo.getData().getStatus().equals("1")) {
                    tv_text2.setText("审核未通过");
                    tv_text2.setTextColor(getResources().getColor(R.color.ffc152));
                    iv_quan2.setBackgroundResource(R.mipmap.shgc_icon);
                    iv_xian1.setBackgroundResource(R.color.ffc152);
                    iv_xian2.setBackgroundResource(R.color.ffc152);
                    tv_text3.setText("认证失败");
                    tv_text3.setTextColor(getResources().getColor(R.color.hue));
                    iv_quan3.setBackgroundResource(R.mipmap.rzsb_icon);
                }
                break;
            // These six codes only show the server's message; the screen keeps whatever it already
            // displays.
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9000":
            case "-9005":
            case "-9006":
                Toast.makeText(this, authenticationInfo.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            case "-9004":
                // commit() writes synchronously, so every business_info entry is gone before the
                // activities are finished.
                businessSp.edit().clear().commit();
                // This also finishes this activity, because onCreate added it to the application's
                // list. The login screen is then started and the message is shown.
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(RenZhengInfoActivity.this, LoginActivity.class));
                Toast.makeText(this, authenticationInfo.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
