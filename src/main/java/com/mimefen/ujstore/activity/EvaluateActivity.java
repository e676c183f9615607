/*
 * An Android screen where a user reviews the workers on an order. On creation it requests the
 * order's workers and its good and bad comment labels, and appends them into lists that the
 * adapters display. The user picks satisfied or unsatisfied, ticks labels in the matching grid,
 * sets two star ratings, writes text and adds up to three photos. Picked photos are downscaled,
 * uploaded once a token arrives, and their URLs are appended to nofinish_img, where length tracks
 * the free photo slots. Submit validates the form, builds a signed parameter map and sends it;
 * both server replies are handled by status code.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.BumanyiAdapter;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.adapter.ManyiAdapter;
import com.mimefen.ujstore.adapter.WorekerPingjiaAdapter;
import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.CommentInfoBean;
import com.mimefen.ujstore.bean.CommentLabelGetBean;
import com.mimefen.ujstore.presenter.CommentLabelGetPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;
import com.mimefen.ujstore.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Besides being an activity, it receives add and delete taps from the photo adapter, token and
 * upload results from UpLoadPhotoPresenter, both server replies from CommentLabelGetPresenter, and
 * call taps from the worker list adapter.
 */
public class EvaluateActivity extends BaseActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener
        , CommentLabelGetPresenter.CommentLabelGetListener, WorekerPingjiaAdapter.OnViewClickListener {
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_bumanyi;
    private LinearLayout ll_manyi;
    private Button bt_submit;
    private GridView gv_photo;
    private RatingBar rb_anzhuang_rating;
    private RatingBar rb_fuwu_rating;
    private EditText et_content;
    private MyListView lv_worker;

    public static final int ADD_PHOTO = 1;
    /**
     * Holds uploaded photo URLs in grid order, followed by the ImageAdapter2.ADD_PHOTO_URL
     * placeholder whenever length is not 0. When all slots are used, the placeholder is absent, so
     * the add tile disappears.
     */
    private ArrayList<String> nofinish_img = new ArrayList<>();//未完成的照片
    /**
     * Decoded photos from the latest pick that wait for upload; cleared once every one of them has
     * a URL.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();//本地照片
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;//照片上传
    /**
     * Recreated for each token; collects URLs until its size equals bitmaps.size().
     */
    private ArrayList<String> urls;//上传成功的照片地址
    private ImageAdapter2 ImageAdapter;

    /**
     * Free photo slots left: picking subtracts the number picked and deleting adds one. It is also
     * the gallery's multi-select limit and decides whether the placeholder is kept.
     */
    private int length = 3;//最多可以选择的照片数量
    /**
     * "-1" means no choice yet, "0" unsatisfied, "1" satisfied; submit refuses while it is "-1".
     */
    private String is_satisfied = "-1";//是否满意
    private ImageView iv_bumanyi;
    private ImageView iv_manyi;
    private TextView tv_bumanyi;
    private TextView tv_manyi;
    private SharedPreferences businessSp;
    private CommentLabelGetPresenter CommentLabelGetPresenter;
    /**
     * Stays -1 when the "business_info" preferences hold no business_id.
     */
    private int business_id = -1;
    private String orderId;
    /**
     * Sent as "type" in both the label request and the submit; the default "1" applies unless the
     * intent carries "after".
     */
    private String after     = "1";
    private WorekerPingjiaAdapter WorekerPingjiaAdapter;
    /**
     * These three lists are handed to their adapters by reference, so the label reply fills them
     * in place and only a notifyDataSetChanged is needed.
     */
    private List<CommentLabelGetBean.DataBean.worker_info> worker_info = new ArrayList<>();
    private List<CommentLabelGetBean.DataBean.bad_label>   bad_label   = new ArrayList<>();
    private List<CommentLabelGetBean.DataBean.good_label>  good_label  = new ArrayList<>();
    private CommentLabelGetBean.DataBean CommentLabelGetBean;
    private BumanyiAdapter             BumanyiAdapter;
    private ManyiAdapter               ManyiAdapter;
    private NoScrollGridView gv_bumanmyi;
    private NoScrollGridView gv_manyi;
    private TextView tv_bumanyi_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Both presenters get this activity as listener before any request, so their callbacks
        // land in the methods below.
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        CommentLabelGetPresenter = new CommentLabelGetPresenter();
        CommentLabelGetPresenter.setCommentLabelGetListener(this);
        orderId = getIntent().getStringExtra("orderId");
        if (getIntent().hasExtra("after")) after = getIntent().getStringExtra("after");
        CommentLabelGet();
        initview();
    }

    /**
     * Signs order_id, type and timestamp through Tools.getSign; the TreeMap keeps the keys sorted
     * by name. The same timestamp string is both signed and sent.
     */
    private void CommentLabelGet() {
        String TimeTemp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("order_id", orderId + "");
        treeMap.put("type", after);
        treeMap.put("timestamp", TimeTemp);
        String str_sign = Tools.getSign(treeMap);
        CommentLabelGetPresenter.CommentLabelGet("" + orderId, after, TimeTemp, str_sign, "YOUR_ACCESS_TOKEN");
    }

    private void initview() {

        rb_anzhuang_rating = (RatingBar) findViewById(R.id.rb_anzhuang_rating);
        rb_fuwu_rating = (RatingBar) findViewById(R.id.rb_fuwu_rating);
        //不满意
        gv_bumanmyi = (NoScrollGridView) findViewById(R.id.gv_bumanmyi);
        BumanyiAdapter = new BumanyiAdapter(this, bad_label);
        gv_bumanmyi.setAdapter(BumanyiAdapter);
        // Tapping a bad label flips its checked flag. Checks in the hidden grid are kept but
        // ignored at submit, which reads only the list matching is_satisfied.
        gv_bumanmyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bad_label.get(position).isIscheck()) {
                    bad_label.get(position).setIscheck(false);
                }
                else {
                    bad_label.get(position).setIscheck(true);
                }
                BumanyiAdapter.notifyDataSetChanged();
            }
        });
        //满意
        gv_manyi = (NoScrollGridView) findViewById(R.id.gv_manyi);
        ManyiAdapter = new ManyiAdapter(this, good_label);
        gv_manyi.setAdapter(ManyiAdapter);
        gv_manyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (good_label.get(position).isIscheck()) {
                    good_label.get(position).setIscheck(false);
                }
                else {
                    good_label.get(position).setIscheck(true);
                }
                ManyiAdapter.notifyDataSetChanged();
            }
        });


        tv_bumanyi_type = (TextView) findViewById(R.id.tv_bumanyi_type);

        left_img = (ImageView) findViewById(R.id.left_img);
        // The activity itself is the click listener; onClick below tells the views apart by id.
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工人评价");
        ll_bumanyi = (LinearLayout) findViewById(R.id.ll_bumanyi);
        ll_bumanyi.setOnClickListener(this);
        ll_manyi = (LinearLayout) findViewById(R.id.ll_manyi);
        ll_manyi.setOnClickListener(this);
        iv_bumanyi = (ImageView) findViewById(R.id.iv_bumanyi);
        iv_manyi = (ImageView) findViewById(R.id.iv_manyi);
        tv_bumanyi = (TextView) findViewById(R.id.tv_bumanyi);
        tv_manyi = (TextView) findViewById(R.id.tv_manyi);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        lv_worker = (MyListView) findViewById(R.id.lv_worker);
        // Passing this as listener routes callPhone taps from worker rows here.
        WorekerPingjiaAdapter = new WorekerPingjiaAdapter(this, false, worker_info);
        WorekerPingjiaAdapter.setOnViewClickListener(this);
        lv_worker.setAdapter(WorekerPingjiaAdapter);


        //照片
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        // The grid starts with only the add placeholder, matching length = 3 free slots.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter = new ImageAdapter2(this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);

        //订单评价内容
        et_content = (EditText) findViewById(R.id.et_content);
    }

    /**
     * The two satisfaction toggles are mutually exclusive: each sets is_satisfied, shows its own
     * label grid and hides the other, and swaps text colors, icons and backgrounds so only the
     * chosen side looks selected.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_bumanyi:
                // Unsatisfied also shows tv_bumanyi_type; the satisfied branch hides it again.
                is_satisfied = "0";
                tv_bumanyi_type.setVisibility(View.VISIBLE);

                gv_bumanmyi.setVisibility(View.VISIBLE);

                gv_manyi.setVisibility(View.GONE);

                tv_bumanyi.setTextColor(getResources().getColor(R.color.white));
                tv_manyi.setTextColor(getResources().getColor(R.color.usertext));

                iv_bumanyi.setBackgroundResource(R.mipmap.white_bumanyi);
                iv_manyi.setBackgroundResource(R.mipmap.manyi);

                ll_bumanyi.setBackground(getResources().getDrawable(R.drawable.register_bt_bg));
                ll_manyi.setBackground(getResources().getDrawable(R.drawable.pingjia_bg_line50));
                break;
            case R.id.ll_manyi:
                is_satisfied = "1";
                tv_bumanyi_type.setVisibility(View.GONE);

                gv_bumanmyi.setVisibility(View.GONE);

                gv_manyi.setVisibility(View.VISIBLE);

                tv_manyi.setTextColor(getResources().getColor(R.color.white));
                tv_bumanyi.setTextColor(getResources().getColor(R.color.usertext));

                iv_manyi.setBackgroundResource(R.mipmap.white_manyi);
                iv_bumanyi.setBackgroundResource(R.mipmap.bumanyi);

                ll_manyi.setBackground(getResources().getDrawable(R.drawable.register_bt_bg));
                ll_bumanyi.setBackground(getResources().getDrawable(R.drawable.pingjia_bg_line50));
                break;
            case R.id.bt_submit://提交
                OrderCommentSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form and builds the signed parameter map. The map values mirror the positional
     * arguments given to the presenter, except that "worker_id" is left out of the map when there
     * are no workers, while an empty string is still passed.
     */
    private void OrderCommentSubmit() {
        String worker_id = "";
        String TimeTemp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("order_id", "" + orderId);
        treeMap.put("type", after);
        //工人
        if (worker_info.size() > 1) {
            for (int i = 0; i < worker_info.size(); i++) {
                if (worker_info.size() - 1 == i) {
                    worker_id = worker_id + worker_info.get(i).getId();
                }
                else {
                    worker_id = worker_id + worker_info.get(i).getId() + ",";
                }
            }
            treeMap.put("worker_id", worker_id);
        }
        else if (!worker_info.isEmpty()) {
            worker_id = worker_info.get(0).getId();
            treeMap.put("worker_id", worker_id);
        }
        //标签

        if (is_satisfied.equals("-1")) {
            Toast.makeText(this, "请选择是否满意", Toast.LENGTH_SHORT).show();
            return;
        }
        treeMap.put("is_satisfied", is_satisfied);
        String label_id = "";
        // Checked ids are appended with a trailing comma; checked ids 2 and 7 give "2,7,", which
        // is trimmed below to "2,7".
        if (is_satisfied.equals("0")) {//不满意
            for (int i = 0; i < bad_label.size(); i++) {
                if (bad_label.get(i).isIscheck()) {
                    label_id = label_id + bad_label.get(i).getId() + ",";
                }
            }
            if (label_id.equals("")) {
                Toast.makeText(this, "请选择不满意标签", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {//满意
            for (int i = 0; i < good_label.size(); i++) {
                if (good_label.get(i).isIscheck()) {
                    label_id = label_id + good_label.get(i).getId() + ",";
                }
            }
            if (label_id.equals("")) {
                Toast.makeText(this, "请选择满意标签", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // label_id cannot be empty here, because both branches return on empty, so the trailing
        // comma is always present to cut.
        if (label_id.length() > 0) {
            label_id = label_id.substring(0, label_id.length() - 1);
        }
        treeMap.put("label_id", label_id);
        //安装质量评价
        if (rb_anzhuang_rating.getRating() == 0) {
            Toast.makeText(this, "请选择安装评分", Toast.LENGTH_SHORT).show();
            return;
        }

        // getRating() returns a float, so four stars are sent as "4.0".
        treeMap.put("level1", rb_anzhuang_rating.getRating() + "");
        //服务质量评价
        if (rb_fuwu_rating.getRating() == 0) {
            Toast.makeText(this, "请选择服务评分", Toast.LENGTH_SHORT).show();
            return;
        }

        treeMap.put("level2", rb_fuwu_rating.getRating() + "");
        //评论图片
        JSONArray img = new JSONArray();
        String images = null;
        // 末尾的添加按钮占位图不上传
        int imgCount = nofinish_img.size();
        if (length != 0 && imgCount > 0) {
            imgCount--;
        }
        for (int i = 0; i < imgCount; i++) {
            img.put(nofinish_img.get(i));
        }
        // With no photos "images" is an empty string; otherwise it is the JSON array text, such as
        // ["u1","u2"].
        if (img.length() == 0) {
            treeMap.put("images", "");
            images = "";
        }
        else {
            images = String.valueOf(img);
            treeMap.put("images", images);
        }
        //评论内容
        String content = et_content.getText().toString();
        treeMap.put("content", content);
        //时间戳
        treeMap.put("timestamp", TimeTemp);
        // The signature covers every key in the map, including the timestamp added just above, so
        // the signature has to be computed last.
        String str_sign = Tools.getSign(treeMap);

        CommentLabelGetPresenter.OrderCommentSubmit("" + business_id, "" + orderId, after, worker_id, is_satisfied, label_id, rb_anzhuang_rating.getRating() + "",
                rb_fuwu_rating.getRating() + "", images, content, TimeTemp, str_sign, "YOUR_ACCESS_TOKEN");
    }


    /**
     * Called after UpLoadPhotoPresenter.getToken(). It resets urls and starts one upload per
     * pending bitmap, all using that token.
     */
    @Override
    public void getToken(String token) {
        urls = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
        }
    }

    /**
     * Each success adds one URL. The grid is updated only when the count reaches the number of
     * pending bitmaps, and the URLs go in the order their successes arrived.
     */
    @Override
    public void onUpSucess(String url) {
        urls.add(url);
        if (urls.size() == bitmaps.size()) {
            // Drops the last entry, which is expected to be the placeholder, so the new URLs
            // follow the existing photos; the placeholder is re-added at the end only if slots
            // remain.
            nofinish_img.remove(nofinish_img.size() - 1);
            nofinish_img.addAll(urls);
            if (length != 0) {
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            }

            ImageAdapter.notifyDataSetChanged();
            // Emptying bitmaps readies the next pick, whose token call will upload only the new
            // photos.
            bitmaps.clear();
        }
    }

    /**
     * For example, with three photos and length 0, deleting index 1 gives [u1, u3, placeholder]
     * and length 1. The placeholder is re-added only when the list was full, because only then was
     * it absent.
     */
    @Override
    public void DeletePhoto(int DeletePosition) {
        nofinish_img.remove(DeletePosition);
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    /**
     * 添加照片
     */
    @Override
    public void onAddPhoto() {
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    private PopupWindow headPop = null;
    private LinearLayout ll_popup;

    /**
     * Builds the camera/album/cancel popup. Tapping its background or Cancel dismisses it.
     * GalleryFinal.init is called again with a fresh CoreConfig each time, so its multi-select
     * limit always equals the current free slots; after one photo, for example, the limit is 2.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        headPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //点击弹出窗背景
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除弹出窗
                headPop.dismiss();
            }
        });
        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(getResources().getColor(R
                .color.hue)).setCheckSelectedColor(getResources().getColor(R.color.hue)).setFabNornalColor
                (getResources().getColor(R.color.hue)).setFabPressedColor(getResources().getColor(R.color.hue))
                .build();

        final FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // A picker limited to length prevents picking more photos than there are free slots.
        builder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = builder.build();

        //配置imageloader
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);

        CoreConfig coreConfig = new CoreConfig.Builder(EvaluateActivity.this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and album both use request code 1 and the same callback, so results are
                // handled the same way.
                GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        //从相册选取
        Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除弹出窗
                headPop.dismiss();
            }
        });
    }

    /**
     * On a non-null result, first reduces length by the number of photos, then decodes each one
     * into bitmaps, then asks for an upload token; uploading starts in getToken. A null result
     * changes nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback
            () {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                length = length - resultList.size();
                for (int i = 0; i < resultList.size(); i++) {
                    String imagePath = resultList.get(i).getPhotoPath();
                    Bitmap smallBitmap = null;
                    try {
                        smallBitmap = getSmallBitmap(imagePath);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Fallback decode at a quarter of the width and height when the sized
                        // decode runs out of memory.
                        options.inSampleSize = 4;
                        smallBitmap = BitmapFactory.decodeFile(imagePath, options);
                    }
                    bitmaps.add(smallBitmap);

                }
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EvaluateActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Two-pass decode: the first pass reads only the dimensions into options, and the second
     * decodes pixels at the sample size chosen for a 480x800 target.
     */
    public static Bitmap getSmallBitmap(String filePath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取图片的尺寸但又不把图片load到内存中
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);// 480x800
        // inSampleSize为1,图片将不会被压缩
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when neither side exceeds the target. Otherwise it takes the smaller of the
     * rounded height and width ratios. For a 3000x4000 image against 480x800: heightRatio =
     * round(5.0) = 5 and widthRatio = round(6.25) = 6, so 5. For a 400x900 image both ratios round
     * to 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    @Override
    public void CommentInfo(CommentInfoBean commentInfo) {


    }

    /**
     * Status "1" appends workers, bad labels and good labels into the shared lists (addAll, not
     * replace) and refreshes each adapter. "-9004" clears the business preferences, finishes
     * activities through MyApplication, opens LoginActivity and shows the message. The listed
     * error codes only show the message, and any other status is ignored.
     */
    @Override
    public void CommentLabelGet(CommentLabelGetBean commentTab) {
        switch (commentTab.getStatus()) {
            case "1"://成功
                CommentLabelGetBean = commentTab.getData();
                worker_info.addAll(CommentLabelGetBean.getWorker_info());
                WorekerPingjiaAdapter.notifyDataSetChanged();
                bad_label.addAll(CommentLabelGetBean.getBad_label());
                BumanyiAdapter.notifyDataSetChanged();
                good_label.addAll(CommentLabelGetBean.getGood_label());
                ManyiAdapter.notifyDataSetChanged();
                break;
            case "-9004"://登录失效
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, commentTab.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, commentTab.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * On success Constant.SHUAXIN is set to true. A comment_score of "0" shows the message and
     * closes the screen; any other score opens EvaluateJinfenActivity with the score as "jifen"
     * and then closes. Failure codes are handled the same way as in the label reply.
     */
    @Override
    public void OrderCommentSubmit(CommentBean commentTab) {

        switch (commentTab.getStatus()) {
            case "1"://成功

                Constant.SHUAXIN = true;

                if (commentTab.getData().getComment_score().equals("0")) {
                    Toast.makeText(this, commentTab.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    Intent intent = new Intent(this, EvaluateJinfenActivity.class);
                    intent.putExtra("jifen", commentTab.getData().getComment_score());
                    startActivity(intent);
                    finish();
                }
                break;
            case "-9004"://登录失效
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, commentTab.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, commentTab.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //拨打电话
    @Override
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
