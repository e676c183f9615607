/*
 * Collects and sends a complaint about one order: the user picks one top-level feedback type from
 * a popup, ticks one or more detail types, writes a description and may attach up to four photos.
 * onCreate reads order_id from the intent and business_id from the "business_info" preferences,
 * then asks OrderComplaintTypePresenter for the type list, which fills DataBean. Picked photos are
 * downscaled to bitmaps, an upload token is fetched from UpLoadPhotoPresenter, each bitmap is
 * uploaded, and the returned URLs are inserted into nofinish_img ahead of the add tile. Submit
 * signs the fields with Tools.getSign and sends them, and both server replies go through the same
 * status switch.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.adapter.TextAdapter3;
import com.mimefen.ujstore.adapter.TextAdapter4;
import com.mimefen.ujstore.bean.OrderComplaintType;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.OrderComplaintTypePresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.NoScrollGridView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Registered as listener with both presenters and both grid adapters, so every network result and
 * grid tap arrives as a callback on this instance.
 */
public class KefuSubmitActivity extends BaseActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, TextAdapter3.OnViewClickListener, OrderComplaintTypePresenter.OrderComplaintTypeListener {
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_fankui;
    private TextView tv_fankui;
    private EditText et_content;
    private GridView gv_photo;
    private Button bt_submit;
    private TextView tv_num_photo;
    private NoScrollGridView gv_label;
    private LinearLayout ll_lable;


    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    private ImageAdapter2 ImageAdapter;
    public static final int ADD_PHOTO = 1;
    /**
     * Free photo slots out of four: selections subtract from it and deletes add back. While it is
     * non-zero the last entry of nofinish_img is the ADD_PHOTO_URL tile, and at zero the tile is
     * absent; every edit of nofinish_img below keeps this rule.
     */
    private int length = 4;
    private LinearLayout ll_popup;
    private PopupWindow headPop = null;
    private PopupWindow popNew = null;
    /**
     * Bitmaps of the current pick waiting for upload; its size tells onUpSucess when the batch is
     * complete, and it is cleared afterwards.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private String order_id = "";
    /**
     * URLs returned for the current upload batch, recreated in getToken for each batch.
     */
    private ArrayList<String> urls;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Contents of the photo grid: uploaded image URLs followed by the add tile while slots remain.
     * It is also the source of the images array sent on submit.
     */
    private ArrayList<String> nofinish_img = new ArrayList<String>();
    private OrderComplaintTypePresenter OrderComplaintTypePresenter;
    private SharedPreferences businessSp;
    private int business_id = -1;
    private TextAdapter3 TextAdapter3;
    /**
     * Detail types of the chosen top-level type, shared with TextAdapter3; the check flags on its
     * entries form a multi-selection.
     */
    private List<OrderComplaintType.DataBean.type_info> items1 = new ArrayList<OrderComplaintType.DataBean.type_info>();
    /**
     * Top-level types from the server; the popup keeps at most one of them checked.
     */
    private List<OrderComplaintType.DataBean> DataBean = new ArrayList<OrderComplaintType.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_submit);
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        OrderComplaintTypePresenter = new OrderComplaintTypePresenter();
        OrderComplaintTypePresenter.setOrderComplaintTypeListener(this);
        order_id = getIntent().getStringExtra("order_id");
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // initView must run before initdata, because initdata shows shapeLoadingDialog, which
        // initView creates.
        initView();
        initdata();
    }

    /**
     * Requests the feedback types with only the timestamp signed; the loading dialog stays up
     * until OrderComplaintType answers.
     */
    private void initdata() {
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap keeps its keys sorted, so Tools.getSign receives them in key order no matter the
        // order of the put calls.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        OrderComplaintTypePresenter.OrderComplaintType(timestamp, sign, "YOUR_API_TOKEN");
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投诉反馈");
        ll_fankui = (LinearLayout) findViewById(R.id.ll_fankui);
        ll_fankui.setOnClickListener(this);
        tv_fankui = (TextView) findViewById(R.id.tv_fankui);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        // The grid starts with only the add tile, matching length = 4.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter = new ImageAdapter2(this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        gv_label = (NoScrollGridView) findViewById(R.id.gv_label);
        // The adapter works over items1 itself, so clearing and refilling items1 followed by
        // notifyDataSetChanged refreshes the grid without a new adapter.
        TextAdapter3 = new TextAdapter3(this, items1);
        TextAdapter3.setOnViewClickListener(this);
        gv_label.setAdapter(TextAdapter3);
        ll_lable = (LinearLayout) findViewById(R.id.ll_lable);
        // Not cancelable, so it cannot be dismissed while a request runs; each request's callback
        // dismisses it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        shapeLoadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_fankui:
                // Closes a popup left from an earlier tap so only one type popup is shown at a
                // time.
                if (popNew != null) {
                    popNew.dismiss();
                }
                sortPopWindow(ll_fankui);
                break;
            case R.id.bt_submit:
                if (Tools.isEmpty(et_content.getText().toString().trim())) {
                    Toast.makeText(KefuSubmitActivity.this, "请输入具体问题", Toast.LENGTH_SHORT).show();
                    return;
                }
                String type_id = "";
                // Takes the id of the checked top-level type; the popup unchecks the others, so at
                // most one matches, and none matches until the user picks one.
                for (int i = 0; i < DataBean.size(); i++) {
                    if (DataBean.get(i).isIscheck()) {
                        type_id = DataBean.get(i).getId();
                    }
                }
                if (Tools.isEmpty(type_id)) {
                    Toast.makeText(KefuSubmitActivity.this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Joins checked detail ids with a trailing comma, e.g. ids 3 and 7 give "3,7,",
                // and the substring below strips the last comma to "3,7". An empty builder means
                // no detail was ticked.
                for (int j = 0; j < items1.size(); j++) {
                    if (items1.get(j).isIscheck()) {
                        sb.append(items1.get(j).getId() + ",");
                    }
                }
                if (Tools.isEmpty(sb.toString())) {
                    Toast.makeText(KefuSubmitActivity.this, "请选择详细反馈类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                String type_info_id = sb.toString().substring(0, sb.toString().length() - 1);
                // While slots remain the grid ends with the add tile; dropping it here keeps it
                // out of the images array, which then holds only uploaded URLs, e.g. ["u1","u2"].
                if (length != 0) {
                    nofinish_img.remove(nofinish_img.size() - 1);
                }
                shapeLoadingDialog.show();
                String timestamp = System.currentTimeMillis() + "";
                TreeMap<String, String> map = new TreeMap<String, String>();
                // The same values go into the signed map and into the request call, so both must
                // change together if a field is added or altered.
                map.put("business_id", business_id + "");
                map.put("order_id", order_id);
                map.put("order_type", "1");
                map.put("type_id", type_id);
                map.put("type_info_id", type_info_id);
                map.put("contents", et_content.getText().toString().trim());
                JSONArray jsonArr = new JSONArray();
                for (int j = 0; j < nofinish_img.size(); j++) {
                    jsonArr.put(nofinish_img.get(j));
                }
                map.put("images", jsonArr.toString());
                map.put("timestamp", timestamp);
                String sign = Tools.getSign(map);
                OrderComplaintTypePresenter.OrderComplaintSubmit(business_id + "", order_id, "1", type_id, type_info_id, et_content.getText().toString().trim(), jsonArr.toString(), timestamp, sign, "YOUR_API_TOKEN");
                // The add tile goes back, so a refused submit can be sent again.
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    /**
     * Shows the top-level types in a full-screen dropdown under the anchor; it is neither
     * focusable nor outside-touchable, and the item handler dismisses it. A new TextAdapter4 is
     * built over DataBean on every open, so it shows whatever the type request loaded last.
     */
    private void sortPopWindow(View view) {
        View popupContentView = getLayoutInflater().inflate(R.layout.pop_fankui, null);
        popNew = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popNew.setFocusable(false);
        popNew.setOutsideTouchable(false);
        popNew.setContentView(popupContentView);
        popNew.showAsDropDown(view);
        NoScrollGridView gv_label = (NoScrollGridView) popupContentView.findViewById(R.id.gv_label);
        TextAdapter4 TextAdapter4 = new TextAdapter4(this, DataBean);
        gv_label.setAdapter(TextAdapter4);
        gv_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                // Single selection: every type is unchecked before the tapped one is checked.
                for (int i = 0; i < DataBean.size(); i++) {
                    DataBean.get(i).setIscheck(false);
                }
                DataBean.get(position).setIscheck(true);
                TextAdapter4.notifyDataSetChanged();
                tv_fankui.setText(DataBean.get(position).getType_name());
                // Replaces the detail list with the chosen type's details and clears their checks,
                // so ticks made under a previously chosen type do not carry into type_info_id.
                items1.clear();
                items1.addAll(DataBean.get(position).getType_info());
                for (int i = 0; i < items1.size(); i++) {
                    items1.get(i).setIscheck(false);
                }
                TextAdapter3.notifyDataSetChanged();
                // The detail section becomes visible only once a type has been chosen.
                ll_lable.setVisibility(View.VISIBLE);
                popNew.dismiss();
            }
        });
    }


    //压缩图片
    public static Bitmap getSmallBitmap(String filePath) {
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels; the second decodes the pixels at the sample size computed from them
        // against a 480 by 800 target.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already fits
     * both bounds. Example: 1200 wide by 1600 high against 480 by 800 gives widthRatio round(2.5)
     * = 3 and heightRatio 2, so 2 is returned and the image decodes at about 600 by 800; taking
     * the smaller ratio lets one side stay above its bound.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt,
                                            int reqWidth, int reqHeight)
    {
        int sampleSize = 1;
        final int srcHeight = opt.outHeight;
        final int srcWidth = opt.outWidth;

        if (srcHeight > reqHeight || srcWidth > reqWidth)
        {
            final int heightRatio = Math.round((float) srcHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) srcWidth / (float) reqWidth);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return sampleSize;
    }

    @Override
    public void getToken(String token) {
        // A fresh list per batch; onUpSucess compares its size with bitmaps to know when every
        // upload of this batch has reported.
        urls = new ArrayList<String>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // One upload per bitmap, all sent with the same token.
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
        }
    }

    @Override
    public void onUpSucess(String imgUrl) {
        urls.add(imgUrl);
        // The grid is updated only once the count reaches the batch size; until then the loading
        // dialog stays up.
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();
            // Removes the trailing add tile, appends the new URLs, and puts the tile back only if
            // slots remain. Example: with one photo attached and two more picked, length is 1, so
            // the list becomes [u1, u2, u3, add].
            nofinish_img.remove(nofinish_img.size() - 1);
            nofinish_img.addAll(urls);
            if (length != 0) {
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            }
            ImageAdapter.notifyDataSetChanged();
            bitmaps.clear();
        }
    }

    @Override
    public void DeletePhoto(int position) {
        // Removes the tapped entry; if no slots were free the grid had no add tile, so one is
        // appended before length goes up. Example: deleting one of three photos moves length from
        // 1 to 2 and the counter shows "(2/4)".
        nofinish_img.remove(position);
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        tv_num_photo.setText("(" + (4 - length) + "/4)");
        ImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        // A new popup is built on every tap so the gallery's selection limit follows the current
        // length.
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化添加图片的Pop
     **/
    public void initHeadPop() {
        // Builds the photo-source popup and reinitialises GalleryFinal on each call with the
        // current theme and function config.
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin,
                null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

        // Tapping the outer area of the popup's layout closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
        //设置主题颜色
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
        final FunctionConfig.Builder functionBuilder = new FunctionConfig.Builder();
        // Caps multi-selection at the free slots, e.g. with three photos attached length is 1 and
        // only one more can be picked.
        functionBuilder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = functionBuilder.build();
        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        //拍照
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and gallery share request code 1 and the same callback, so results from
                // either go through mOnHanlderResultCallback.
                GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
        // 相册图片
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        //取消
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Slots are reduced before the upload finishes, so the counter shows the new total
                // at once; e.g. picking 2 from an empty grid sets length to 2 and shows "(2/4)".
                length = length - resultList.size();
                int has_select = 4 - length;
                String has_select_s = "(" + has_select + "/4)";
                tv_num_photo.setText(has_select_s);
                for (int i = 0; i < resultList.size(); i++) {
                    Bitmap bitmap;
                    String image_path = resultList.get(i).getPhotoPath();
                    try {
                        // If the downscaled decode runs out of memory, the file is decoded again
                        // with a fixed sample size of 4, a quarter of each side, without reading
                        // its dimensions first.
                        bitmap = getSmallBitmap(image_path);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(image_path, options);
                    }
                    bitmaps.add(bitmap);
                }
                // The dialog stays up through the token fetch and every upload; onUpSucess
                // dismisses it when the batch is done.
                shapeLoadingDialog.show();
                // Starts the upload chain: the token arrives in getToken, which uploads each
                // bitmap.
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(KefuSubmitActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void check(int position) {
        // Toggles the tapped detail; unlike the top-level types, any number of details may be
        // checked.
        if (items1.get(position).isIscheck()) {
            items1.get(position).setIscheck(false);
        } else {
            items1.get(position).setIscheck(true);
        }
        TextAdapter3.notifyDataSetChanged();
    }

    @Override
    public void OrderComplaintType(OrderComplaintType OrderComplaintType) {
        shapeLoadingDialog.dismiss();
        String status = OrderComplaintType.getStatus();
        // Status "1" replaces DataBean and clears its check flags so the popup opens with nothing
        // selected; statuses not listed only dismiss the dialog.
        switch (status) {
            case "1":
                DataBean.clear();
                DataBean.addAll(OrderComplaintType.getData());
                for (int j = 0; j < DataBean.size(); j++) {
                    DataBean.get(j).setIscheck(false);
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuSubmitActivity.this, OrderComplaintType.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Clears all stored business info, calls MyApplication's finishActivities and opens
            // LoginActivity, showing the server message.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent i = new Intent(KefuSubmitActivity.this, LoginActivity.class);
                startActivity(i);
                Toast.makeText(KefuSubmitActivity.this, OrderComplaintType.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void OrderComplaintSubmit(PublicBean2 PublicBean2) {
        shapeLoadingDialog.dismiss();
        String status = PublicBean2.getStatus();

        // On "1" the screen closes; the listed error codes show the server message and keep the
        // filled form open.
        switch (status) {
            case "1":
                Toast.makeText(KefuSubmitActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuSubmitActivity.this, PublicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent i = new Intent(KefuSubmitActivity.this, LoginActivity.class);
                startActivity(i);
                Toast.makeText(KefuSubmitActivity.this, PublicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
