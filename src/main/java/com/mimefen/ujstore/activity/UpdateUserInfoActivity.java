/*
 * Edits one field of a merchant profile (contact person, shop name, shop address or phone number),
 * chosen by the "flag" intent extra. initView makes the matching section visible, fills it from
 * intent extras and wires its buttons. onClick checks the input, builds a signed TreeMap of
 * request parameters, shows the loading dialog and calls a presenter. The presenter callbacks
 * close the dialog, show a toast and update the "business_info" SharedPreferences. Two fields
 * carry state between calls: updateStr takes the submitted value from onClick to the success
 * callback, and verifycode takes the server's code from GetVerifyCode to the phone submit check.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.ChangePhoneNumPresenter;
import com.mimefen.ujstore.presenter.UpdateBusinessInfoPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.TreeMap;

/**
 * 修改商家信息页面
 */
public class UpdateUserInfoActivity extends BaseActivity implements UpdateBusinessInfoPresenter.UpdateBusinessInfoListener,ChangePhoneNumPresenter.ChangePhoneNumListener {
    /**
     * The launching intent must supply this extra, because initView and GoUpdateBusinessInfo
     * switch on it and a switch on a null String throws NullPointerException.
     */
    private String flag="";//修改的内容
    private ImageView left_img;
    private TextView tv_title;
    //修改联系人
    private LinearLayout ll_update_person;
    private EditText et_person;
    private Button bt_submit_persion;
    //修改商户名称
    private LinearLayout ll_update_shop_name;
    private EditText et_shop_name;
    private Button bt_submit_shop_name;
    //修改商户地址
    private LinearLayout ll_update_shop_address;
    private EditText et_shop_address;
    private Button bt_submit_shop_address;
    //修改电话
    private LinearLayout ll_update_phone;
    private TextView tv_phone_old;
    private EditText et_phone_new;
    private Button tv_code;
    private EditText et_code;
    private Button bt_submit_phone;
    /**
     * This field has the same name as its class; inside this class the simple name resolves to the
     * variable, so calls such as UpdateBusinessInfoPresenter.GoUpdateBusinessInfo(...) go to this
     * instance.
     */
    private UpdateBusinessInfoPresenter UpdateBusinessInfoPresenter;
    private SharedPreferences businessSp;
    private ShapeLoadingDialog shapeLoadingDialog;//自定义进度弹窗
    /**
     * Set in onClick just before a request is sent and read back in GoUpdateBusinessInfo on
     * success, so it always holds the last value submitted.
     */
    private String updateStr="";//存储修改的字段
    /**
     * Created lazily on the first code request and reused for later ones; it stays null until
     * then, which is why each use checks for null.
     */
    private TimeCount timeCount; //计时获取验证码
    /**
     * Stays empty until a GetVerifyCode success stores the server's code; the phone submit
     * compares the typed code against it.
     */
    private String verifycode="";//存储从网络获取的验证码
    private ChangePhoneNumPresenter ChangePhoneNumPresenter;//修改手机号presenter


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        // Registers this screen so that finishActivities() in the phone-change callbacks also
        // closes it.
        MyApplication.getInstance().addActivities(this);
        flag=getIntent().getStringExtra("flag");
        // Holds business_id, which onClick reads to check login, and the cached profile fields
        // that a successful update rewrites.
        businessSp=getSharedPreferences("business_info", Context.MODE_PRIVATE);
        initView();
        // The presenters are created after initView, but their methods are only called from click
        // handlers, so the order is safe.
        UpdateBusinessInfoPresenter=new UpdateBusinessInfoPresenter();
        UpdateBusinessInfoPresenter.setUpdateBusinessListener(this);
        ChangePhoneNumPresenter=new ChangePhoneNumPresenter();
        ChangePhoneNumPresenter.setChangePhoneNumListener(this);
    }

    private void initView() {
        left_img=(ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        // Only the views for the chosen mode are looked up, so view fields of the other modes stay
        // null. An unknown flag leaves every section hidden and wires only the back button.
        switch (flag){
            case "person":
                tv_title.setText("修改联系人");
                ll_update_person=(LinearLayout)findViewById(R.id.ll_update_person);
                ll_update_person.setVisibility(View.VISIBLE);
                et_person=(EditText)findViewById(R.id.et_person);
                String person=getIntent().getStringExtra("person");
                et_person.setText(person);
                bt_submit_persion=(Button)findViewById(R.id.bt_submit_persion);
                bt_submit_persion.setOnClickListener(this);
                break;
            case "shop_name":
                tv_title.setText("修改商铺名称");
                ll_update_shop_name=(LinearLayout)findViewById(R.id.ll_update_shop_name);
                ll_update_shop_name.setVisibility(View.VISIBLE);
                et_shop_name=(EditText)findViewById(R.id.et_shop_name);
                String shopName=getIntent().getStringExtra("shop_name");
                et_shop_name.setText(shopName);
                bt_submit_shop_name=(Button)findViewById(R.id.bt_submit_shop_name);
                bt_submit_shop_name.setOnClickListener(this);
                break;
            case "shop_address":
                tv_title.setText("修改商铺地址");
                ll_update_shop_address=(LinearLayout)findViewById(R.id.ll_update_shop_address);
                ll_update_shop_address.setVisibility(View.VISIBLE);
                et_shop_address=(EditText)findViewById(R.id.et_shop_address);
                String address=getIntent().getStringExtra("shop_address");
                et_shop_address.setText(address);
                bt_submit_shop_address=(Button)findViewById(R.id.bt_submit_shop_address);
                bt_submit_shop_address.setOnClickListener(this);
                break;

            case "phone":
                String phone=getIntent().getStringExtra("phone");
                tv_title.setText("修改手机号码");
                ll_update_phone=(LinearLayout)findViewById(R.id.ll_update_phone);
                ll_update_phone.setVisibility(View.VISIBLE);
                tv_phone_old=(TextView)findViewById(R.id.tv_phone_old);
                tv_phone_old.setText(phone);
                et_phone_new=(EditText)findViewById(R.id.et_phone_new);
                et_code=(EditText)findViewById(R.id.et_code);
                tv_code=(Button)findViewById(R.id.tv_code);
                tv_code.setOnClickListener(this);
                bt_submit_phone=(Button)findViewById(R.id.bt_submit_phone);
                bt_submit_phone.setOnClickListener(this);
                // Any edit to the new number resets the countdown so that a code can be requested
                // for the changed number.
                et_phone_new.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // onFinish is called directly to restore the button's label, colour and
                        // clickability at once; cancel then stops further ticks.
                        if (timeCount!=null){
                            timeCount.onFinish();
                            timeCount.cancel();
                        }
                    }
                });

                break;
        }
        // Built in every mode, because all submit paths and the callbacks show or dismiss it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
            .loadText("加载中...")
            .build();

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //根据business_id判断是否登录，存在为登录，business_id默认值为-1
        int business_id = businessSp.getInt("business_id", -1);
        switch (id){
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_submit_persion:
                String person=et_person.getText().toString().trim();
                if (Tools.isEmpty(person)){
                    Toast.makeText(UpdateUserInfoActivity.this, "联系人不能为空！", Toast.LENGTH_SHORT).show();

                }else {
                    // Cached so that GoUpdateBusinessInfo can write the confirmed value into the
                    // preferences after the server accepts it.
                    updateStr=person;//赋值给要修改的字段，做缓存使用
                    if (business_id!=-1) {
                        // One timestamp string goes both into the signed map and into the request,
                        // so the signature covers the exact value sent.
                        String timStr = "" + System.currentTimeMillis();
                        // TreeMap iterates its keys in sorted order (business_id, timestamp, type,
                        // values), whatever order they are put in.
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("business_id", "" + business_id);
                        params.put("type", "user_name");
                        params.put("values", person);
                        params.put("timestamp", timStr);
                        String sign = Tools.getSign(params);
                        shapeLoadingDialog.show();
                        // The callback later chooses the preference key from flag, not from this
                        // "user_name" type string.
                        UpdateBusinessInfoPresenter.GoUpdateBusinessInfo("" + business_id, "user_name", person, timStr, sign,
                                "YOUR_APP_KEY");
                    } else {
                        // The dialog was never shown on this branch, so the dismiss has no visible
                        // effect; the user is sent to login instead.
                        shapeLoadingDialog.dismiss();
                        Toast.makeText(UpdateUserInfoActivity.this, "暂未登录请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));

                    }



                }
                break;
            case R.id.bt_submit_shop_name:
                // Same pattern as the contact submit, with type "business_name".
                String shopName=et_shop_name.getText().toString().trim();
                if (Tools.isEmpty(shopName)){
                    Toast.makeText(UpdateUserInfoActivity.this, "商户名称不能为空！", Toast.LENGTH_SHORT).show();

                }else {
                    updateStr=shopName;
                    if (business_id!=-1) {
                        String timStr = "" + System.currentTimeMillis();
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("business_id", "" + business_id);
                        params.put("type", "business_name");
                        params.put("values", shopName);
                        params.put("timestamp", timStr);
                        String sign = Tools.getSign(params);
                        shapeLoadingDialog.show();
                        // The same business_id, type and value strings as in the signed map are
                        // passed here.
                        UpdateBusinessInfoPresenter.GoUpdateBusinessInfo("" + business_id, "business_name", shopName, timStr, sign,
                                "YOUR_APP_KEY");
                    } else {
                        shapeLoadingDialog.dismiss();
                        Toast.makeText(UpdateUserInfoActivity.this, "暂未登录请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));

                    }



                }
                break;
            case R.id.bt_submit_shop_address:
                // Same pattern again, with type "address".
                String shopAddress=et_shop_address.getText().toString().trim();
                if (Tools.isEmpty(shopAddress)){
                    Toast.makeText(UpdateUserInfoActivity.this, "商户地址不能为空！", Toast.LENGTH_SHORT).show();

                }else {
                    updateStr=shopAddress;
                    if (business_id!=-1) {
                        String timStr = "" + System.currentTimeMillis();
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("business_id", "" + business_id);
                        params.put("type", "address");
                        params.put("values", shopAddress);
                        params.put("timestamp", timStr);
                        String sign = Tools.getSign(params);
                        shapeLoadingDialog.show();
                        UpdateBusinessInfoPresenter.GoUpdateBusinessInfo("" + business_id, "address", shopAddress, timStr, sign,
                                "YOUR_APP_KEY");
                    } else {
                        shapeLoadingDialog.dismiss();
                        Toast.makeText(UpdateUserInfoActivity.this, "暂未登录请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));

                    }



                }
                break;
            case R.id.tv_code:
                // The button is disabled before validation and re-enabled on each failure path. On
                // success it stays disabled until TimeCount.onFinish runs.
                tv_code.setClickable(false);//暂时设置获取验证码不可点
                //判断输入手机号码是否为空或者输入有误
                String phone_new = et_phone_new.getText().toString().trim();
                if (Tools.isEmpty(phone_new)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                }else if (!Tools.isMobileNO(phone_new)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                } else {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the request so the countdown on the button
                    // stays visible.
                    imm.hideSoftInputFromWindow(et_phone_new.getWindowToken(), 0);

                    // The first request creates a 60000 ms timer with 1000 ms ticks.
                    if (timeCount==null){//判断倒计时内容者是否为空，为空则创建
                        timeCount = new TimeCount(60000, 1000);
                    }else{
                        // On a reused timer this direct call sets the label to "6s后重试" (6000 /
                        // 1000 = 6). The start() that follows restarts the full 60 s countdown, so
                        // the next real tick shows about 59.
                        timeCount.onTick(6000);
                    }
                    timeCount.start();
                    // The same code_type string is put into the signed map and passed to the
                    // presenter.
                    String code_type = "6";
                    String timStr = "" + System.currentTimeMillis();
                    TreeMap<String, String> paramsCode = new TreeMap<String, String>();
                    paramsCode.put("phone",phone_new);
                    paramsCode.put("type",code_type);
                    paramsCode.put("timestamp",timStr);
                    String sign = Tools.getSign(paramsCode);
                    // The countdown is already running before the reply arrives; GetVerifyCode
                    // stops it if the server reports an error.
                    ChangePhoneNumPresenter.GetVerifyCode(phone_new, code_type, timStr, sign, "YOUR_APP_KEY");
                }

                break;
            case R.id.bt_submit_phone:
                //判断输入手机号码是否为空或者输入有误
                String phone_new1 = et_phone_new.getText().toString().trim();
                if (Tools.isEmpty(phone_new1)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                if (!Tools.isMobileNO(phone_new1)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    tv_code.setClickable(true);
                    return;
                }
                //判断输入的验证码是否正确
                String code = et_code.getText().toString().trim();
                // The match check runs before the empty check. An empty entry gets the empty-code
                // message only while verifycode is still empty; once a code has been fetched, an
                // empty entry gets the mismatch message.
                if (!code.equals(verifycode)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断验证码是否为空
                if (Tools.isEmpty(code)) {
                    Toast.makeText(UpdateUserInfoActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone_new.getWindowToken(), 0);

                // The timestamp, business_id, phone and code sent below are the same strings that
                // were signed.
                String timStr=""+System.currentTimeMillis();
                TreeMap<String,String> takeCouponParams=new TreeMap<>();
                takeCouponParams.put("business_id",business_id+"");
                takeCouponParams.put("phone",phone_new1);
                takeCouponParams.put("code",code);
                takeCouponParams.put("timestamp",timStr+"");
                updateStr=phone_new1;

                String sign = Tools.getSign(takeCouponParams);
                shapeLoadingDialog.show();
                // The dialog stays up until ChangePhoneNum dismisses it.
                ChangePhoneNumPresenter.ChangePhoneNum("" + business_id, phone_new1, code, timStr, sign, "YOUR_APP_KEY");

                break;

        }
    }

    @Override
    public void GoUpdateBusinessInfo(PublicBean2 s) {
        // Status "1" is success, and each listed negative code shows the server's message. Any
        // other status matches no case, so the dialog stays shown and nothing else happens.
        switch (s.getStatus()) {
            case "1":// 成功
                shapeLoadingDialog.dismiss();
                Toast.makeText(UpdateUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                //根据不同的值存储不用的缓存数据，元素修改之后更新本地缓存
                switch (flag){
                    case "person":
                        businessSp.edit().putString("business_user",updateStr).commit();
                        break;
                    case "shop_name":
                        businessSp.edit().putString("business_name",updateStr).commit();
                        break;
                    case "shop_address":
                        businessSp.edit().putString("business_address",updateStr).commit();
                        break;

                }
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                shapeLoadingDialog.dismiss();
                Toast.makeText(UpdateUserInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;

        }


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so the timer does not keep updating tv_code after the
        // screen is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Callers pass the total duration and the tick interval in milliseconds, e.g. 60000 and
         * 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Also called directly from the text watcher and from the error branch of
            // GetVerifyCode, to reset the button without waiting for the timer.
            tv_code.setText("获取验证码");
            tv_code.setTextColor(getResources().getColor(R.color.logintext));
            tv_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59999 ms remaining shows "59s后重试".
            tv_code.setText(millisUntilFinished /1000 + "s后重试");
            tv_code.setTextColor(getResources().getColor(R.color.registeredittext));
        }
    }

    @Override
    public void GetVerifyCode(GetVerifyCodeBean s) {
        switch (s.getStatus()) {
            case "1":// 成功
                // Kept only in memory, so rotating or recreating the activity loses it and the
                // user must request a new code.
                verifycode = s.getData();
                Toast.makeText(UpdateUserInfoActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(UpdateUserInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                //出现错误后，倒计时应该停止
                if (timeCount!=null){
                    timeCount.onFinish();
                    timeCount.cancel();
                }
                break;

        }
    }

    @Override
    public void ChangePhoneNum(PublicBean2 s) {
        switch (s.getStatus()) {
            case "1":// 成功
                shapeLoadingDialog.dismiss();
                // Clearing the preferences removes business_id as well, so the next screen treats
                // the user as logged out. finishActivities closes every registered screen before
                // login opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();//退出所有页面到登录页面
                startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));
                Toast.makeText(UpdateUserInfoActivity.this, "修改手机号成功，请重新登录", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
                shapeLoadingDialog.dismiss();
                Toast.makeText(UpdateUserInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            // -9005 is handled like success: the stored data is cleared and every registered
            // screen is closed before login opens, but the server's message is shown.
            case "-9005":
                shapeLoadingDialog.dismiss();
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();//退出所有页面到登录页面
                startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));
                Toast.makeText(UpdateUserInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // The other listed errors only close the dialog and show the message, leaving the user
            // on this screen to retry.
            case "-9006":
                shapeLoadingDialog.dismiss();
                Toast.makeText(UpdateUserInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
