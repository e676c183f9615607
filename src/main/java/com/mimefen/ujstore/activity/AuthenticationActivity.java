/*
 * Lets a business account attach photos of an ID card front, ID card back and business licence,
 * upload them, and submit the licence for verification. Tapping one of the three images records
 * its slot in flag and opens a camera/gallery popup. The GalleryFinal callback downsamples the
 * picked photo into bitmap, shows the loading dialog and requests an upload token. getToken then
 * uploads that bitmap, and onUpSucess stores the returned URL in the slot flag names. The submit
 * button signs the stored business_id, the three URLs and a timestamp, and Authentication reacts
 * to the server's status code.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.presenter.AuthenticationSubmitPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.List;
import java.util.TreeMap;

/**
 * 身份认证
 */

public class AuthenticationActivity extends BaseActivity implements UpLoadPhotoPresenter.OnUpLoadPhotoListener,
        AuthenticationSubmitPresenter.AuthenticationSubmitListener {
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    private ImageView left_img, iv_photo_positive, iv_photo_opposite, iv_photo_licence;
    private LinearLayout ll_popup, ll_not, ll_auth;
    private PopupWindow headPop = null;
    /**
     * Carries the decoded photo from the gallery callback to getToken, where it is uploaded once a
     * token arrives.
     */
    private Bitmap bitmap = null;
    private SharedPreferences businessSp;
    private ShapeLoadingDialog shapeLoadingDialog;
    public static final int ADD_PHOTO = 1;
    /**
     * Slot for the next upload result: 1 is the ID front, 2 the back, 3 the licence; onClick sets
     * it before the popup is used, and the default ADD_PHOTO (1) targets the front.
     */
    private int flag = ADD_PHOTO;
    private TextView tv_title;
    /**
     * The three URL fields start empty, are seeded from stored preferences in initView, are
     * replaced by upload results, and all go into the signed submit map.
     */
    private String positive = "";
    private String opposite = "";
    private String licence = "";
    private Button bt_submit;
    private AuthenticationSubmitPresenter AuthenticationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // initView reads the stored business info, so it must be loaded first
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        initView();

        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);

        AuthenticationPresenter = new AuthenticationSubmitPresenter();
        AuthenticationPresenter.setAuthenticationSubmitListener(this);
        initHeadPop();
    }

    private void initView() {
        ll_auth = (LinearLayout) findViewById(R.id.ll_auth);
        ll_not = (LinearLayout) findViewById(R.id.ll_not);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份认证");
        iv_photo_positive = (ImageView) findViewById(R.id.iv_photo_positive);
        iv_photo_positive.setOnClickListener(this);

        iv_photo_opposite = (ImageView) findViewById(R.id.iv_photo_opposite);
        iv_photo_opposite.setOnClickListener(this);

        iv_photo_licence = (ImageView) findViewById(R.id.iv_photo_licence);
        iv_photo_licence.setOnClickListener(this);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);


        // Both values come from the same preference; the block below compares them.
        int before = businessSp.getInt("child_id", -1);
        int after = businessSp.getInt("child_id", -1);

        positive = businessSp.getString("Idcardpositive", "");
        if (!Tools.isEmpty(positive))
            Glide.with(AuthenticationActivity.this).load(positive).into(iv_photo_positive);
        opposite = businessSp.getString("Idcardreverse", "");
        if (!Tools.isEmpty(opposite))
            Glide.with(AuthenticationActivity.this).load(opposite).into(iv_photo_opposite);
        licence = businessSp.getString("Business_licence", "");
        if (!Tools.isEmpty(licence))
            Glide.with(AuthenticationActivity.this).load(licence).into(iv_photo_licence);

        // When the condition holds, the submit button is hidden and the status panel depends on
        // the licence URL: empty shows ll_not, otherwise ll_auth.
        if (before != after) {
            bt_submit.setVisibility(View.GONE);
            if (Tools.isEmpty(licence)) {
                ll_not.setVisibility(View.VISIBLE);
                ll_auth.setVisibility(View.GONE);
            } else {
                ll_auth.setVisibility(View.VISIBLE);
                ll_not.setVisibility(View.GONE);
            }
        }
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(AuthenticationActivity.this)
                .loadText("加载中...").build();
    }

    /**
     * 拍照/相册弹出栏
     */
    public void initHeadPop() {
        // Builds the popup once; onClick later shows it anchored at the bottom of the screen.
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The empty background drawable works with setOutsideTouchable so that taps outside the
        // popup dismiss it.
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        // Tapping the popup's root layout outside its buttons also dismisses it.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.bt_camera);
        Button bt2 = (Button) view.findViewById(R.id.bt_photo);
        Button bt3 = (Button) view.findViewById(R.id.bt_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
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
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // Limits selection to one photo, so the success callback's loop decodes a single bitmap.
        builder.setMutiSelectMaxSize(1);
        final FunctionConfig functionConfig = builder.build();

        ImageLoader imageLoader = new GlideImageLoader();
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        // Applies the theme, Glide loader and function config globally before the camera or
        // gallery can be opened.
        GalleryFinal.init(coreConfig);

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ADD_PHOTO is passed as the request code for both camera and gallery; the result
                // callback ignores it and relies on flag for the target slot.
                GalleryFinal.openCamera(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }

    /**
     * Decodes only the image bounds first, picks a sample size against a 480x800 target, then
     * decodes the pixels at that reduced size.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when the image fits within the target, otherwise the smaller of the rounded height
     * and width ratios. Example: 3000x1000 (height x width) against 800x480 gives round(3.75)=4
     * and round(2.08)=2, so 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 回调监听
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultlist) {
            // A null list leaves the dialog hidden and starts no upload.
            if (resultlist != null) {
                for (int i = 0; i < resultlist.size(); i++) {
                    String path = resultlist.get(i).getPhotoPath();
                    try {
                        // If the sized decode runs out of memory, the catch retries with a fixed
                        // sample size of 4, which quarters each side.
                        bitmap = getSmallBitmap(path);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(path, options);
                    }
                }
                // The dialog stays up until getToken sees an empty token or onUpSucess handles the
                // result.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AuthenticationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.iv_photo_positive:
                // Each image shows the same popup; flag records which slot the later upload result
                // fills.
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                flag = 1;
                break;
            case R.id.iv_photo_opposite:
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                flag = 2;
                break;
            case R.id.iv_photo_licence:
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                flag = 3;
                break;
            case R.id.bt_submit:
                // Without a stored business id the request is sent with -1.
                int business_id = businessSp.getInt("business_id", -1);
                String time = "" + System.currentTimeMillis();
                // TreeMap hands the parameters to Tools.getSign ordered by key; the timestamp is
                // both signed and passed separately so the two values match.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("business_id", business_id + "");
                map.put("idcardpositive", positive);
                map.put("idcardreverse", opposite);
                map.put("business_licence", licence);
                map.put("timestamp", time);
                String sign = Tools.getSign(map);
                String key = "YOUR_APP_KEY";
                // Passes the business id, licence URL, timestamp, signature and key; the remaining
                // arguments are null.
                AuthenticationPresenter.Authentication("" + business_id, null, null, null, null, null, licence, null, null, time, sign, key);
                break;
        }
    }

    @Override
    public void getToken(String token) {
        // An empty token ends the attempt with a retry message; otherwise the bitmap from the
        // gallery callback is uploaded.
        if (Tools.isEmpty(token)) {
            shapeLoadingDialog.dismiss();
            Toast.makeText(AuthenticationActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
        } else
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
    }

    @Override
    public void onUpSucess(String positive) {
        // The upload result is applied only for a stored business id; without one the dialog
        // closes and the login screen opens.
        int business_id = businessSp.getInt("business_id", -1);
        if (business_id != -1) {
            shapeLoadingDialog.dismiss();
            if (flag == 1) {
                // The parameter shadows the field of the same name, so this.positive is needed;
                // the other branches assign their fields directly.
                this.positive = positive;
                Glide.with(AuthenticationActivity.this).load(positive).into(iv_photo_positive);
            } else if (flag == 2) {
                opposite = positive;
                Glide.with(AuthenticationActivity.this).load(positive).into(iv_photo_opposite);
            } else if (flag == 3) {
                licence = positive;
                Glide.with(AuthenticationActivity.this).load(positive).into(iv_photo_licence);
            }
        } else {
            shapeLoadingDialog.dismiss();
            Toast.makeText(AuthenticationActivity.this, "暂未登录请先登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AuthenticationActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void Authentication(PublicBean2 bean) {
        // "1" closes the screen and shows the server message; the listed -9000 to -9006 codes,
        // except -9004, only show the message; any other status does nothing.
        switch (bean.getStatus()) {
            case "1":
                finish();
                Toast.makeText(AuthenticationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(AuthenticationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // -9004 clears all stored business info, closes the activities tracked by
                // MyApplication and sends the user to log in.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(AuthenticationActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(AuthenticationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
