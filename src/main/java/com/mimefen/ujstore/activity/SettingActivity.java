/*
 * Runs the settings screen for a logged-in business account, reading its session values from the
 * "business_info" preferences. initView binds each row to this activity's onClick and fills in the
 * version label and the pay-password label. onClick opens web pages and other screens from those
 * rows. The relation row is gated on the stored authentication status and falls back to the dialog
 * built in dia1. The logout row sends a signed request through the presenter, and LoginOut handles
 * the reply: it either shows the server message or clears the session and returns to login.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.GoSinglePagePresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements GoSinglePagePresenter.GoSinglePageListener{
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_xieyi;
    private LinearLayout ll_yinsi;
    private LinearLayout ll_relation;
    private LinearLayout ll_pay;
    private LinearLayout ll_use_guide;
    private LinearLayout ll_about_uj;
    private LinearLayout ll_versioncode;
    private LinearLayout ll_check_out;
    private LinearLayout ll_feedback;
    private LinearLayout ll_call_me;
    /**
     * Session store shared with other screens: business_id, pid, is_set_paypwd and
     * authentication_status are read from it, and the whole file is cleared on a successful or
     * expired logout.
     */
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preference has no business_id, and is then sent as the string "-1" in the
     * logout request.
     */
    private int business_id = -1;
    /**
     * Named like its class; in expressions such as GoSinglePagePresenter.LoginOut, Java resolves
     * the simple name to this field, not to the type.
     */
    private GoSinglePagePresenter GoSinglePagePresenter;
    private TextView txt_version;
    private TextView tv_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registers this screen so the finishActivities call in LoginOut can close it together
        // with the others.
        MyApplication.getInstance().addActivities(this);
        // Must run before initView, which reads is_set_paypwd from this store.
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
        // Created after initView, which is fine because the presenter is only used from clicks.
        // Setting the listener routes its results back to GoSinglePage and LoginOut here.
        GoSinglePagePresenter = new GoSinglePagePresenter();
        GoSinglePagePresenter.setGoSinglePageListener(this);
    }

    /**
     * Every clickable row and the back arrow use this activity as listener, so all taps arrive in
     * onClick and are told apart by view id.
     */
    private void initView() {
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        ll_xieyi.setOnClickListener(this);
        ll_yinsi = (LinearLayout) findViewById(R.id.ll_yinsi);
        ll_yinsi.setOnClickListener(this);
        ll_relation = (LinearLayout) findViewById(R.id.ll_relation);
        ll_relation.setOnClickListener(this);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_pay.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
        ll_use_guide = (LinearLayout) findViewById(R.id.ll_use_guide);
        ll_use_guide.setOnClickListener(this);
        ll_about_uj = (LinearLayout) findViewById(R.id.ll_about_uj);
        ll_about_uj.setOnClickListener(this);
        ll_versioncode = (LinearLayout) findViewById(R.id.ll_versioncode);
        ll_versioncode.setOnClickListener(this);
        ll_check_out = (LinearLayout) findViewById(R.id.ll_check_out);
        ll_check_out.setOnClickListener(this);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_call_me = (LinearLayout) findViewById(R.id.ll_call_me);
        ll_call_me.setOnClickListener(this);
        txt_version = (TextView) findViewById(R.id.txt_version);
        // The version shown is the versionName of this app's own package; flag 0 asks for no extra
        // package details.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        txt_version.setText(versionName);
        tv_set = (TextView) findViewById(R.id.tv_set);
        // A missing key defaults to "0", so the label reads "未设置" (not set) unless the value is
        // exactly "1". The pay row in onClick makes the same test to pick its target screen.
        if (businessSp.getString("is_set_paypwd","0").equals("1")){
            tv_set.setText("修改");
        }else{
            tv_set.setText("未设置");
        }
    }
    /**
     * 显示审核弹窗
     */
    public void dia1(final String authentication_status){
        // Tells the user why the relation page is blocked: status "2" is a failed review, "0"
        // means not submitted, and "1" means under review. Any other value keeps the layout's own
        // text, and onClick never passes "3" here.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes first because AlertDialog installs its own layout when first shown; setting
        // the window's content view afterwards replaces it with the custom view.
        dialog.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        TextView txt_dialog_submit_cancle = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        TextView txt_dialog_submit_sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);

        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        if (authentication_status.equals("2")){
            tv_text.setText("您的企业认证审核失败，请重新提交~");
            txt_dialog_submit_sure.setText("重新认证");
        }else if (authentication_status.equals("0")){
            tv_text.setText("您还没有进行企业认证！");
            txt_dialog_submit_sure.setText("去认证");
        }else if (authentication_status.equals("1")){
            tv_text.setText("您的企业认证正在审核中，请耐心等待~");
            txt_dialog_submit_sure.setText("去查看");
        }

        Window window = dialog.getWindow();
        //设置窗口背景
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        //设置显示视图内容
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
        // Only the width is changed, so the height stays as the window had it; for example, a
        // 1080-pixel-wide display gives a dialog width of 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p); // 设置生效
        //点击外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        txt_dialog_submit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txt_dialog_submit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" opens the review details and closes settings. Otherwise only the main
                // account (pid 0) may open the certification form. A missing pid (-1) or a
                // sub-account pid such as 5 only gets the toast asking the main account admin to
                // complete certification.
                dialog.dismiss();
                if (authentication_status.equals("1")){
                    Intent intent = new Intent(SettingActivity.this, RenZhengInfoActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    int pid = businessSp.getInt("pid", -1);
                    if (pid==0){
                        Intent intent = new Intent(SettingActivity.this, RenZhengActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(SettingActivity.this, "请联系主账号管理员进行认证信息的完善", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch below then acts on the row's id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_xieyi:
                // The agreement and privacy rows differ only in the url and title extras; both use
                // the "kefu" flag.
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("flag","kefu");
                intent.putExtra("url","http://wx.store.example/app_business/appweb/onepage/id/2");
                intent.putExtra("title","用户协议");
                startActivity(intent);
                break;
            case R.id.ll_yinsi:
                Intent intent2 = new Intent(SettingActivity.this, WebActivity.class);
                intent2.putExtra("flag","kefu");
                intent2.putExtra("url","http://wx.store.example/app_business/appweb/onepage/id/11");
                intent2.putExtra("title","隐私政策");
                startActivity(intent2);
                break;
            case R.id.ll_relation: {
                // A missing status defaults to "0", which shows the not-certified dialog; only "3"
                // opens the relation screen.
                String authentication_status = businessSp.getString("authentication_status", "0");
                if (authentication_status.equals("3")) {
                    Intent intent3 = new Intent(SettingActivity.this, RelationActivity.class);
                    startActivity(intent3);
                } else {
                    dia1(authentication_status);
                }
            }
                break;
            case R.id.ll_pay: {
                // Uses the same "1" test as the label in initView. Unlike the other rows, settings
                // finishes after opening either password screen, so a fresh instance re-reads the
                // label the next time settings is opened.
                if (businessSp.getString("is_set_paypwd","0").equals("1")){
                    Intent intent5 = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                    startActivity(intent5);
                }else{
                    Intent intent5 = new Intent(SettingActivity.this, PasswordActivity.class);
                    startActivity(intent5);
                }
                finish();
            }
                break;
            case R.id.ll_use_guide: {
                Intent intent6 = new Intent(SettingActivity.this, WebActivity.class);
                intent6.putExtra("flag","use");
                startActivity(intent6);
            }
                break;
            case R.id.ll_about_uj: {
                Intent intent7 = new Intent(SettingActivity.this, WebActivity.class);
                intent7.putExtra("flag", "aboutUJ");
                startActivity(intent7);
            }
                break;
            case R.id.ll_feedback: {
                Intent intent8 = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent8);
            }
                break;
            case R.id.ll_call_me: {
                Intent intent9 = new Intent(SettingActivity.this, CallMeActivity.class);
                startActivity(intent9);
            }
                break;
            case R.id.ll_check_out: {

                // TreeMap orders its keys, so "business_id" comes before "timestamp" whatever the
                // insertion order. The same timestamp and id strings are then passed with the sign
                // to the presenter.
                String timestamp = "" + System.currentTimeMillis();
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("business_id", "" + business_id);
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);
                // The reply comes back through the LoginOut callback below.
                GoSinglePagePresenter.LoginOut("" + business_id, timestamp, sign, "YOUR_APP_KEY");



            }
                break;

        }
    }

    /**
     * Required by the listener interface; no request made from this screen is answered here.
     */
    @Override
    public void GoSinglePage(PublicBean2 publicBean2) {

    }

    @Override
    public void LoginOut(PublicBean2 publicBean2) {
        // Statuses outside these cases, such as "0", give the user no feedback. "-9004" and "1"
        // both wipe the session with commit, which writes synchronously before the login screen
        // starts; they differ only in the toast text.
        switch (publicBean2.getStatus()){
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "1":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                Toast.makeText(this, "退出成功！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
