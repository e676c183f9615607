/*
 * Shows the business profile held in the "business_info" preferences, opens other screens to edit
 * the phone, contact, shop name and address or to handle verification, and replaces the avatar.
 * Avatar replacement is a callback chain: the popup opens the camera or gallery, the picked file
 * is decoded at reduced size into the shared bitmap field, the upload presenter fetches a token,
 * the bitmap is uploaded with it, and the returned URL goes out in a signed update request. The
 * avatar field carries that URL to the update callback, which saves it only when the server
 * reports status "1".
 */
package com.mimefen.ujstore.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.presenter.UpdateBusinessInfoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserInfoActivity extends BaseActivity implements UpLoadPhotoPresenter.OnUpLoadPhotoListener, UpdateBusinessInfoPresenter.UpdateBusinessInfoListener {
    /**
     * Request code given to GalleryFinal for both camera and gallery; the result callback ignores
     * it.
     */
    public static final int ADD_PHOTO = 1;//add(增加照片)
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    /**
     * Both permissions are requested together under code 100, but only the write permission is
     * checked before asking.
     */
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_phone,ll_head, ll_shop_address, ll_shop_name, ll_contacts,ll_renzheng;
    private TextView  tv_phone,tv_address,tv_business_name,tv_name,tv_renzheng;
    private PopupWindow headPop=null;
    private LinearLayout ll_popup;
    private Bitmap bitmap=null;

    private CircleImageView img_circleview_head;
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private SharedPreferences businessSp;
    private UpdateBusinessInfoPresenter UpdateBusinessInfoPresenter;
    /**
     * Read from preferences in onCreate and -1 when no id is stored; onUpSucess reads the
     * preference again into a local of the same name instead of using this field.
     */
    private int business_id = -1;
    /**
     * Holds the uploaded URL from onUpSucess until GoUpdateBusinessInfo, so preferences get the
     * new avatar only after the server confirms it.
     */
    private String avatar;
    /**
     * Read once in onCreate and used both for the label in initView and for the branch in onClick;
     * both verification branches finish this screen, so a later visit reads it again.
     */
    private String authentication_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        MyApplication.getInstance().addActivities(UserInfoActivity.this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        authentication_status = businessSp.getString("authentication_status", "0");
        // initView needs businessSp and authentication_status set first, because it reads both.
        initView();

        verifyStoragePermissions(this);
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);

        UpdateBusinessInfoPresenter = new UpdateBusinessInfoPresenter();
        UpdateBusinessInfoPresenter.setUpdateBusinessListener(this);
        // initHeadPop assigns headPop and ll_popup, which the avatar row's click handler uses, and
        // it also initializes GalleryFinal before any picker can open.
        initHeadPop();

    }
    private void verifyStoragePermissions(Activity activity) {
        // When write access is already granted, nothing is requested, and read access is not
        // checked separately.
        if (ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void initView() {
        //认证
        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
        // Status "0" asks the user to verify, "1" is under review, "3" is verified and "2" is
        // failed; any other value keeps the layout's text and color.
        if (authentication_status.equals("0")) {
          tv_renzheng.setText("去认证");
            tv_renzheng.setTextColor(getResources().getColor(R.color.usertext));
        }else if (authentication_status.equals("1")){
            tv_renzheng.setText("审核中");
            tv_renzheng.setTextColor(getResources().getColor(R.color.cc));
        }else if (authentication_status.equals("3")){
            tv_renzheng.setText("已认证");
            tv_renzheng.setTextColor(getResources().getColor(R.color.bill));
        }else if (authentication_status.equals("2")){
            tv_renzheng.setText("认证失败");
            tv_renzheng.setTextColor(getResources().getColor(R.color.hue));
        }
        ll_renzheng= (LinearLayout) findViewById(R.id.ll_renzheng);
        ll_renzheng.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        ll_contacts= (LinearLayout) findViewById(R.id.ll_contacts);
        ll_contacts.setOnClickListener(this);
        ll_phone= (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        ll_shop_name= (LinearLayout) findViewById(R.id.ll_shop_name);
        ll_shop_name.setOnClickListener(this);
        ll_shop_address= (LinearLayout) findViewById(R.id.ll_shop_address);
        ll_shop_address.setOnClickListener(this);
        //头像
        img_circleview_head = (CircleImageView) findViewById(R.id.img_circleview_head);
        String business_avatar = businessSp.getString("business_avatar", "");
        // An empty stored URL leaves the layout's default image in the circle view.
        if (!Tools.isEmpty(business_avatar)) {
            Glide.with(this).load(business_avatar).into(img_circleview_head);
        }
        ll_head= (LinearLayout) findViewById(R.id.ll_head);
        ll_head.setOnClickListener(this);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_business_name= (TextView) findViewById(R.id.tv_business_name);
        tv_address= (TextView) findViewById(R.id.tv_address);
        // Must follow the four findViewById calls above, since setviewInfo writes into those
        // views.
        setviewInfo();
        //等待框
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the four text fields from preferences when the screen returns to the foreground,
        // so values stored while it was stopped are shown; the verification label is not refreshed
        // here.
        setviewInfo();
    }
    private void setviewInfo() {
        tv_address.setText(businessSp.getString("business_address",""));
        tv_business_name.setText(businessSp.getString("business_name",""));
        tv_name.setText(businessSp.getString("business_user",""));
        tv_phone.setText(businessSp.getString("business_phone",""));
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_renzheng:
                if (authentication_status.equals("0")) {
                    // Only an account whose stored pid is 0 may start verification; any other pid,
                    // including the -1 default when none is stored, gets the
                    // contact-the-main-account message.
                    if (businessSp.getInt("pid",-1)==0) {
                        Intent intent_renzheng = new Intent(UserInfoActivity.this, RenZhengActivity.class);
                        startActivity(intent_renzheng);
                        finish();
                    }else{
                        Toast.makeText(this, "请联系主账号管理员进行认证信息的完善", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // For any status other than "0", the existing verification details screen
                    // opens instead.
                    Intent intent2 = new Intent(UserInfoActivity.this, RenZhengInfoActivity.class);
                    startActivity(intent2);
                    finish();

                }
                break;
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_head:
                // Shows the popup built in initHeadPop at the bottom of the screen.
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_phone:
                // Every edit row opens the same screen: "flag" names the field, and an extra whose
                // key equals the flag carries the current trimmed text.
                intent=new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("flag","phone");
                intent.putExtra("phone",tv_phone.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.ll_shop_address:
                intent=new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("flag","shop_address");
                intent.putExtra("shop_address",tv_address.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.ll_shop_name:
                intent=new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("flag","shop_name");
                intent.putExtra("shop_name",tv_business_name.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.ll_contacts:
                intent=new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("flag","person");
                intent.putExtra("person",tv_name.getText().toString().trim());
                startActivity(intent);
                break;
        }

    }

    /**
     * 初始化
     */
    public void initHeadPop(){
        // The popup lets the user pick the avatar source, and this method also sets global
        // GalleryFinal configuration that every picker call below depends on.
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // A tap on the root layout outside the button panel closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // A limit of one keeps the result list to a single photo, even when the multi-select
        // gallery is used.
        functionConfigBuilder.setMutiSelectMaxSize(1);//最多选择数量
        final FunctionConfig functionConfig = functionConfigBuilder.build();
        GlideImageLoader imageloader = new GlideImageLoader();//加载图片库为glide
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)//关闭转场动画
                .build();

        // GalleryFinal.init stores the configuration globally, so openCamera and openGalleryMuti
        // must only run after it.
        GalleryFinal.init(coreConfig);//Gallery初始化
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker button starts its picker and then closes the popup; the result comes
                // back through mOnHanlderResultCallback.
                GalleryFinal.openCamera(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);//去拍照
                headPop.dismiss();
            }
        });
        Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);//打开多选
                headPop.dismiss();
            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }
    //选择图片回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each entry overwrites the bitmap field, so only the last decoded photo is uploaded;
            // a null list starts nothing and leaves the dialog hidden.
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    String photo_path = resultList.get(i).getPhotoPath();
                    try {
                        bitmap = getSmallBitmap(photo_path);
                    }catch(OutOfMemoryError e)  {
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inSampleSize=4;
                        bitmap=BitmapFactory.decodeFile(photo_path, options);
                    }
                }
                // The dialog stays up across the token request, the upload and the profile update,
                // and a later callback dismisses it.
                shapeLoadingDialog.show();
                // Starts the upload chain; the presenter answers through getToken(String) below.
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(UserInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 根据路径获得图片并压缩返回bitmap用于显示
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用calculateInSampleSize计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Cleared so the second decodeFile returns real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * 计算压缩比例值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,  int reqWidth, int reqHeight) {
        int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // If neither side exceeds its target, the sample size stays 1 and the image decodes at
        // full size; a 400 by 600 photo, for example.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * 再通过的七牛token上传图片
     */
    @Override
    public void getToken(String token) {
        // An empty token ends the chain: the dialog is dismissed and the user is asked to try
        // again.
        if (Tools.isEmpty(token)) {
            shapeLoadingDialog.dismiss();
            Toast.makeText(this,"请稍后重试", Toast.LENGTH_SHORT).show();
        }else {
            // Uploads the last bitmap chosen in mOnHanlderResultCallback; on success the presenter
            // calls onUpSucess with the resulting URL.
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap,token);
        }
    }
    /**
     *  图片上传成功的回调,传图片获取网络路径
     * @param end_url
     */
    @Override
    public void onUpSucess(String end_url) {
        int business_id = businessSp.getInt("business_id", -1);
        // A stored id of -1 means no login, so the dialog is dismissed and the login screen opens
        // without sending an update.
        if (business_id != -1) {
            String timestamp = System.currentTimeMillis() + "";
            String appkey = "YOUR_APP_KEY";
            // The TreeMap keeps keys sorted, so Tools.getSign sees business_id, timestamp, type
            // and values in a fixed order; appkey is sent but is not part of the signed map.
            Map<String, String> sortParams = new TreeMap<String, String>();
            sortParams.put("business_id", business_id + "");
            sortParams.put("type", "business_avatar");
            sortParams.put("values", end_url);
            // The new avatar appears at once, before the server has confirmed the update.
            Glide.with(UserInfoActivity.this).load(end_url).into(img_circleview_head);
            sortParams.put("timestamp", timestamp);
            String sign = Tools.getSign(sortParams);
            avatar = end_url;
            // The same timestamp string is both signed and sent, so the request carries the values
            // its signature was computed from.
            UpdateBusinessInfoPresenter.GoUpdateBusinessInfo(business_id + "", "business_avatar", end_url, timestamp, sign, appkey);

        }else {
            shapeLoadingDialog.dismiss();
            Toast.makeText(this, "暂未登录请先登录！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 修改资料
     */
    @Override
    public void GoUpdateBusinessInfo(PublicBean2 publicBean2) {
        // Status strings from the update request select the branch; any status not listed here
        // leaves the loading dialog showing.
        switch (publicBean2.getStatus()) {
            case "1":
                shapeLoadingDialog.dismiss();
                Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // commit() writes synchronously, so the new avatar URL is stored before this
                // callback returns and initView loads it on the next visit.
                businessSp.edit().putString("business_avatar", avatar).commit();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                shapeLoadingDialog.dismiss();
                // For these error codes the server's own message is shown and stored data is kept.
                Toast.makeText(UserInfoActivity.this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                shapeLoadingDialog.dismiss();
                // Status "-9004" wipes every business preference, finishes the activities the
                // application tracks (this screen registered itself in onCreate), and sends the
                // user to the login screen.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent4 = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent4);
                Toast.makeText(UserInfoActivity.this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
