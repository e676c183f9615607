/*
 * Drives a feedback form that loads up to four feedback types from the server, lets the user pick
 * one, attach up to three photos and send text with the chosen type. onCreate reads the stored
 * business id, builds the views and asks FeedbackPresenter for the types; FeedbackType then labels
 * the type buttons and keeps the response, so a tap can set type_id and the input hint. Picked
 * photos are downscaled into bitmaps, after which getToken and onUpSucess upload every listed
 * photo one by one and copy the returned URLs into nofinish_img by grid position. Submit signs the
 * form fields with a timestamp and sends them with the three URL slots, and Feedback closes the
 * screen on status "1".
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ImageAdapter;
import com.mimefen.ujstore.bean.FeedbackTypeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.FeedbackPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @功能描述: 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements ImageAdapter.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, FeedbackPresenter.FeedbackListener {

    private ImageView left_img;
    private TextView tv_title;
    private Button bt_submit;
    private EditText et_feedback;
    private GridView gv_photo;
    private TextView tv_feedback_four;
    private TextView tv_feedback_three;
    private TextView tv_feedback_two;
    private TextView tv_feedback_one;
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    private FeedbackPresenter FeedbackPresenter;
    private ImageAdapter ImageAdapter;
    /**
     * Button i here stands for entry i of data, so the order set in initTextView must match the
     * order FeedbackType labels them in.
     */
    private TextView[] TextView;
    /**
     * Kept so that length plus the number of photos in bitmaps is always 3; it is both the
     * picker's selection limit and the test for whether the add tile is shown.
     */
    private int length = 3;//还可添加的图片数量
    /**
     * Rebuilt by getToken on each upload round; its size counts finished uploads and so indexes
     * the next bitmap to send.
     */
    private ArrayList<String> urls;
    private String token;
    private ShapeLoadingDialog shapeLoadingDialog;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no business id, and is sent as text either way.
     */
    private int business_id = -1;
    private FeedbackTypeBean data;
    /**
     * Empty until a type button is tapped with matching data; submit refuses to send while it is
     * empty.
     */
    private String type_id = "";

    /**
     * Request code passed to the gallery picker and handed back to the result callback.
     */
    public static final int ADD_PHOTO = 0x01;

    /**
     * Grid contents: the chosen photos in order, followed by the add tile (R.mipmap.tianjia) only
     * while length is above zero.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Uploaded URL for each grid position, with "" for an empty slot; all three are sent on
     * submit.
     */
    private String[] nofinish_img = new String[3];

    /**
     * Receives the picker result: it swaps the trailing add tile for the new photos and starts an
     * upload round, which needs an upload token first.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // With 1 photo already added (length 2), picking 2 more leaves length 0, so no add
                // tile returns after upload.
                length = length - resultList.size();
                // Drops the add tile, which the picker can only be opened from, so the new photos
                // follow the existing ones directly.
                bitmaps.remove(bitmaps.size() - 1);
                for (int i = 0; i < resultList.size(); i++) {

                    String url = resultList.get(i).getPhotoPath();//图片原路径
                    Bitmap bitmap = null;
                    try {
                        bitmap = getSmallBitmap(url);
                    } catch (OutOfMemoryError error) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4; //设置缩放
                        bitmap = BitmapFactory.decodeFile(url, options);
                    }
                    bitmaps.add(bitmap);
                }
                // The dialog stays up until onUpSucess has a URL for every photo.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(FeedbackActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        MyApplication.getInstance().addActivities(FeedbackActivity.this);

        initView();

        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        FeedbackPresenter = new FeedbackPresenter();
        FeedbackPresenter.setFeedbackListener(this);

        initdata();
    }


    /**
     * Fills the array in the same order FeedbackType uses for the labels: one, two, three, four.
     */
    public void initTextView() {
        TextView = new TextView[4];
        TextView[0] = tv_feedback_one;
        TextView[1] = tv_feedback_two;
        TextView[2] = tv_feedback_three;
        TextView[3] = tv_feedback_four;
    }

    /**
     * Picks the type entry at the tapped view's index, but only when data was set by a status "1"
     * response with at least that many entries.
     */
    public void setTextView(android.widget.TextView textView) {
        for (int i = 0; i < TextView.length; i++) {
            if (TextView[i] == textView && data != null && i < data.getData().size()) {
                et_feedback.setHint(data.getData().get(i).getMsg());
                type_id = data.getData().get(i).getId();
            }
        }
    }


    /**
     * Requests the type list; only the timestamp goes into the signature.
     */
    private void initdata() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        // Tools.getSign takes a TreeMap, so the keys reach it in sorted order.
        String sign = Tools.getSign(treeMap);
        FeedbackPresenter.FeedbackType(timestamp, sign, "YOUR_API_KEY");
    }

    private void initView() {
        for (int i = 0; i < nofinish_img.length; i++) {
            nofinish_img[i] = "";
        }
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_feedback_four = (TextView) findViewById(R.id.tv_feedback_four);
        tv_feedback_four.setOnClickListener(this);
        tv_feedback_three = (TextView) findViewById(R.id.tv_feedback_three);
        tv_feedback_three.setOnClickListener(this);
        tv_feedback_two = (TextView) findViewById(R.id.tv_feedback_two);
        tv_feedback_two.setOnClickListener(this);
        tv_feedback_one = (TextView) findViewById(R.id.tv_feedback_one);
        tv_feedback_one.setOnClickListener(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia);
        bitmaps.add(bitmap);
        ImageAdapter = new ImageAdapter(this, bitmaps);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);


        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        initTextView();
    }


    /**
     * Handles the back arrow, submit, and the four type buttons; each type case selects its button
     * and resets the other three to the normal look.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_submit:

                // type_id stays empty if the types never loaded or the tapped button has no
                // matching entry.
                if (type_id.equals("")) {
                    Toast.makeText(FeedbackActivity.this, "请选择反馈问题类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dismissed in Feedback, whatever status comes back.
                shapeLoadingDialog.show();


                String timestamp = System.currentTimeMillis() + "";
                TreeMap<String, String> map = new TreeMap<>();
                // The signed fields are business_id, type_id, contents, type and timestamp; the
                // image URLs are sent but are not part of the signature.
                map.put("business_id", business_id + "");
                map.put("type_id", type_id);
                map.put("contents", et_feedback.getText().toString().trim());
                map.put("type", "7");
                map.put("timestamp", timestamp);
                String sign = Tools.getSign(map);
                // The trimmed text and "7" sent here must equal the values signed above, or the
                // sign will not match.
                FeedbackPresenter.Feedback(business_id + "", type_id, et_feedback.getText().toString().trim(), "7", nofinish_img[0], nofinish_img[1], nofinish_img[2], timestamp, sign, "YOUR_API_KEY");
                break;
            case R.id.tv_feedback_four:
                setTextView(tv_feedback_four);
                tv_feedback_four.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg));
                tv_feedback_one.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_two.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_three.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_four.setTextColor(getResources().getColor(R.color.white));
                tv_feedback_one.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_two.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_three.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_feedback_three:
                setTextView(tv_feedback_three);
                tv_feedback_three.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg));
                tv_feedback_one.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_two.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_four.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_three.setTextColor(getResources().getColor(R.color.white));
                tv_feedback_one.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_two.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_four.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_feedback_two:
                setTextView(tv_feedback_two);
                tv_feedback_two.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg));
                tv_feedback_one.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_three.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_four.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_two.setTextColor(getResources().getColor(R.color.white));
                tv_feedback_one.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_three.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_four.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_feedback_one:
                setTextView(tv_feedback_one);
                tv_feedback_one.setBackground(getResources().getDrawable(R.drawable.register_code_bt_bg));
                tv_feedback_two.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_three.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_four.setBackground(getResources().getDrawable(R.drawable.feedback_bg_nor));
                tv_feedback_one.setTextColor(getResources().getColor(R.color.white));
                tv_feedback_two.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_three.setTextColor(getResources().getColor(R.color.black));
                tv_feedback_four.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    public void DeletePhoto(int position) {
        bitmaps.remove(position);
        // position indexes both the grid list and the uploaded-URL slots; the later URLs move up
        // one slot, as the later photos do.
        System.arraycopy(nofinish_img, position + 1, nofinish_img, position, nofinish_img.length - 1 - position);
        nofinish_img[nofinish_img.length - 1] = "";
        // Length 0 means the grid was full and showed no add tile, so removing a photo brings the
        // tile back at the end.
        if (length == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia);
            bitmaps.add(bitmap);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {

        ThemeConfig themeConfig = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();

        // 配置功能
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // Caps the selection at the free slots, so the total never goes above three photos.
        builder.setMutiSelectMaxSize(length);
        FunctionConfig functionConfig = builder.build();

// 配置imageloader
        GlideImageLoader iml = new GlideImageLoader();

        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, iml, themeConfig).setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener).setNoAnimcation(true).build();
        // The gallery is set up again on every open, so the current length limit applies.
        GalleryFinal.init(coreConfig);

        // The chosen photos are returned to mOnHanlderResultCallback under ADD_PHOTO.
        GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);

    }


    /**
     * Decodes in two passes: the first reads only the size, the second decodes at the sample size
     * worked out for a 480x800 target.
     */
    public static Bitmap getSmallBitmap(String filePath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        //首先读取图片,inJustDecodeBounds设为true仅读取图片的宽高大小
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePath, options);

        //根据计算的inSampleSize取缩放值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Must be reset, or the second decode would again return only the size.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when the image already fits in reqWidth x reqHeight, otherwise the smaller of the
     * two rounded ratios.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);

            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Taking the smaller ratio keeps both sides at or near the target. For 3000x4000
            // against 480x800, the width ratio is round(6.25)=6 and the height ratio is
            // round(5.0)=5, so 5 is used. For 600x900, both round to 1, so nothing is scaled.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    @Override
    public void getToken(String token) {
        urls = new ArrayList<>();
        // Every photo currently in the list is uploaded, including those from earlier picks. urls
        // is rebuilt from scratch, and nofinish_img is refilled from slot 0. The photos go one at a
        // time (onUpSucess sends the next), so the URLs come back in the order of the grid.
        this.token = token;
        // The add tile has already been removed, so index 0 is the first real photo.
        UpLoadPhotoPresenter.qiNiuYunUpload(bitmaps.get(0), token);
    }

    /**
     * Called once per finished upload; it chains the next upload until every photo in bitmaps has
     * a URL.
     */
    @Override
    public void onUpSucess(String url) {
        urls.add(url);
        // urls.size() is the index of the next photo: after the first URL, bitmaps.get(1) is sent.
        if (urls.size() < bitmaps.size()) {
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmaps.get(urls.size()), token);
        }
        // Reached only after the last upload, since bitmaps does not change during the round.
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();
            // URLs fill slots from 0 in grid order; slots past the photo count keep what they
            // held, which DeletePhoto and initView reset to "".
            for (int i = 0; i < urls.size(); i++) {
                nofinish_img[i] = urls.get(i);

            }
            // Puts the add tile back at the end only while more photos may be added.
            if (length != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia);
                bitmaps.add(bitmap);
            }
            ImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Status "1" keeps the response for setTextView; the listed error codes show the server
     * message instead.
     */
    @Override
    public void FeedbackType(FeedbackTypeBean data) {
        switch (data.getStatus()) {
            case "1":
                this.data = data;
                // Only the first four entries get a button; later entries are never shown or
                // selectable.
                for (int i = 0; i < data.getData().size(); i++) {
                    switch (i) {
                        case 0:
                            tv_feedback_one.setText(data.getData().get(i).getType());
                            break;
                        case 1:
                            tv_feedback_two.setText(data.getData().get(i).getType());
                            break;
                        case 2:
                            tv_feedback_three.setText(data.getData().get(i).getType());
                            break;
                        case 3:
                            tv_feedback_four.setText(data.getData().get(i).getType());
                            break;
                    }
                }
                break;
            case "-9000":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Clears the stored business info, closes every activity registered with
            // MyApplication, and opens the login screen.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(FeedbackActivity.this, LoginActivity.class));
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(FeedbackActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Any status other than "1" keeps the screen open with the form as filled, so the user can
     * submit again.
     */
    @Override
    public void Feedback(PublicBean2 bean) {
        switch (bean.getStatus()) {
            case "1":
                shapeLoadingDialog.dismiss();
                Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                shapeLoadingDialog.dismiss();
                Toast.makeText(FeedbackActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
